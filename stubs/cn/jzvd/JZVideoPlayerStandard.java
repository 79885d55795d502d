/*
 * Stand-in for cn.jzvd.JZVideoPlayerStandard (the JiaoZi video player, not served): the player
 * with its standard views (bottomProgressBar, loadingProgressBar, thumbImageView inside a
 * RelativeLayout, retryLayout, batteryTimeLayout, replayTextView), shown by state. setAllControlsVisiblity(..)
 * sets the views (top, bottom, start, loading, thumbnail, bottom progress, retry),
 * updateStartImage() the start button; onClickUiToggle() (a tap on the video) shows or hides the
 * bars; static startFullscreen(context, class, url, title...) starts a player fullscreen.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public abstract class JZVideoPlayerStandard extends JZVideoPlayer {
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    public ImageView thumbImageView;
    public View retryLayout;
    public View batteryTimeLayout;
    public View replayTextView;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        bottomProgressBar = findViewById(mms.R.id.jz_bottom_progress);
        loadingProgressBar = findViewById(mms.R.id.jz_loading);
        thumbImageView = findViewById(mms.R.id.jz_thumb);
        retryLayout = findViewById(mms.R.id.jz_retry_layout);
        batteryTimeLayout = findViewById(mms.R.id.jz_battery_time_layout);
        replayTextView = findViewById(mms.R.id.jz_replay_text);
        thumbImageView.setOnClickListener(this);
    }

    /** A new player of the class, fullscreen in the activity, playing the url. */
    public static void startFullscreen(Context context, Class<? extends JZVideoPlayerStandard> playerClass, String url, Object... titles) {
        ViewGroup content = JZUtils.scanForActivity(context).findViewById(android.R.id.content);
        View old = content.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            content.removeView(old);
        }
        try {
            JZVideoPlayerStandard player = playerClass.getConstructor(Context.class).newInstance(context);
            player.hideSupportActionBar(context);
            JZUtils.setRequestedOrientation(context, FULLSCREEN_ORIENTATION);
            player.setId(R.id.jz_fullscreen_id);
            content.addView(player, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            player.setUp(url, titles.length > 0 ? String.valueOf(titles[0]) : "", SCREEN_FULLSCREEN);
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            player.startButton.performClick();
        } catch (ReflectiveOperationException e) {
            // A failed reflective construction throws here, while JiaoZi's startFullscreen catches
            // the exception and only prints its stack trace.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == thumbImageView && (currentState == STATE_NORMAL || currentState == STATE_ERROR || currentState == STATE_AUTO_COMPLETE)) {
            startButton.performClick();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onStateShown() {
        switch (currentState) {
            case STATE_PREPARING:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                break;
            case STATE_PLAYING:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                break;
            case STATE_PAUSE:
                setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                break;
            case STATE_ERROR:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                break;
            default:
                setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                break;
        }
        updateStartImage();
    }

    @Override
    protected void onProgress(int percent, long position, long duration) {
        super.onProgress(percent, position, duration);
        bottomProgressBar.setProgress(percent);
    }

    public void setAllControlsVisiblity(int topContainer, int bottomContainer, int startButton, int loadingProgress, int thumbImg,
            int bottomProgressBar, int retryLayout) {
        this.topContainer.setVisibility(topContainer);
        this.bottomContainer.setVisibility(bottomContainer);
        this.startButton.setVisibility(startButton);
        loadingProgressBar.setVisibility(loadingProgress);
        thumbImageView.setVisibility(thumbImg);
        this.bottomProgressBar.setVisibility(bottomProgressBar);
        this.retryLayout.setVisibility(retryLayout);
    }

    /** The start button shows whether the video plays. */
    public void updateStartImage() {
        // Only the start button's activated flag changes here; JiaoZi's own updateStartImage swaps
        // the button's image between play, pause and replay by state and shows replayTextView
        // after completion, which this stub never touches.
        startButton.setActivated(currentState == STATE_PLAYING);
    }

    @Override
    public void onClickUiToggle() {
        // Taps in any other state, preparing included, do nothing in this stub, and the battery
        // and time are not refreshed when the bars appear, unlike JiaoZi.
        if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
            boolean shown = bottomContainer.getVisibility() == VISIBLE;
            int bars = shown ? INVISIBLE : VISIBLE;
            setAllControlsVisiblity(bars, bars, bars, INVISIBLE, INVISIBLE, shown ? VISIBLE : INVISIBLE, INVISIBLE);
        }
    }
}
