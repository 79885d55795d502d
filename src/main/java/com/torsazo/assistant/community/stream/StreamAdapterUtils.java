/*
 * Chooses the row template that shows a community post and fills the views that every post row
 * shares. createTemplate picks a template from the post's card type, then from its parsed content
 * items, then from how many picture resources it has. bind sets the author, time, text and counts
 * on a ViewHolder whose optional views may be null, and it wires clicks to openPost, openUser and
 * toggleLike. openPost and openUser start activities by class name through start. toggleLike calls
 * the like API and announces the result on EventBus. The bindPhoto methods fill one cell of a
 * picture grid and mark GIFs and long pictures using isLongPhoto.
 */
package com.torsazo.assistant.community.stream;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.stream.templates.DeviceTemplate;
import com.torsazo.assistant.community.stream.templates.HTMLVideoTemplate;
import com.torsazo.assistant.community.stream.templates.PhotoFourPostTemplate;
import com.torsazo.assistant.community.stream.templates.PhotoNinePostTemplate;
import com.torsazo.assistant.community.stream.templates.PhotoOnePostTemplate;
import com.torsazo.assistant.community.stream.templates.UsersTemplate;
import com.torsazo.assistant.community.stream.templates.VideoPostTemplate;
import com.torsazo.baiding.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.DateUtils2;
import org.greenrobot.eventbus.EventBus;
import mms.FollowEvents;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import mms.LikeApiImpl;
import mms.Logger;
import mms.SessionInfo;
import mms.StreamActionHandler;
import mms.StreamCardData;
import mms.StreamItem;
import mms.StreamTemplateCallback;
import mms.TemplateUtils;
import mms.VideoPostData;
import mms.VideoResource;

/**
 * The rows of a community stream: which row shows a post ({@link #createTemplate}), and the views
 * every post row shares (author, text, likes, comments, shares) with their clicks.
 */
public class StreamAdapterUtils {

    /**
     * These activities are addressed by class name through Intent.setClassName, so nothing here
     * checks the names; a name that does not match a declared activity fails only when
     * startActivity runs.
     */
    static final String POST_DETAIL = "com.torsazo.assistant.community.postdetail.PostDetailActivity";
    static final String USER_MOMENT = "com.torsazo.assistant.community.message.UserMomentActivity";

    /**
     * Only the static helpers and the nested holder types are used; the class itself is never
     * instantiated.
     */
    private StreamAdapterUtils() {
    }

    /**
     * The row of a post: a card of users or devices by its card type; else a video on a web page,
     * a video, one picture, four or two pictures, or the grid of up to nine (also a post of text
     * alone). Null for a post that cannot be shown.
     */
    @Nullable
    public static StreamItem createTemplate(Context context, VideoPostData post,
            StreamTemplateCallback callback, StreamActionHandler handler, boolean cache) {
        if (post == null) {
            return null;
        }
        // A users card that is not a StreamCardData, or that has a null user list, yields null
        // rather than an empty card.
        if ("users".equals(post.cardType)) {
            return post instanceof StreamCardData && ((StreamCardData) post).users != null
                    ? new UsersTemplate(context, (StreamCardData) post) : null;
        }
        if ("device".equals(post.cardType)) {
            return new DeviceTemplate(context, post);
        }
        // The content items are scanned in order, and the first type 4 item, or the first type 3
        // item with a matching video resource, decides the template; items after it are not
        // examined. A type 3 item without its resource is skipped and the scan continues.
        List<VideoPostData.VideoContentItem> contents = TemplateUtils.parseContent(post.content);
        for (VideoPostData.VideoContentItem item : contents) {
            if (item.type == 4) {
                return new HTMLVideoTemplate(context, post, callback, handler, false,
                        TemplateUtils.findHtmlResource(item, post.resources), item);
            }
            if (item.type == 3 && TemplateUtils.findVideoResource(post.resources, item) != null) {
                return new VideoPostTemplate(context, post, callback, handler, false);
            }
        }
        // This point is reached only when no item chose a video template, so the number of
        // resources filterResources keeps decides the row. For example, 1 gives the one-picture
        // row, 2 or 4 give the four layout, and 0, 3 or 5 to 9 fall through to the nine grid.
        List<VideoResource> pictures = TemplateUtils.filterResources(contents, post.resources);
        if (pictures.size() == 1) {
            return new PhotoOnePostTemplate(context, post, callback, handler, false, pictures);
        }
        if (pictures.size() == 2 || pictures.size() == 4) {
            return new PhotoFourPostTemplate(context, post, callback, handler, false, pictures);
        }
        return new PhotoNinePostTemplate(context, post, callback, handler, false, pictures);
    }

