/*
 * Builds the likes row of the post detail: a plain holder over the likes layout, filled on each
 * bind with the like count and up to eight round avatars added as new ImageViews. The view and
 * presenter passed in are not kept.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torsazo.assistant.community.data.SimpleUserData;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/** The row of the post detail that shows who liked the post: the count and their avatars. */
public class CommentListTemplate extends BaseTemplate<VideoPostData, RecyclerView.ViewHolder> {

    /**
     * Liked users beyond this many get no avatar; the count still shows likeNum.
     */
    static final int MAX_AVATARS = 8;

    public CommentListTemplate(Context context, PostDetailContract.View view, VideoPostData post,
            PostDetailContract.Presenter presenter) {
        super(context, post);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.community_item_likes, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        VideoPostData post = (VideoPostData) data;
        TextView count = (TextView) holder.itemView.findViewById(R.id.community_like_count);
        LinearLayout avatars = (LinearLayout) holder.itemView.findViewById(R.id.community_like_users);
        count.setText(context.getString(R.string.community_like_count, post.likeNum));
        // With no likes the row is hidden but still bound.
        holder.itemView.setVisibility(post.likeNum > 0 ? View.VISIBLE : View.GONE);
        // The holder is reused, so avatars from the last bind are removed before new ones are
        // added.
        avatars.removeAllViews();
        if (post.likedUsers == null) {
            return;
        }
        int size = context.getResources().getDimensionPixelSize(R.dimen.community_like_avatar);
        // Example: 12 liked users and likeNum 12 show the count 12 and the first 8 avatars.
        for (int i = 0; i < post.likedUsers.size() && i < MAX_AVATARS; i++) {
            SimpleUserData user = post.likedUsers.get(i);
            ImageView avatar = new ImageView(context);
            avatar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // Each avatar is circle-cropped using Glide's bitmap pool and shows the default head
            // icon until it loads.
            Glide.with(context).load(user.icon)
                    .placeholder(R.drawable.ic_community_default_headicon)
                    .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                    .into(avatar);
            avatars.addView(avatar);
        }
    }
}
