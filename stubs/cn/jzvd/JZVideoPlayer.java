/*
 * Stand-in for cn.jzvd.JZVideoPlayer (the JiaoZi video player, not served): a player view that
 * keeps the player's state and screen, drives the media engine through JZMediaManager, and shows
 * its state through its subclass (JZVideoPlayerStandard), with the library's field and method
 * names (currentState, currentScreen, jzDataSource, startVideo(), onPrepared(), onEvent(type) ...).
 * onClickUiToggle() is a tap on the video, showWifiDialog() the mobile-network check.
 */
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.lang.reflect.Constructor;

public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 2;
    public static final int SCREEN_TINY = 3;

    public static boolean WIFI_TIP_DIALOG_SHOWED;
    public static long CLICK_QUIT_FULLSCREEN_TIME;
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        // Only a full loss is handled here; JiaoZi's listener also pauses playback on a transient
        // loss, which this stub ignores.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            releaseAllVideos();
        }
    };

    public int currentState = -1;
    public int currentScreen = -1;
    public JZDataSource jzDataSource;
    public int positionInList = -1;
    public ImageView startButton;
    public SeekBar progressBar;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;

    private final Runnable progressTimer = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
                long duration = JZMediaManager.instance().jzMediaInterface.getDuration();
                long position = JZMediaManager.instance().jzMediaInterface.getCurrentPosition();
                onProgress(duration > 0 ? (int) (position * 100 / duration) : 0, position, duration);
                postDelayed(this, 300);
            }
        }
    };

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        startButton = findViewById(mms.R.id.jz_start);
        progressBar = findViewById(mms.R.id.jz_progress);
        textureViewContainer = findViewById(mms.R.id.jz_surface_container);
        topContainer = findViewById(mms.R.id.jz_layout_top);
        bottomContainer = findViewById(mms.R.id.jz_layout_bottom);
        startButton.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);
    }

    public void setUp(String url, String title, int screen) {
        setUp(new JZDataSource(url, title), screen);
    }

    public void setUp(JZDataSource source, int screen) {
        jzDataSource = source;
        currentScreen = screen;
        onStateNormal();
    }

    public static void releaseAllVideos() {
        if (System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME > 300) {
            JZVideoPlayerManager.completeAll();
            JZMediaManager.instance().release();
        }
    }

    /** backPress: leaves fullscreen when a fullscreen copy is shown; true if it did. */
    public static boolean backPress() {
        if (System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME < 300) {
            return false;
        }
        JZVideoPlayer second = JZVideoPlayerManager.second();
        // With no fullscreen copy this stub returns false, while JiaoZi's backPress also leaves
        // the screen when the first player is itself fullscreen or tiny.
        if (second == null) {
            return false;
        }
        CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        second.clearFullscreenLayout();
        JZVideoPlayerManager.setSecondFloor(null);
        JZVideoPlayer first = JZVideoPlayerManager.first();
        if (first != null) {
            first.setState(second.currentState);
            first.addTextureView();
            first.startProgressTimer();
            JZUtils.setRequestedOrientation(first.getContext(), NORMAL_ORIENTATION);
        }
        return true;
    }

    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        JZMediaManager.instance().jzMediaInterface = mediaInterface;
    }

    public void setState(int state) {
        switch (state) {
            case STATE_NORMAL:
                onStateNormal();
                break;
            case STATE_PREPARING:
                onStatePreparing();
                break;
            case STATE_PLAYING:
                onStatePlaying();
                break;
            case STATE_PAUSE:
                onStatePause();
                break;
            case STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
            case STATE_ERROR:
                onStateError();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == startButton) {
            if (jzDataSource == null) {
                return;
            }
            if (currentState == STATE_NORMAL || currentState == STATE_ERROR) {
                // JiaoZi also asks whether Wi-Fi is connected before warning; this stub never
                // checks the network, so any url not starting with "file" goes to showWifiDialog
                // until WIFI_TIP_DIALOG_SHOWED is set.
                if (!WIFI_TIP_DIALOG_SHOWED && !String.valueOf(jzDataSource.url).startsWith("file")) {
                    showWifiDialog();
                    return;
                }
                startVideo();
                onEvent(currentState == STATE_ERROR ? 1 : 0);
            } else if (currentState == STATE_PLAYING) {
                onEvent(3);
                JZMediaManager.instance().jzMediaInterface.pause();
                onStatePause();
            } else if (currentState == STATE_PAUSE) {
                onEvent(4);
                JZMediaManager.instance().jzMediaInterface.start();
                onStatePlaying();
            } else if (currentState == STATE_AUTO_COMPLETE) {
                onEvent(2);
                startVideo();
            }
        } else if (view == textureViewContainer) {
            onClickUiToggle();
        }
    }

    /** onEvent: a user action (JiaoZi's JZUserAction numbers); a hook for subclasses. */
    public void onEvent(int type) {
    }

    public void startVideo() {
        JZVideoPlayerManager.completeAll();
        initTextureView();
        addTextureView();
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        JZMediaManager.setDataSource(jzDataSource);
        JZMediaManager.instance().positionInList = positionInList;
        onStatePreparing();
        JZVideoPlayerManager.setFirstFloor(this);
    }

    /** The engine reports it is prepared: playback starts where it was left. */
    public void onPrepared() {
        long saved = JZUtils.progress(getContext(), jzDataSource == null ? null : jzDataSource.url);
        if (saved > 0) {
            JZMediaManager.instance().jzMediaInterface.seekTo(saved);
        }
        JZMediaManager.instance().jzMediaInterface.start();
        onStatePlaying();
    }

    public void onAutoCompletion() {
        onEvent(6);
        removeCallbacks(progressTimer);
        onStateAutoComplete();
        if (currentScreen == SCREEN_FULLSCREEN || currentScreen == SCREEN_TINY) {
            backPress();
        }
        JZMediaManager.instance().jzMediaInterface.release();
        JZUtils.clearSavedProgress(getContext(), jzDataSource == null ? null : jzDataSource.url);
    }

    public void onError(int what, int extra) {
        // Every error reaches onStateError here; JiaoZi's onError lets a few codes pass without
        // changing state.
        onStateError();
        JZMediaManager.instance().jzMediaInterface.release();
    }

    /** onCompletion: the player stops and lets go of the engine's view, focus and screen. */
    public void onCompletion() {
        if ((currentState == STATE_PLAYING || currentState == STATE_PAUSE) && jzDataSource != null) {
            JZUtils.save(getContext(), jzDataSource.url, JZMediaManager.instance().jzMediaInterface.getCurrentPosition());
        }
        removeCallbacks(progressTimer);
        onStateNormal();
        if (JZMediaManager.textureView != null) {
            textureViewContainer.removeView(JZMediaManager.textureView);
        }
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(onAudioFocusChangeListener);
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        clearFullscreenLayout();
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        JZMediaManager.textureView = null;
    }

    public void initTextureView() {
        if (JZMediaManager.textureView == null) {
            JZMediaManager.textureView = new TextureView(getContext());
            JZMediaManager.textureView.setSurfaceTextureListener(JZMediaManager.instance());
        }
    }

    public void addTextureView() {
        if (JZMediaManager.textureView == null) {
            return;
        }
        if (JZMediaManager.textureView.getParent() != null) {
            ((ViewGroup) JZMediaManager.textureView.getParent()).removeView(JZMediaManager.textureView);
        }
        textureViewContainer.addView(JZMediaManager.textureView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startWindowFullscreen() {
        hideSupportActionBar(getContext());
        ViewGroup content = JZUtils.scanForActivity(getContext()).findViewById(android.R.id.content);
        View old = content.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            content.removeView(old);
        }
        textureViewContainer.removeView(JZMediaManager.textureView);
        try {
            Constructor<? extends JZVideoPlayer> constructor = getClass().getConstructor(Context.class);
            JZVideoPlayer fullView = constructor.newInstance(getContext());
            fullView.setId(R.id.jz_fullscreen_id);
            content.addView(fullView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            fullView.setUp(jzDataSource, SCREEN_FULLSCREEN);
            fullView.setState(currentState);
            fullView.addTextureView();
            JZVideoPlayerManager.setSecondFloor(fullView);
            JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
            onStateNormal();
            fullView.startProgressTimer();
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void clearFullscreenLayout() {
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content.findViewById(R.id.jz_fullscreen_id);
        if (full != null) {
            content.removeView(full);
        }
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.show();
            }
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void hideSupportActionBar(Context context) {
        Activity activity = JZUtils.scanForActivity(context);
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
        if (activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void startProgressTimer() {
        removeCallbacks(progressTimer);
        post(progressTimer);
    }

    public void onStateNormal() {
        currentState = STATE_NORMAL;
        removeCallbacks(progressTimer);
        onStateShown();
    }

    public void onStatePreparing() {
        currentState = STATE_PREPARING;
        onProgress(0, 0, 0);
        onStateShown();
    }

    public void onStatePlaying() {
        currentState = STATE_PLAYING;
        startProgressTimer();
        onStateShown();
    }

    public void onStatePause() {
        currentState = STATE_PAUSE;
        startProgressTimer();
        onStateShown();
    }

    public void onStateAutoComplete() {
        currentState = STATE_AUTO_COMPLETE;
        onProgress(100, 0, 0);
        onStateShown();
    }

    public void onStateError() {
        currentState = STATE_ERROR;
        removeCallbacks(progressTimer);
        onStateShown();
    }

    /** Shows the state (currentState) in the views. */
    protected void onStateShown() {
    }

    protected void onProgress(int percent, long position, long duration) {
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
    }

    /** A tap on the video. */
    public void onClickUiToggle() {
    }

    /** Asks before playing over a mobile network; this player just plays. */
    public void showWifiDialog() {
        startVideo();
    }
}