    /**
     * Binds the views every post row has: the author (opens the user's moments), the time, the
     * title and text (the row opens the post), the likes (a tap likes or unlikes it), comments,
     * shares and the more button.
     */
    public static void bind(ViewHolder holder, final VideoPostData post, StreamActionHandler handler,
            final StreamTemplateCallback callback, boolean showGroupName) {
        // A null holder or post makes the call a no-op, so callers can call bind unconditionally.
        if (holder == null || post == null) {
            return;
        }
        final Context context = holder.itemView.getContext();
        if (holder.mNickName != null) {
            // An empty or null nickname shows the default nickname instead of a blank.
            holder.mNickName.setText(TextUtils.isEmpty(post.nikeName)
                    ? TemplateUtils.getDefaultNickname(context) : post.nikeName);
        }
        if (holder.mTime != null) {
            holder.mTime.setText(TextUtils.isEmpty(post.createAt) ? ""
                    : DateUtils2.formatTime(context, post.createAt));
        }
        if (holder.mTitle != null) {
            holder.mTitle.setVisibility(TextUtils.isEmpty(post.title) ? View.GONE : View.VISIBLE);
            // The title text is set even when the view is hidden, so a recycled row never keeps
            // the previous post's title.
            holder.mTitle.setText(post.title);
        }
        if (holder.mContent != null) {
            String text = TemplateUtils.getText(post.content);
            holder.mContent.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            holder.mContent.setText(text);
        }
        if (holder.mGroupName != null) {
            // The group name is shown only when the caller asks for it and the post has a forum
            // name; the text is written either way, which overwrites a recycled row.
            boolean show = showGroupName && !TextUtils.isEmpty(post.forumName);
            holder.mGroupName.setVisibility(show ? View.VISIBLE : View.GONE);
            holder.mGroupName.setText(post.forumName);
        }
        if (holder.mHeadIcon != null) {
            // The avatar is cropped into a circle, and the default head icon is shown while it
            // loads.
            Glide.with(context).load(post.imgUrl)
                    .placeholder(R.drawable.ic_community_default_headicon)
                    .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                    .into(holder.mHeadIcon);
            // The lambda captures this post, so a tap opens this row's author; openUser does
            // nothing for an empty wwid.
            holder.mHeadIcon.setOnClickListener(v -> openUser(context, post.wwid));
        }
        TemplateUtils.setLikeState(holder.mLikeImg, post.isLike, false);
        TemplateUtils.setLikeNum(holder.mLikeNum, post.likeNum, post.isLike);
        // A count of zero or below shows an empty label rather than "0"; the same rule applies to
        // shares.
        holder.mCommentNum.setText(post.commentNum > 0 ? String.valueOf(post.commentNum) : "");
        holder.mShareNum.setText(post.shareNum > 0 ? String.valueOf(post.shareNum) : "");
        // Both the whole row and the comment count open the same detail page.
        holder.itemView.setOnClickListener(v -> openPost(context, post));
        holder.mCommentNum.setOnClickListener(v -> openPost(context, post));
        // toggleLike reads post.isLike when the tap happens, so it likes or unlikes according to
        // the post's state at that moment.
        holder.mLikeImg.setOnClickListener(v -> toggleLike(post, callback));
        holder.mShareNum.setOnClickListener(v -> {
            if (callback != null) {
                callback.onShare(post);
            }
        });
        if (holder.mMore != null) {
            holder.mMore.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onMoreClicked(post);
                }
            });
        }
    }

    /** Opens the post's detail, drawn at once from the post itself. */
    public static void openPost(Context context, VideoPostData post) {
        // Gson serialises every field of the post into the "params" extra, so the size of the
        // intent grows with the post's content.
        Intent intent = new Intent().setClassName(context, POST_DETAIL)
                .putExtra("params", new Gson().toJson(post));
        start(context, intent);
    }

    /** Opens a user's moments. */
    public static void openUser(Context context, String wwid) {
        if (!TextUtils.isEmpty(wwid)) {
            // A null or empty wwid opens nothing.
            start(context, new Intent().setClassName(context, USER_MOMENT).putExtra("params", wwid));
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Likes the post, or unlikes a liked one; without a session the callback asks for a login.
     * The server's answer goes to every list and page as a like event.
     */
    static void toggleLike(VideoPostData post, StreamTemplateCallback callback) {
        // An empty token means there is no session: no request is sent, and the callback gets -1
        // instead of a post id.
        if (TextUtils.isEmpty(SessionInfo.getToken())) {
            if (callback != null) {
                callback.onLikeResult(-1);
            }
            return;
        }
        // The direction of the request is fixed from isLike at call time. This method never
        // changes post.isLike itself; the LikeEvent carries the new state.
        final boolean like = !post.isLike;
        LikeApiImpl api = new LikeApiImpl();
        (like ? api.like(post.id, SessionInfo.getWwid()) : api.unlike(post.id, SessionInfo.getWwid()))
                .subscribe(result -> {
                    // On success the event is posted first and the callback runs after it. A
                    // failure is only logged, so the callback hears nothing when the request
                    // fails.
                    EventBus.getDefault().post(new FollowEvents.LikeEvent(post.id, like));
                    if (callback != null) {
                        callback.onLikeResult(post.id);
                    }
                }, e -> Logger.e("StreamAdapterUtils", "like failed: " + e.getMessage()));
    }

    /** Binds picture {@code index} of a grid, sized by the grid. */
    public static void bindPhoto(ViewHolder holder, List<VideoResource> resources, VideoPostData post,
            ImageView imageView, TextView markView, StreamTemplateCallback callback, int index,
            View.OnClickListener listener, int position) {
        // Because a view holds only one click listener, a non-null listener replaces the
        // picture-viewer click that bindPhotoView has just set.
        bindPhotoView(holder, resources, post, imageView, markView, callback, index);
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
    }

    /** Binds picture {@code index} at the given size (0 for the layout's). */
    public static void bindPhoto(ViewHolder holder, List<VideoResource> resources, VideoPostData post,
            ImageView imageView, TextView markView, StreamTemplateCallback callback, int index,
            int width, int height) {
        // Both values must be positive to change the size. For example, width 0 with height 200
        // keeps both of the layout's own values.
        if (width > 0 && height > 0) {
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;
        }
        bindPhotoView(holder, resources, post, imageView, markView, callback, index);
    }

    /**
     * Shows picture {@code index}, marks a GIF or a long picture, and opens the picture viewer
     * at it when tapped.
     */
    public static void bindPhotoView(ViewHolder holder, List<VideoResource> resources,
            final VideoPostData post, ImageView imageView, TextView markView,
            final StreamTemplateCallback callback, final int index) {
        // An index past the end of the list, or a null entry, leaves the view's image and
        // visibility exactly as they were.
        if (resources == null || index >= resources.size() || resources.get(index) == null) {
            return;
        }
        VideoResource resource = resources.get(index);
        Context context = imageView.getContext();
        imageView.setVisibility(View.VISIBLE);
        Glide.with(context).load(resource.src)
                .placeholder(R.drawable.forum_photo_post_place)
                .into(imageView);
        if (markView != null) {
            // A GIF is recognised by its content type containing "gif" in any case, and the GIF
            // mark takes priority over the long-picture mark.
            boolean gif = resource.contentType != null && resource.contentType.toLowerCase().contains("gif");
            if (gif) {
                markView.setText(R.string.community_gif);
                markView.setVisibility(View.VISIBLE);
            } else if (isLongPhoto(context, resource.width, resource.height, 1.2f)) {
                markView.setText(R.string.community_long_photo);
                markView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the mark's space in the layout.
                markView.setVisibility(View.INVISIBLE);
            }
        }
        imageView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onPictureClicked(post, v, index);
            }
        });
    }

    /**
     * Whether a picture shown at the screen's width is taller than {@code factor} screens.
     * Pictures without a size are not.
     */
    public static boolean isLongPhoto(Context context, int width, int height, float factor) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // When the display width is 0 the division is avoided and the screen ratio falls back to
        // 1.
        float screenRatio = metrics.widthPixels > 0
                ? metrics.heightPixels / (float) metrics.widthPixels : 1f;
        // For example, a 1080x1920 screen has a ratio of 1.78, so with factor 1.2 the limit is
        // about 2.13. A 1000x2500 picture (ratio 2.5) is long, and a 1000x2000 picture (ratio 2.0)
        // is not.
        return height / (float) width > factor * screenRatio;
    }

    /** Shows a user's honor badge. */
    public static void bindHonor(ImageView view, String honorId, String honorPic, String wwid) {
        // Only the tag and the image are set; no placeholder or click handler is attached.
        view.setTag(honorId);
        Glide.with(view.getContext()).load(honorPic).into(view);
    }

    /** A row holder that lets go of what it loads when the row is recycled. */
    public static class RecyclableViewHolder extends mms.BaseViewHolder {
        public RecyclableViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * This does nothing here; subclasses override it to release what they loaded and call
         * super first.
         */
        public void recycle() {
        }
    }

    /** The holder of a stream row. */
    public static class BaseViewHolder extends RecyclableViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The holder of a post row: the views {@link #bind} fills. */
    public static class ViewHolder extends BaseViewHolder {
        @Nullable @BindView(R.id.head_icon) public ImageView mHeadIcon;
        @Nullable @BindView(R.id.nick_name) public TextView mNickName;
        @Nullable @BindView(R.id.time) public TextView mTime;
        @Nullable @BindView(R.id.group_name) public TextView mGroupName;
        @Nullable @BindView(R.id.title) public TextView mTitle;
        @Nullable @BindView(R.id.post_content) public TextView mContent;
        @BindView(R.id.like_img) public ImageView mLikeImg;
        @BindView(R.id.like_num) public TextView mLikeNum;
        @BindView(R.id.comment_num) public TextView mCommentNum;
        @BindView(R.id.transmit_num) public TextView mShareNum;
        @Nullable @BindView(R.id.more) public View mMore;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void recycle() {
            super.recycle();
            if (mHeadIcon != null) {
                // Clearing cancels an avatar load that is still pending, so it cannot land in a
                // row that has been reused for another post.
                Glide.clear(mHeadIcon);
            }
        }
    }
}
