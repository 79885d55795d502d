/*
 * Shows one community post as a list of content rows plus a bar with like, share and comment
 * counts. parseIntent finds the post from a JSON "params" extra, an "id" extra, or a "postId"
 * query parameter on the Intent data, which overrides both. loadPost shows any JSON post at once
 * and always asks the presenter for the post by id. showPostDetail is the View method that stores
 * the post in postData, creates the action, follow and comment helpers on its first call only, and
 * rebuilds the adapter's rows through buildTemplates. EventBus handlers keep counts, the like
 * state and the open screen in step with deletes, shares, likes and comments raised elsewhere.
 */
package com.torsazo.assistant.community.postdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.community.DSwipeRefresh;
import com.torsazo.assistant.community.comment.PostDetailRecyclerView;
import com.torsazo.assistant.community.data.SimpleUserData;
import com.torsazo.assistant.community.postdetail.templates.CommentHeaderTemplate;
import com.torsazo.assistant.community.postdetail.templates.HTMLVideoTemplate;
import com.torsazo.assistant.community.postdetail.templates.PostFooterTemplate;
import com.torsazo.assistant.community.postdetail.templates.PostTextTemplate;
import com.torsazo.assistant.community.postdetail.templates.TitleTemplate;
import com.torsazo.assistant.community.postdetail.templates.UserInfoTemplate;
import com.torsazo.assistant.community.stream.StreamAdapterUtils;
import com.torsazo.baiding.R;
import com.torsazo.video.view.TicVideoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mms.BaseLoginActivity;
import mms.ClickUtils;
import mms.CommentListTemplate;
import mms.CommentLoader;
import mms.EmptyViewHelper;
import org.greenrobot.eventbus.EventBus;
import mms.FollowButtonHelper;
import mms.FollowEvents;
import mms.GifTemplate;
import com.google.gson.Gson;
import mms.LongPhotoTemplate;
import mms.Logger;
import mms.PhotoInfo;
import mms.PhotoTemplate;
import mms.PostActionHelper;
import mms.PostDetailContract;
import mms.PostDetailPresenter;
import mms.SessionInfo;
import mms.StatusBarHelper;
import mms.StreamAdapter;
import org.greenrobot.eventbus.Subscribe;
import mms.Template;
import mms.TemplateUtils;
import mms.Tracker;
import mms.VideoInfo;
import mms.VideoPostData;
import mms.VideoResource;
import mms.VideoTemplate;

