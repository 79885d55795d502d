/*
 * Stand-in for cn.jzvd.JZVideoPlayer (the JiaoZi video player, not served) under its short name: a
 * player view that keeps the player's state and screen, drives the media engine through JZMediaManager, and
 * shows its state through its subclass (JZVideoPlayerStandard). Fields: m state, n screen, z data source, A position
 * in a list; p start button, q progress bar, u texture container, v/w top and bottom bars; statics
 * f_2 (the mobile-network dialog was confirmed), h (last fullscreen change), c_3 (fullscreen
 * orientation), j (audio focus listener). Short methods, by JiaoZi's names: c init, a(source,
 * screen) setUp, d startVideo, e onPrepared, a(type) onEvent, x startWindowFullscreen, o
 * initTextureView, p addTextureView, g/f onStatePreparing/Normal, u startProgressTimer, s
 * clearFullscreenLayout, b(context) hideSupportActionBar, B onCompletion, H a tap on the video, D
 * the mobile-network check.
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

    public static boolean f_2;
    public static long h;
    public static int c_3 = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static AudioManager.OnAudioFocusChangeListener j = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            a();
        }
    };

    public int m = -1;
    public int n = -1;
    public JZDataSource z;
    public int A = -1;
    public ImageView p;
    public SeekBar q;
    public ViewGroup u;
    public ViewGroup v;
    public ViewGroup w;

    private final Runnable progressTimer = new Runnable() {
        @Override
        public void run() {
            if (m == STATE_PLAYING || m == STATE_PAUSE) {
                long duration = JZMediaManager.a().f.getDuration();
                long position = JZMediaManager.a().f.getCurrentPosition();
                onProgress(duration > 0 ? (int) (position * 100 / duration) : 0, position, duration);
                postDelayed(this, 300);
            }
        }
    };

    public JZVideoPlayer(Context context) {
        super(context);
        c(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        c(context);
    }

    public abstract int getLayoutId();

    public void c(Context context) {
        View.inflate(context, getLayoutId(), this);
        p = findViewById(mms.R.id.jz_start);
        q = findViewById(mms.R.id.jz_progress);
        u = findViewById(mms.R.id.jz_surface_container);
        v = findViewById(mms.R.id.jz_layout_top);
        w = findViewById(mms.R.id.jz_layout_bottom);
        p.setOnClickListener(this);
        u.setOnClickListener(this);
    }

    public void a(String url, String title, int screen) {
        a(new JZDataSource(url, title), screen);
    }

    public void a(JZDataSource source, int screen) {
        z = source;
        n = screen;
        f();
    }

    /** releaseAllVideos. */
    public static void a() {
        if (System.currentTimeMillis() - h > 300) {
            JZVideoPlayerManager.d();
            JZMediaManager.a().release();
        }
    }

    /** backPress: leaves fullscreen when a fullscreen copy is shown; true if it did. */
    public static boolean b() {
        if (System.currentTimeMillis() - h < 300) {
            return false;
        }
        JZVideoPlayer second = JZVideoPlayerManager.second();
        if (second == null) {
            return false;
        }
        h = System.currentTimeMillis();
        second.s();
        JZVideoPlayerManager.b(null);
        JZVideoPlayer first = JZVideoPlayerManager.first();
        if (first != null) {
            first.setState(second.m);
            first.p();
            first.u();
            JZUtils.a(first.getContext(), NORMAL_ORIENTATION);
        }
        return true;
    }

    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        JZMediaManager.a().f = mediaInterface;
    }

    public void setState(int state) {
        switch (state) {
            case STATE_NORMAL:
                f();
                break;
            case STATE_PREPARING:
                g();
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
        if (view == p) {
            if (z == null) {
                return;
            }
            if (m == STATE_NORMAL || m == STATE_ERROR) {
                if (!f_2 && !String.valueOf(z.url).startsWith("file")) {
                    D();
                    return;
                }
                d();
                a(m == STATE_ERROR ? 1 : 0);
            } else if (m == STATE_PLAYING) {
                a(3);
                JZMediaManager.a().f.pause();
                onStatePause();
            } else if (m == STATE_PAUSE) {
                a(4);
                JZMediaManager.a().f.start();
                onStatePlaying();
            } else if (m == STATE_AUTO_COMPLETE) {
                a(2);
                d();
            }
        } else if (view == u) {
            H();
        }
    }

    /** onEvent: a user action (JiaoZi's JZUserAction numbers); a hook for subclasses. */
    public void a(int type) {
    }

    public void d() {
        JZVideoPlayerManager.d();
        o();
        p();
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(j, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        Activity activity = JZUtils.b(getContext());
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        JZMediaManager.a(z);
        JZMediaManager.a().e = A;
        g();
        JZVideoPlayerManager.a(this);
    }

    /** The engine reports it is prepared: playback starts where it was left. */
    public void e() {
        long saved = JZUtils.progress(getContext(), z == null ? null : z.url);
        if (saved > 0) {
            JZMediaManager.a().f.seekTo(saved);
        }
        JZMediaManager.a().f.start();
        onStatePlaying();
    }

    public void onAutoCompletion() {
        a(6);
        removeCallbacks(progressTimer);
        onStateAutoComplete();
        if (n == SCREEN_FULLSCREEN || n == SCREEN_TINY) {
            b();
        }
        JZMediaManager.a().f.release();
        JZUtils.b(getContext(), z == null ? null : z.url);
    }

    public void onError(int what, int extra) {
        onStateError();
        JZMediaManager.a().f.release();
    }

    /** onCompletion: the player stops and lets go of the engine's view, focus and screen. */
    public void B() {
        if ((m == STATE_PLAYING || m == STATE_PAUSE) && z != null) {
            JZUtils.save(getContext(), z.url, JZMediaManager.a().f.getCurrentPosition());
        }
        removeCallbacks(progressTimer);
        f();
        if (JZMediaManager.a != null) {
            u.removeView(JZMediaManager.a);
        }
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(j);
        Activity activity = JZUtils.b(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        s();
        JZUtils.a(getContext(), NORMAL_ORIENTATION);
        JZMediaManager.a = null;
    }

    public void o() {
        if (JZMediaManager.a == null) {
            JZMediaManager.a = new TextureView(getContext());
            JZMediaManager.a.setSurfaceTextureListener(JZMediaManager.a());
        }
    }

    public void p() {
        if (JZMediaManager.a == null) {
            return;
        }
        if (JZMediaManager.a.getParent() != null) {
            ((ViewGroup) JZMediaManager.a.getParent()).removeView(JZMediaManager.a);
        }
        u.addView(JZMediaManager.a, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void x() {
        b(getContext());
        ViewGroup content = JZUtils.b(getContext()).findViewById(android.R.id.content);
        View old = content.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            content.removeView(old);
        }
        u.removeView(JZMediaManager.a);
        try {
            Constructor<? extends JZVideoPlayer> constructor = getClass().getConstructor(Context.class);
            JZVideoPlayer fullView = constructor.newInstance(getContext());
            fullView.setId(R.id.jz_fullscreen_id);
            content.addView(fullView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            fullView.a(z, SCREEN_FULLSCREEN);
            fullView.setState(m);
            fullView.p();
            JZVideoPlayerManager.b(fullView);
            JZUtils.a(getContext(), c_3);
            f();
            fullView.u();
            h = System.currentTimeMillis();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void s() {
        Activity activity = JZUtils.b(getContext());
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

    public void b(Context context) {
        Activity activity = JZUtils.b(context);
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

    public void u() {
        removeCallbacks(progressTimer);
        post(progressTimer);
    }

    public void f() {
        m = STATE_NORMAL;
        removeCallbacks(progressTimer);
        onStateShown();
    }

    public void g() {
        m = STATE_PREPARING;
        onProgress(0, 0, 0);
        onStateShown();
    }

    public void onStatePlaying() {
        m = STATE_PLAYING;
        u();
        onStateShown();
    }

    public void onStatePause() {
        m = STATE_PAUSE;
        u();
        onStateShown();
    }

    public void onStateAutoComplete() {
        m = STATE_AUTO_COMPLETE;
        onProgress(100, 0, 0);
        onStateShown();
    }

    public void onStateError() {
        m = STATE_ERROR;
        removeCallbacks(progressTimer);
        onStateShown();
    }

    /** Shows the state (m) in the views. */
    protected void onStateShown() {
    }

    protected void onProgress(int percent, long position, long duration) {
        if (q != null) {
            q.setProgress(percent);
        }
    }

    /** A tap on the video. */
    public void H() {
    }

    /** Asks before playing over a mobile network; this player just plays. */
    public void D() {
        d();
    }
}
