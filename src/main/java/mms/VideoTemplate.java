/*
 * Shows one post video in a RecyclerView row. onCreateViewHolder inflates the video item layout,
 * and onBindViewHolder sets up the app's video view with the video's address, poster, placeholder
 * and the post title. Only the share callback does anything: it opens the post's actions when a
 * helper was given.
 */
package mms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torsazo.baiding.R;
import com.torsazo.video.view.TicVideoView;

/** A video of the post detail in the app's player; its share button offers the post's actions. */
public class VideoTemplate extends BaseTemplate<VideoInfo, RecyclerView.ViewHolder> {

    private final PostActionHelper actions;
    private final Drawable placeholder;
    private final VideoPostData post;

    public VideoTemplate(Context context, PostActionHelper actions, VideoInfo video,
            Drawable placeholder, VideoPostData post) {
        super(context, video);
        this.actions = actions;
        this.placeholder = placeholder;
        this.post = post;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The empty braces make an anonymous subclass, which is needed because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.community_item_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // data must be a VideoInfo; anything else throws ClassCastException here.
        VideoInfo video = (VideoInfo) data;
        TicVideoView player = (TicVideoView) holder.itemView.findViewById(R.id.video_player_view);
        // A missing post gives an empty title instead of a null one.
        player.setUp(video.url, video.backgroundUrl, placeholder, post == null ? "" : post.title,
                new TicVideoView.EventListener() {
                    @Override
                    public void onShareClick() {
                        if (actions != null) {
                            actions.show();
                        }
                    }

                    // These three callbacks do nothing for this template.
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onReset() {
                    }

                    @Override
                    public void onPlayClick() {
                    }
                }, false);
    }
}
