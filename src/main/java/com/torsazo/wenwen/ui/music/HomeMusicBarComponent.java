/*
 * Looks up the bar's views on the activity once, then redraws from MediaPlayerManager's current
 * item whenever showMusicBar runs. The bar is hidden while no item is served (negative position);
 * otherwise it shows the title and an icon matching the status. The button hands the current item
 * to the manager as a MediaPlayerParam and then redraws the bar.
 */
package com.torsazo.wenwen.ui.music;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.MediaPlayerParam;
import com.torsazo.wenwen.core.entity.MusicItem;
import com.torsazo.wenwen.core.manager.MediaPlayerManager;

/**
 * The home screen's music bar: the title of the music playing and a play/pause button.
 */
public class HomeMusicBarComponent {
    private final View musicBar;
    private final TextView titleTextView;
    private final ImageView actionImageView;

    public HomeMusicBarComponent(Activity activity) {
        musicBar = activity.findViewById(R.id.wenwen_music_bar);
        titleTextView = (TextView) activity.findViewById(R.id.wenwen_music_bar_title);
        actionImageView = (ImageView) activity.findViewById(R.id.wenwen_music_bar_action);
        // The activity's content view must already contain these ids; otherwise the lookup returns
        // null and this call fails.
        actionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicItem item = MediaPlayerManager.getInstance().getCurrentMusicItem().getMusicItem();
                MediaPlayerManager.getInstance().onMediaPlayerActionButtonClick(
                        new MediaPlayerParam(item.position, item.answerItem, item.query));
                // Redrawing right after the click lets the icon follow any status the manager has
                // just changed.
                showMusicBar();
            }
        });
    }

    /**
     * Shows the bar while a music item is served.
     */
    public void showMusicBar() {
        CurrentMusicItem current = MediaPlayerManager.getInstance().getCurrentMusicItem();
        if (current.getMusicItem().position < 0) {
            hideMusicBar();
            return;
        }
        titleTextView.setText(current.getMusicItem().answerItem.title);
        // Only status 0 (playing) shows the pause icon; loading, stopped, paused and not-ready all
        // show play.
        actionImageView.setImageResource(current.getStatus() == 0
                ? R.drawable.wenwen_music_pause : R.drawable.wenwen_music_play);
        musicBar.setVisibility(View.VISIBLE);
    }

    public void hideMusicBar() {
        musicBar.setVisibility(View.GONE);
    }
}
