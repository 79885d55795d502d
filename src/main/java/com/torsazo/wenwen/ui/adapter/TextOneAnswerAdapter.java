/*
 * Renders rows for answers of type "text_one" with an optional title and content text, plus a
 * button that plays res_url as audio when an item has one. A tap stores the button and its row's
 * progress bar in adapter fields, then playWithUrl builds a fresh MediaPlayer and prepares it
 * asynchronously while the progress bar shows. When preparation finishes, playback starts, the
 * button comes back and runnable animates it on the main-thread handler. The animation runs until
 * isPlaying turns false through completion, stop or a new play. Only one player exists at a time,
 * shared by every row.
 */
package com.torsazo.wenwen.ui.adapter;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.io.IOException;

public class TextOneAnswerAdapter extends BaseAnswerAdapter {

    private static final String TAG = "TextOneAnswerAdapter";

    private static final String TYPE = "text_one";

    /**
     * The button of the row tapped most recently; showAsLoading and runnable both act on it.
     */
    private ImageView currentButton;

    private ProgressBar currentProgressBar;

    private MediaPlayer mediaPlayer;

    /**
     * Bound to the main looper so that runnable updates the button on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean isPlaying = false;

    /**
     * Index of the next frame in ViewUtil.audioStatusRes, cycling from 0 to 3.
     */
    private int audioIndex = 0;

    @Override
    public String getType() {
        return TYPE;
    }

    private class ViewHolder {

        TextView titleTextView;

        ImageView footerImageButton;

        TextView contentTextView;

        View dividerView;

        ProgressBar footerProgressBar;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater()
                    .inflate(R.layout.answer_item_textone, null);

            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);

            viewHolder.footerImageButton = (ImageView) convertView
                    .findViewById(R.id.footer_imagebutton);

            viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);

            viewHolder.dividerView = convertView.findViewById(R.id.divider_view);

            viewHolder.footerProgressBar = (ProgressBar) convertView
                    .findViewById(R.id.footer_progressbar);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // A final copy so that the click listener can reach this row's progress bar.
            final ViewHolder buttonHolder = viewHolder;
            final AnswerItem item = answer.body.get(position);
            viewHolder.contentTextView.setText(item.content.get(0));

            ViewUtil.setViewVisibility(viewHolder.contentTextView,
                    StringUtil.notNullOrEmpty(item.content.get(0)));
            ViewUtil.setViewVisibility(viewHolder.titleTextView,
                    StringUtil.notNullOrEmpty(item.title));
            viewHolder.titleTextView.setText(item.title);

            // The listener below is bound even when the button is hidden, and playWithUrl returns
            // early for an empty URL.
            ViewUtil.setViewVisibility(viewHolder.footerImageButton,
                    StringUtil.notNullOrEmpty(item.res_url));

            viewHolder.footerImageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Recorded before playback so that the loading and animation callbacks target
                    // the tapped row; a later tap on another row moves them there.
                    currentButton = (ImageView) v;
                    currentProgressBar = buttonHolder.footerProgressBar;
                    playWithUrl(item.res_url);
                }
            });

            if (!hasMore() && showAsCard && position == ((answer.body.size() - 1))) {
                ViewUtil.setViewVisibility(viewHolder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
            } else {
                ViewUtil.setViewVisibility(viewHolder.dividerView, true);
                convertView.setBackgroundResource(R.drawable.item_bg);
            }

            setItemBackground(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    protected void onClickItem(AdapterView<?> parent, View view, int position, long id) {
        clickItemUrlParser(parent, view, position, id);
    }

    private void initMediaPlayer() {
        // Releasing the old player and removing pending animation ticks lets a new tap interrupt
        // earlier playback. onCompletion may already have set the field to null, and this check
        // covers that case.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        isPlaying = false;
        handler.removeCallbacks(runnable);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();

                showAsLoading(false);
                // isPlaying is set before the first tick is posted; otherwise runnable would reset
                // the icon and stop after a single frame.
                isPlaying = true;
                handler.post(runnable);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing isPlaying lets the next scheduled tick restore the plain audio icon and
                // stop rescheduling. Nulling the field keeps later calls from releasing this
                // player a second time.
                isPlaying = false;
                mp.release();
                mediaPlayer = null;

            }
        });
    }

    private void showAsLoading(boolean isLoading) {
        // Does nothing until a button has been tapped.
        if (currentButton == null || currentProgressBar == null) {
            return;
        }

        ViewUtil.setViewVisibility(currentButton, !isLoading);
        ViewUtil.setViewVisibility(currentProgressBar, isLoading);

    }

    private void playWithUrl(String url) {
        if (!StringUtil.notNullOrEmpty(url)) {
            return;
        }

        LogUtil.d(TAG, "begin to prepare mediaPlayer");
        initMediaPlayer();

        try {
            showAsLoading(true);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Also sets isPlaying to false, so a pending animation tick ends the loop and resets the icon.
     */
    public void stop() {
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // Cycles the play button through the audio animation frames while playing
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentButton.setImageResource(ViewUtil.audioStatusRes[audioIndex]);
            // Wraps after four frames: index 3 increments to 4 and goes back to 0, so
            // audioStatusRes needs at least four entries.
            audioIndex++;
            if (audioIndex == 4) {
                audioIndex = 0;
            }

            // Reschedules itself every 300 ms while playing. Once isPlaying is false, the index
            // resets and the button gets R.drawable.audio, so the next playback starts from frame
            // 0.
            if (isPlaying) {
                handler.postDelayed(runnable, 300);
            } else {
                audioIndex = 0;
                currentButton.setImageResource(R.drawable.audio);
            }
        }
    };
}
