/*
 * Stand-in for cn.jzvd.JZVideoPlayerStandard (the JiaoZi video player, not served) under its short
 * name: the player with its standard views, shown by state. Fields: U bottom progress bar, V
 * loading indicator, aa thumbnail (inside a RelativeLayout), aj retry layout, ac battery and time,
 * af replay text. a(7 visibilities) sets the views (top, bottom, start, loading, thumbnail, bottom
 * progress, retry), T() the start button; H() (a tap on the video) shows or hides the bars; static
 * a(context, class, url, title...) starts a player fullscreen.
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
    public ProgressBar U;
    public ProgressBar V;
    public ImageView aa;
    public View aj;
    public View ac;
    public View af;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void c(Context context) {
        super.c(context);
        U = findViewById(mms.R.id.jz_bottom_progress);
        V = findViewById(mms.R.id.jz_loading);
        aa = findViewById(mms.R.id.jz_thumb);
        aj = findViewById(mms.R.id.jz_retry_layout);
        ac = findViewById(mms.R.id.jz_battery_time_layout);
        af = findViewById(mms.R.id.jz_replay_text);
        aa.setOnClickListener(this);
    }

    /** startFullscreen: a new player of the class, fullscreen in the activity, playing the url. */
    public static void a(Context context, Class<? extends JZVideoPlayerStandard> playerClass, String url, Object... titles) {
        ViewGroup content = JZUtils.b(context).findViewById(android.R.id.content);
        View old = content.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            content.removeView(old);
        }
        try {
            JZVideoPlayerStandard player = playerClass.getConstructor(Context.class).newInstance(context);
            player.b(context);
            JZUtils.a(context, c_3);
            player.setId(R.id.jz_fullscreen_id);
            content.addView(player, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            player.a(url, titles.length > 0 ? String.valueOf(titles[0]) : "", SCREEN_FULLSCREEN);
            h = System.currentTimeMillis();
            player.p.performClick();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == aa && (m == STATE_NORMAL || m == STATE_ERROR || m == STATE_AUTO_COMPLETE)) {
            p.performClick();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onStateShown() {
        switch (m) {
            case STATE_PREPARING:
                a(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                break;
            case STATE_PLAYING:
                a(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                break;
            case STATE_PAUSE:
                a(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                break;
            case STATE_ERROR:
                a(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                break;
            default:
                a(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                break;
        }
        T();
    }

    @Override
    protected void onProgress(int percent, long position, long duration) {
        super.onProgress(percent, position, duration);
        U.setProgress(percent);
    }

    /** setAllControlsVisiblity. */
    public void a(int topContainer, int bottomContainer, int startButton, int loadingProgress, int thumbImg,
            int bottomProgressBar, int retryLayout) {
        v.setVisibility(topContainer);
        w.setVisibility(bottomContainer);
        p.setVisibility(startButton);
        V.setVisibility(loadingProgress);
        aa.setVisibility(thumbImg);
        U.setVisibility(bottomProgressBar);
        aj.setVisibility(retryLayout);
    }

    /** updateStartImage: the start button shows whether the video plays. */
    public void T() {
        p.setActivated(m == STATE_PLAYING);
    }

    @Override
    public void H() {
        if (m == STATE_PLAYING || m == STATE_PAUSE) {
            boolean shown = w.getVisibility() == VISIBLE;
            int bars = shown ? INVISIBLE : VISIBLE;
            a(bars, bars, bars, INVISIBLE, INVISIBLE, shown ? VISIBLE : INVISIBLE, INVISIBLE);
        }
    }
}