public class PostDetailActivity extends BaseLoginActivity
        implements FollowButtonHelper.FollowButtonCallback, PostDetailContract.View {

    private static final String TAG = "PostDetailActivity";

    private StreamAdapter adapter;
    private PostDetailContract.Presenter presenter;
    /**
     * Both are replaced by each buildTemplates call; updateLike and updateCommentCount look up
     * their adapter positions to redraw those rows.
     */
    private CommentListTemplate commentListTemplate;
    private CommentHeaderTemplate commentHeaderTemplate;

    @BindView(R.id.container)
    RelativeLayout mContainer;
    @BindView(R.id.action_bar)
    ConstraintLayout mActionBar;
    @BindView(R.id.swipe_layout)
    DSwipeRefresh mSwipeRefresh;
    @BindView(R.id.list)
    PostDetailRecyclerView mRecyclerView;
    @BindView(R.id.more)
    View mMoreView;
    @BindView(R.id.comment_num)
    TextView mCommentNum;
    @BindView(R.id.add_comment)
    TextView mAddComment;
    @BindView(R.id.like_ll)
    LinearLayout mLikedLl;
    @BindView(R.id.like_img)
    ImageView mLikeImageView;
    @BindView(R.id.like_num)
    TextView mLikeNum;
    @BindView(R.id.transmit_ll)
    View mTransmitLl;
    @BindView(R.id.transmit_num)
    TextView mTransmitNum;
    @BindView(R.id.bottom_fun_ll)
    LinearLayout mBottomFunLl;

    private PostActionHelper postActionHelper;
    private Handler handler = new Handler();
    private CommentLoader commentLoader;
    /**
     * Null until a JSON post is parsed or showPostDetail runs; most click and event handlers bail
     * out while it is null.
     */
    private VideoPostData postData;
    /**
     * Stays 0 when no id is found in the Intent.
     */
    private long postId;
    private FollowButtonHelper followHelper;
    private Drawable placeholderDrawable;

    public static void openById(Context context, long id) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The JSON must map onto VideoPostData; its id takes the place of any "id" extra.
     */
    public static void openByParams(Context context, String jsonStr) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("params", jsonStr);
        context.startActivity(intent);
    }

    public static void openComment(Context context, long postId, long commentId, long parentId) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("id", postId);
        intent.putExtra("COMMENT_ID", commentId);
        intent.putExtra("PARENT_ID", parentId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarWhite();
        presenter = new PostDetailPresenter(this, this);
        initViews();
        // parseIntent has to run before loadPost, which reads the postData and postId it sets.
        parseIntent();
        loadPost();
        // Paired with the unregister in onDestroy; events posted before this point are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_detail;
    }

    private void initViews() {
        // One placeholder drawable is shared by every image and video row.
        placeholderDrawable = getResources().getDrawable(R.drawable.forum_photo_post_place);
        adapter = new StreamAdapter();
        mSwipeRefresh.setupRecyclerView(mRecyclerView, adapter);
        // A row whose TicVideoView is playing when it leaves the window gets its tag set to true;
        // when the row comes back, a true tag is reset to false and playback is restarted by
        // clicking play, so a video stopped by scrolling resumes once.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                TicVideoView ticVideoView = (TicVideoView) view.findViewById(R.id.video_player_view);
                if (ticVideoView != null) {
                    Object object = ticVideoView.getTag();
                    if (object != null && object instanceof Boolean) {
                        if ((boolean) object) {
                            ticVideoView.setTag(false);
                            ticVideoView.clickPlayButton();
                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                TicVideoView ticVideoView = (TicVideoView) view.findViewById(R.id.video_player_view);
                if (ticVideoView != null) {
                    if (ticVideoView.isPlaying()) {
                        ticVideoView.setTag(true);
                    }
                    // Release is attempted whether or not the video was playing.
                    ticVideoView.releaseIfAllowed();
                }
            }
        });
        mSwipeRefresh.setOnRefreshListener(refreshListener);
        mSwipeRefresh.setOnLoadingListener(loadingListener);
        mSwipeRefresh.setEnabled(false);
        StatusBarHelper.getInstance().setStatusBarColor(this, getResources().getColor(R.color.light_green));
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String params = intent.getStringExtra("params");
            if (!TextUtils.isEmpty(params)) {
                // Gson maps the JSON onto VideoPostData; a malformed string throws out of
                // fromJson, since nothing here catches it.
                Gson convert = new Gson();
                postData = convert.fromJson(params, VideoPostData.class);
            }
            if (postData != null) {
                postId = postData.id;
            } else {
                // getLongExtra yields 0 when no "id" extra is present.
                postId = intent.getLongExtra("id", 0L);
            }
            // A "postId" query parameter wins over both extras: data ending "?postId=123" sets
            // postId to 123. If the parameter is absent or not numeric, Long.parseLong throws
            // NumberFormatException, which is logged and leaves the earlier id in place.
            if (intent.getData() != null && intent.getData() != null) {
                try {
                    long postId = Long.parseLong(
                            intent.getData().getQueryParameter("postId"));
                    // The local variable shadows the field, so the field is set through this.
                    this.postId = postId;
                } catch (NumberFormatException e) {
                    Logger.e(TAG, "postId must be numberic");
                }
            }
        }
    }

    private void loadPost() {
        if (postData != null) {
            // refresh is false here, so the cached post is drawn without loading comments; the
            // request by id follows either way.
            showPostDetail(postData, false);
        }
        requestPost(postId);
    }

    private void requestPost(long postId) {
        presenter.requestPostDetail(postId);
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.comment_layout:
                if (mRecyclerView != null && adapter.getItems() != null) {
                    // Scrolls toward the end of the list, where buildTemplates puts the comment
                    // rows.
                    mRecyclerView.scrollToPosition(adapter.getItems().size());
                }
                break;
            case R.id.add_comment:
                if (commentLoader != null) {
                    // commentLoader is only created by showPostDetail, so postData is already set
                    // when this runs.
                    commentLoader.addComment(postData.id, null, null);
                }
                break;
            case R.id.like_ll:
                // A second tap within 500 ms, or any tap before the post is known, is ignored; a
                // user with no session token is sent to login instead. Otherwise the current
                // isLike picks unlike or like.
                if (ClickUtils.isFastClick(R.id.like_ll, 500L) || postData == null) {
                    return;
                }
                if (TextUtils.isEmpty(SessionInfo.getToken())) {
                    startLogin();
                    return;
                }
                if (postData.isLike) {
                    presenter.unlike(postData.id);
                } else {
                    presenter.like(postData.id);
                }
                break;
            case R.id.transmit_ll:
                dismissPostActions();
                Tracker.getInstance().onEvent(getPageName(), "share", getPageId(), "detail", TemplateUtils.buildTrackExtra(postData));
                break;
        }
    }

    /**
     * Applies a like or unlike to the local post. A signed-in user id is needed, or login starts
     * and nothing changes. Every likedUsers entry for this user is removed first, so a like never
     * leaves a duplicate. A like raises likeNum and puts the user first in the list; an unlike
     * lowers likeNum, held at 0, so an unlike at 0 stays 0. Both counters and the comment list row
     * are then redrawn and a tracking event is sent.
     */
    public void updateLike(ImageView btn, TextView like, boolean dolike) {
        String userId = SessionInfo.getWwid();
        if (TextUtils.isEmpty(userId)) {
            startLogin();
            return;
        }
        TemplateUtils.updateLikeIcon(mLikeImageView, dolike, btn == mLikeImageView);
        if (postData.likedUsers != null && postData.likedUsers.size() > 0) {
            Iterator<SimpleUserData> iterator = postData.likedUsers.iterator();
            while (iterator.hasNext()) {
                SimpleUserData simpleUserData = iterator.next();
                if (userId.equals(simpleUserData.wwid)) {
                    iterator.remove();
                }
            }
        }
        if (postData.likedUsers == null) {
            postData.likedUsers = new ArrayList<>();
        }
        if (dolike) {
            postData.likeNum++;
            SimpleUserData simpleUserData = TemplateUtils.createUser(false, SessionInfo.getAvatarUrl(), TemplateUtils.getUserName(this), SessionInfo.getWwid());
            postData.likedUsers.add(0, simpleUserData);
        } else {
            postData.likeNum--;
            if (postData.likeNum < 0) {
                postData.likeNum = 0;
            }
        }
        TemplateUtils.updateLikeNum(mLikeNum, postData.likeNum, dolike);
        TemplateUtils.updateLikeNum(like, postData.likeNum, dolike);
        int pos = adapter.getItems().indexOf(commentListTemplate);
        adapter.notifyItemChanged(pos);
        Tracker.getInstance().onEvent("forum", "like", "forum_detail", "detail",
                TemplateUtils.buildTrackExtra(postData));
    }

    /**
     * Shows the post action helper once a post is loaded; the share button and the more button
     * both lead here.
     */
    private void dismissPostActions() {
        if (postData == null) return;
        if (postActionHelper != null) {
            postActionHelper.show();
        }
    }

    @Override
    public void showPostDetail(VideoPostData postDetail, boolean refresh) {
        // With no post, the list, bottom bar and more button are hidden and an empty-state message
        // is shown in the container.
        if (postDetail == null) {
            mSwipeRefresh.setVisibility(View.INVISIBLE);
            mBottomFunLl.setVisibility(View.INVISIBLE);
            mMoreView.setVisibility(View.GONE);
            EmptyViewHelper.showEmptyView(this, mContainer, getString(R.string.community_no_post_tips));
            return;
        } else {
            mSwipeRefresh.setVisibility(View.VISIBLE);
            mBottomFunLl.setVisibility(View.VISIBLE);
            mMoreView.setVisibility(View.VISIBLE);
            EmptyViewHelper.hideEmptyView(mContainer);
        }

        // For the signed-in user's own post, the author's avatar and nickname come from the
        // session, and the first likedUsers entry for that user gets the same avatar.
        if (postDetail.wwid != null
                && postDetail.wwid.equals(SessionInfo.getWwid())) {
            postDetail.imgUrl = SessionInfo.getAvatarUrl();
            postDetail.nikeName = SessionInfo.getNickName();
            if (postDetail.likedUsers != null && postDetail.likedUsers.size() > 0) {
                for (SimpleUserData simpleUserData : postDetail.likedUsers) {
                    if (simpleUserData.wwid != null && simpleUserData.wwid.equals(SessionInfo.getWwid())) {
                        simpleUserData.icon = postDetail.imgUrl;
                        break;
                    }
                }
            }
        }
        postData = postDetail;
        bindMoreClick();
        updateCommentCount(postData.commentNum);
        TemplateUtils.updateLikeNum(mLikeNum, postData.likeNum, postData.isLike);
        TemplateUtils.updateLikeIcon(mLikeImageView, postData.isLike, false);
        updateShareCount(postData.shareNum);

        // These helpers are created only on the first call, so they were constructed with the post
        // given at that time, even when later calls replace postData.
        if (postActionHelper == null) {
            postActionHelper = new PostActionHelper(this, postData);
        }

        if (followHelper == null) {
            followHelper = new FollowButtonHelper(this, this,
                    postData.followingStatus, null, postData.wwid, null, null);
        }
        if (commentLoader == null) {
            commentLoader = new CommentLoader(this, mSwipeRefresh,
                    adapter, postData, mRecyclerView);
        }
        // The whole row list is replaced each time rather than updated in place.
        List<Template> templates = buildTemplates();
        adapter.setItems(templates);
        if (refresh) {
            // With refresh true, the comment loader is asked for 20 comments.
            commentLoader.loadComments(null, 20);
        }
    }

    private void bindMoreClick() {
        mMoreView.setOnClickListener(view -> onMoreClick(view));
    }

    private void onMoreClick(View view) {
        dismissPostActions();
        Tracker.getInstance().onEvent(getPageName(), "detail_more", getPageId(), "detail", null);
    }

    /**
     * Row order is user info, a title if present, the content blocks in their parsed order, a
     * source footer if any source field is set, then the comment list and the comment header.
     * Content types 1 to 4 are text, image, video and HTML video; other types add nothing.
     */
    private List<Template> buildTemplates() {
        List<Template> templates = new ArrayList<>();
        List<VideoPostData.VideoContentItem> contents = TemplateUtils.parseContent(postData.content);
        templates.add(new UserInfoTemplate(this, postData, followHelper));
        if (!TextUtils.isEmpty(postData.title)) {
            templates.add(new TitleTemplate(this, postData.title));
        }

        if (contents != null && contents.size() > 0) {
            LongSparseArray<VideoResource> resMap = TemplateUtils.buildResourceMap(contents, postData.resources);
            int index = 0;
            for (VideoPostData.VideoContentItem item : contents) {
                // text
                if (item.type == 1) {
                    if (!TextUtils.isEmpty(item.content)) {
                        templates.add(new PostTextTemplate(this, postData, item));
                    }
                // image
                } else if (item.type == 2) {
                    // An image is skipped when the resource map is empty or has no entry for its
                    // imageId.
                    if (resMap.size() <= 0) {
                        continue;
                    }
                    try {
                        VideoResource videoResource = resMap.get(item.imageId);
                        if (videoResource == null) continue;

                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.backgroundUrl = videoResource.src;
                        photoInfo.width = videoResource.width;
                        photoInfo.height = videoResource.height;
                        // pos counts only the images actually added, GIFs included: text, image,
                        // video, image gives positions 0 and 1.
                        photoInfo.pos = index++;
                        photoInfo.postDetail = postData;
                        // A content type containing "gif" in any case picks GifTemplate; otherwise
                        // isLongPhoto, given the width, height and 2.0f, picks the long or the
                        // normal photo row.
                        if (videoResource.contentType.toLowerCase().contains("gif")) {
                            templates.add(new GifTemplate(this, photoInfo, placeholderDrawable));
                        } else {
                            boolean isLong = StreamAdapterUtils.isLongPhoto(this, (int) photoInfo.width,
                                    (int) photoInfo.height, 2.0f);
                            if (isLong) {
                                templates.add(new LongPhotoTemplate(this, photoInfo, placeholderDrawable));
                            } else {
                                templates.add(new PhotoTemplate(this, photoInfo, placeholderDrawable));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, such as a null contentType, is logged and only that image
                        // is left out.
                        Logger.e(TAG, "resMap get res error msg=" + e.getMessage());
                    }
                // video
                } else if (item.type == 3) {
                    VideoInfo videoInfo = new VideoInfo();
                    // Two lookups: imageId gives the poster image, which may be missing, while the
                    // item gives the playable video; without a video resource the block is
                    // skipped.
                    VideoResource videoResource = TemplateUtils.findResource(postData.resources, item.imageId);
                    VideoResource videoRes = TemplateUtils.findVideoResource(postData.resources, item);
                    Logger.debug(TAG, "videoRes=" + videoRes);
                    if (videoRes == null) {
                        continue;
                    }
                    if (videoResource != null) {
                        videoInfo.backgroundUrl = videoResource.src;
                    }
                    videoInfo.url = videoRes.src;
                    VideoTemplate template = new VideoTemplate(this,
                            postActionHelper, videoInfo, placeholderDrawable, postData);
                    templates.add(template);
                // html video
                } else if (item.type == 4) {
                    // The HTML video row is added without checking whether a resource was found.
                    VideoResource videoRes = TemplateUtils.findHtmlResource(item, postData.resources);
                    HTMLVideoTemplate template = new HTMLVideoTemplate(this,
                            postData, placeholderDrawable, videoRes, item);
                    templates.add(template);
                }
            }
        }

        if (hasSource(postData)) {
            templates.add(new PostFooterTemplate(this, postData));
        }

        commentListTemplate = new CommentListTemplate(this, this, postData, presenter);
        templates.add(commentListTemplate);
        commentHeaderTemplate = new CommentHeaderTemplate(this, postData);
        templates.add(commentHeaderTemplate);
        return templates;
    }

    /**
     * True when any one of source URL, location or source is non-empty.
     */
    private boolean hasSource(VideoPostData postData) {
        return !TextUtils.isEmpty(postData.sourceUrl)
                || !TextUtils.isEmpty(postData.location)
                || !TextUtils.isEmpty(postData.source);
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void showMessage(String errorMsg) {

    }

    /**
     * Hidden at zero or below; the shown text is read from postData.shareNum.
     */
    private void updateShareCount(int shareNum) {
        if (shareNum > 0) {
            mTransmitNum.setText(String.valueOf(postData.shareNum));
            mTransmitNum.setVisibility(View.VISIBLE);
        } else {
            mTransmitNum.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the comment header row when it is in the list. Visibility follows
     * postData.commentNum while the text uses the argument: onDeleteComment may pass a negative
     * count while postData holds 0, and the badge is then hidden.
     */
    private void updateCommentCount(int commentNum) {
        if (commentHeaderTemplate != null) {
            int index = adapter.getItems().indexOf(commentHeaderTemplate);
            if (index > -1) adapter.notifyItemChanged(index);
        }
        if (postData.commentNum == 0) {
            mCommentNum.setVisibility(View.GONE);
        } else {
            mCommentNum.setText((String.valueOf(commentNum)));
            mCommentNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {

    }

    @Override
    public void onLoginFailed() {

    }

    @Subscribe
    public void onDeleteComment(FollowEvents.CommentDeleteEvent event) {
        // Events arriving after the screen starts closing, before any post is shown or for another
        // post are ignored.
        if (isDestroyed() || isFinishing() || postData == null || event.postId != postData.id) return;
        // One for the deleted comment plus one per sub-comment: with a count of 2 and a comment
        // that has 3 replies, deleteNum is 4, the computed count is -2 and the stored count is 0.
        int deleteNum = 1;
        if (event.comment != null && event.comment.subComments != null) {
            deleteNum += event.comment.subComments.size();
        }

        int commentNum = postData.commentNum - deleteNum;
        Logger.debug(TAG, "commentNum=" + commentNum);
        postData.commentNum = commentNum >= 0 ? commentNum : 0;
        updateCommentCount(commentNum);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

        }
    };

    /**
     * Load-more requests reach commentLoader only once showPostDetail has created it.
     */
    private DSwipeRefresh.OnLoadingListener loadingListener = new DSwipeRefresh.OnLoadingListener() {
        @Override
        public void onLoadMore() {
            if (commentLoader != null) {
                commentLoader.loadMore();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Teardown runs before super: the presenter is detached, pending handler messages are
        // dropped, the helpers are released and the bus registration is removed.
        if (presenter != null) presenter.detach();
        handler.removeCallbacksAndMessages(null);
        if (postActionHelper != null) {
            postActionHelper.release();
        }
        if (followHelper != null) {
            followHelper.release();
        }
        if (commentLoader != null) {
            commentLoader.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While any TicVideoView is fullscreen, back is swallowed and the screen stays open.
        if (TicVideoView.isFullscreen()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every TicVideoView is released when the screen pauses, through the class-level call.
        TicVideoView.releaseAll();
    }

    @Override
    public String getPageId() {
        return "forum_detail";
    }

    @Override
    public String getPageName() {
        return "forum";
    }

    @Subscribe
    public void onPush(FollowEvents.PostDeleteEvent event) {
        Logger.debug(TAG, "event=" + event);
        // Closes this screen when the shown post is deleted, unless it is already closing.
        if (postData != null && event.postId == postData.id) {
            if (!isFinishing() && !isDestroyed()) {
                finish();
            }
        }
    }

    @Subscribe
    public void onPush(FollowEvents.ShareEvent event) {
        Logger.debug(TAG, "event=" + event);
        if (postData != null && event.postId == postData.id) {
            if (!isFinishing() && !isDestroyed()) {
                // Each share event for this post adds one to the count.
                postData.shareNum++;
                updateShareCount(postData.shareNum);
            }
        }
    }

    @Subscribe
    public void onLike(FollowEvents.LikeEvent event) {
        if (postData != null && event.postId == postData.id) {
            // The event's like state is stored first, then updateLike applies it; with no
            // signed-in user, updateLike starts login and the counts stay as they were.
            postData.isLike = event.isLike;
            updateLike(mLikeImageView, mLikeNum, postData.isLike);
        }
    }

    /**
     * Every CommentEvent for the shown post raises the count by one.
     */
    @Subscribe
    public void onComment(FollowEvents.CommentEvent event) {
        if (postData != null && event.postId == postData.id) {
            postData.commentNum++;
            updateCommentCount(postData.commentNum);
        }
    }
}
