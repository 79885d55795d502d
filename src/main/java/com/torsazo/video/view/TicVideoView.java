package com.torsazo.video.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.reflect.Constructor;

import mms.Logger;
import mms.NetworkUtils;
import mms.VideoMediaInterface;
import mms.VideoR;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.R;

/**
 * 播放器视图.
 */
public class TicVideoView extends JZVideoPlayerStandard {
  private boolean shareVisible;

  private ImageView muteView;
  private ImageView moreView;
  private View shareView;
  private View maskView;
  private EventListener eventListener;
  /**
   * Static, so every instance shares one mute flag; it starts muted.
   */
  private static boolean muted = true;
  private boolean streamMode;
  /** Set by a list that plays its videos by itself when scrolled to; every player shares it. */
  public static boolean sAutoPlayDisabled;
  /** What setUp gave this player to play, null before. */
  public JZDataSource mDataSource;

  public TicVideoView(Context context) {
    super(context);
  }

  public TicVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // ========== 公开接口方法 ==========

  /**
   * 点击play按钮播放.
   */
  public void clickPlayButton() {
    if (p != null) {
      Logger.log("TicVideoView", "startPlay");
      p.performClick();
    }
  }

  /**
   * 当前是否正在播放.
   */
  public boolean isPlaying() {
    JZVideoPlayer current = JZVideoPlayerManager.c();
    return current != null && current.m == 3;
  }

  @Override
  public void d() {
    JZVideoPlayerManager.d();
    Logger.log("TicVideoView", "startVideo [" + this.hashCode() + "] ");
    o();
    p();
    // Audio focus is requested only when n is 2; the screen is kept on either way.
    if (n == 2) {
      AudioManager mAudioManager =
          (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
      mAudioManager.requestAudioFocus(j, AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
    JZUtils.b(getContext()).getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    JZMediaManager.a(z);
    JZMediaManager.a().e = A;
    g();
    JZVideoPlayerManager.a(this);
  }

  @Override
  public int getLayoutId() {
    return VideoR.layout.video_layout_standard;
  }

  // ========== 触发覆写接口的方法 ==========

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.start) {
      // onPlayClick fires only when m is not 3.
      if (m != 3 && eventListener != null) {
        eventListener.onPlayClick();
      }
    }
  }

  @Override
  public void H() {
    // In stream mode, unless n is 2 or 3, this moves to state 7 and calls x() instead of the
    // superclass behaviour. When m is already 6 it does nothing.
    if (streamMode && n != 2 && n != 3) {
      if (m == 6) {
        return;
      }
      a(7);
      x();
    } else {
      super.H();
    }
  }

  @Override
  public void a(JZDataSource videoModel, int srcIndex) {
    super.a(videoModel, srcIndex);
    ac.setVisibility(GONE);
  }

  @Override
  public void c(Context context) {
    super.c(context);
    Logger.log("TicVideoView", "init");
    shareView = findViewById(VideoR.id.share);
    moreView = findViewById(VideoR.id.more_action);
    muteView = findViewById(VideoR.id.mute_action);
    maskView = findViewById(VideoR.id.mask_view);
    shareView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (eventListener != null) {
          eventListener.onShareClick();
        }
      }
    });

    // While shareVisible is false this still resolves to GONE.
    setShareVisibility(VISIBLE);

    // The more button fires onShareClick, the same callback as the share view.
    moreView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Logger.log("TicVideoView", "mMoreView onclick");
        if (eventListener != null) {
          eventListener.onShareClick();
        }
      }
    });

    muteView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Logger.log("TicVideoView", "mMuteView onclick isMute=" + TicVideoView.muted);
        // Passing the current flag toggles it: when muted is true, setMute(true) restores volume 1
        // and clears the flag.
        setMute(TicVideoView.muted);
      }
    });
  }

  /**
   * When shareVisible is false the share view is always GONE, whatever visibility is requested.
   */
  private void setShareVisibility(int visibility) {
    if (shareView != null) {
      if (shareVisible) {
        shareView.setVisibility(visibility);
      } else {
        shareView.setVisibility(GONE);
      }
    }
  }

  @Override
  public void T() {
    Logger.log("TicVideoView", "currentState=" + m);
    if (m == 3) {
      maskView.setVisibility(GONE);
      p.setVisibility(View.VISIBLE);
      p.setImageResource(VideoR.drawable.video_pause);
      af.setVisibility(View.INVISIBLE);
      setShareVisibility(GONE);
    } else if (m == 7) {
      maskView.setVisibility(GONE);
      p.setVisibility(View.INVISIBLE);
      af.setVisibility(View.INVISIBLE);
      setShareVisibility(GONE);
    } else if (m == 6) {
      maskView.setVisibility(VISIBLE);
      p.setVisibility(View.VISIBLE);
      p.setImageResource(VideoR.drawable.video_replay);
      setShareVisibility(VISIBLE);
      af.setVisibility(VISIBLE);
    } else {
      maskView.setVisibility(GONE);
      p.setImageResource(VideoR.drawable.video_play);
      af.setVisibility(View.INVISIBLE);
      setShareVisibility(GONE);
    }

    // Mute and more buttons show only when n is 2; the more button also needs a listener.
    if (n == 2) {
      muteView.setVisibility(VISIBLE);
      if (eventListener == null) {
        moreView.setVisibility(GONE);
      } else {
        moreView.setVisibility(VISIBLE);
      }
    } else {
      moreView.setVisibility(GONE);
      muteView.setVisibility(GONE);
    }
  }

  @Override
  public void a(int state) {
    super.a(state);
    // After the superclass handles the state, 8 reports onReset and 7 reports onError.
    if (state == 8) {
      if (eventListener != null) {
        eventListener.onReset();
      }
    } else if (state == 7) {
      if (eventListener != null) {
        eventListener.onError();
      }
    }
  }

  @Override
  public void e() {
    super.e();
    // Volume is 1/1 when n is 2, otherwise 0/0.
    if (n == 2) {
      JZMediaManager.a().f.a(1, 1);
    } else {
      JZMediaManager.a().f.a(0, 0);
    }
  }

  /**
   * 设置事件回调.
   */
  public void setEventListener(EventListener eventListener) {
    this.eventListener = eventListener;
  }

  @Override
  public void x() {
    AudioManager mAudioManager =
        (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    mAudioManager.requestAudioFocus(j, AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    b(getContext());
    ViewGroup vg = (ViewGroup) JZUtils.b(getContext())
        .findViewById(android.R.id.content);
    // Remove any earlier view with the fullscreen id so only one stays in the content view.
    View old = vg.findViewById(R.id.jz_fullscreen_id);
    if (old != null) {
      vg.removeView(old);
    }
    u.removeView(JZMediaManager.a);
    try {
      // Built through getClass(), so a subclass gets its own type; it needs a public (Context)
      // constructor. Any failure is only printed, and the unmute steps below still run.
      Constructor constructor = getClass()
          .getConstructor(Context.class);
      TicVideoView fullView = (TicVideoView) constructor.newInstance(getContext());
      fullView.setEventListener(eventListener);
      fullView.setId(R.id.jz_fullscreen_id);
      vg.addView(fullView, new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      // 4102 is HIDE_NAVIGATION (2) | FULLSCREEN (4) | IMMERSIVE_STICKY (4096).
      fullView.setSystemUiVisibility(4102);
      fullView.a(z, 2);
      // Copying state and secondary progress lets the new view continue from the same point.
      fullView.setState(m);
      fullView.p();

      JZVideoPlayerManager.b(fullView);
      JZUtils.a(getContext(), c_3);
      f();
      fullView.q.setSecondaryProgress(q.getSecondaryProgress());
      fullView.u();
      h = System.currentTimeMillis();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Entering this path always unmutes, at volume 1.
    muted = false;
    muteView.setImageResource(VideoR.drawable.ic_open_voice);
    JZMediaManager.a().f.a(1, 1);
    if (m == 6) {
      isFullscreen();
    }
  }

  @Override
  public void B() {
    super.B();
    // Silences output and gives up the focus requested with the same listener j in d() and x().
    JZMediaManager.a().f.a(0, 0);
    AudioManager mAudioManager =
        (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    mAudioManager.abandonAudioFocus(j);
  }

  // ========== 其他方法 ==========

  /**
   * 设置视频信息
   *
   * @param url 视频地址
   * @param coverUrl 封面地址
   * @param defaultCoverPicture 默认图片
   * @param title 标题
   */
  public void setUp(String url, final String coverUrl, final Drawable defaultCoverPicture,
      String title, EventListener eventListener) {
    setUp(url, coverUrl, defaultCoverPicture, title, eventListener, true);
  }

  /**
   * 设置视频信息
   *
   * @param url 视频地址
   * @param coverUrl 封面地址
   * @param defaultCoverPicture 默认图片
   * @param title 标题
   */
  public void setUp(String url, final String coverUrl, final Drawable defaultCoverPicture,
      String title, EventListener eventListener, boolean shareVisible) {
    Logger.log("TicVideoView", "onShareListener=" + eventListener);
    this.shareVisible = shareVisible;
    JZUtils.b(getContext(), url);
    this.eventListener = eventListener;

    // The media interface is replaced only when one exists and is not a VideoMediaInterface; a
    // null one stays null.
    if (JZMediaManager.a().f != null
        && !(JZMediaManager.a().f instanceof VideoMediaInterface)) {
      JZVideoPlayer.setMediaInterface(new VideoMediaInterface());
    }
    a(url, title, 1);
    mDataSource = z;
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) aa.getLayoutParams();
    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
    aa.setLayoutParams(layoutParams);
    // Posted, so the cover loads on a later UI-thread pass, after the MATCH_PARENT params above
    // are set.
    post(new Runnable() {
      @Override
      public void run() {
        Glide.with(getContext()).load(coverUrl)
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .placeholder(defaultCoverPicture)
            .transform(new BitmapTransformation[]{new CenterCrop(getContext())})
            .error(defaultCoverPicture)
            .into(aa);
      }
    });
  }

  @Override
  public void a(int topContainer, int bottomContainer, int startButton,
      int loadingProgress, int thumbImg, int bottomProgressBar, int retryLayout) {
    // In stream mode the top and bottom containers, bottom progress bar and retry layout stay
    // INVISIBLE. The start button, loading indicator and thumbnail still follow the arguments.
    v.setVisibility(streamMode ? INVISIBLE : topContainer);
    w.setVisibility(streamMode ? INVISIBLE : bottomContainer);
    p.setVisibility(startButton);
    V.setVisibility(loadingProgress);
    aa.setVisibility(thumbImg);
    U.setVisibility(streamMode ? INVISIBLE : bottomProgressBar);
    aj.setVisibility(streamMode ? INVISIBLE : retryLayout);
  }

  public void setStreamMode(boolean streamMode) {
    this.streamMode = streamMode;
  }

  /**
   * 设置mute图标以及设置声音大小值
   *
   * @param isMute true 时打开声音, false 时静音
   */
  public void setMute(boolean isMute) {
    JZMediaManager jzUserAction = JZMediaManager.a();
    if (jzUserAction != null && jzUserAction.f != null) {
      if (isMute) {
        muted = false;
        muteView.setImageResource(VideoR.drawable.ic_open_voice);
        float l = 1;
        float r = 1;
        jzUserAction.f.a(l, r);
      } else {
        muted = true;
        muteView.setImageResource(VideoR.drawable.ic_mute);
        float l = 0;
        float r = 0;
        jzUserAction.f.a(l, r);
      }
    }
  }

  /**
   * 判断当前是否处于全屏状态.
   */
  public static boolean isFullscreen() {
    return JZVideoPlayer.b();
  }

  /**
   * 释放资源.
   */
  public static void releaseAll() {
    JZVideoPlayer.a();
  }

  /**
   * 如果当前播放的是本视频且不在全屏,则释放.
   */
  public void releaseIfAllowed(){
    // Releases only when z matches JZMediaManager.c(), JZVideoPlayerManager.c() is non-null and its n is not 2.
    if (z.a(JZMediaManager.c())) {
      JZVideoPlayer jz = JZVideoPlayerManager.c();
      if (jz != null && jz.n != 2) {
        JZVideoPlayer.a();
      }
    }
  }

  /** Plays a video address full screen. */
  public static void play(android.app.Activity activity, String videoUri) {
    start(activity, videoUri);
  }

  /** Lets go of this player when it is the one playing (and not full screen). */
  public void release() {
    releaseIfAllowed();
  }

  /**
   * A list row came back on screen: when its player (view id) holds the media playing now, that
   * player is the one playing again.
   */
  public static void attachToView(View row, int playerId) {
    View view = row.findViewById(playerId);
    if (view instanceof TicVideoView) {
      TicVideoView player = (TicVideoView) view;
      JZVideoPlayer current = JZVideoPlayerManager.c();
      if (current != null && current != player && player.z != null && player.z.a(JZMediaManager.c())) {
        JZVideoPlayerManager.a(player);
        player.setState(current.m);
      }
    }
  }

  /** Back pressed: a full-screen player goes back to its row; true when one did. */
  public static boolean handleBackPressed() {
    return JZVideoPlayer.b();
  }

  /** Pauses the player that is playing, if any. */
  public static void pauseAll() {
    JZVideoPlayer current = JZVideoPlayerManager.c();
    if (current != null && current.m == JZVideoPlayer.STATE_PLAYING) {
      JZMediaManager.a().f.pause();
      current.setState(JZVideoPlayer.STATE_PAUSE);
    }
  }

  public static void start(Context context, String videoUri) {
    JZVideoPlayerStandard.a(context, TicVideoView.class, videoUri, "");
  }

  @Override
  public void D() {
    // On a mobile network playback waits for the dialog. Confirm runs a(103), d() and sets JZVideoPlayer.f_2,
    // and the negative button calls s(). Cancelling only closes the dialog.
    if (NetworkUtils.isMobileNetwork(getContext())) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setMessage(getResources().getString(R.string.tips_not_wifi));
      builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              a(103);
              d();
              JZVideoPlayer.f_2 = true;
            }
          });
      builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              dialogInterface.dismiss();
              s();
            }
          });
      builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          dialog.dismiss();
        }
      });
      builder.create().show();
    } else {
      a(103);
      d();
    }
  }

  public interface EventListener {
    void onShareClick();

    void onError();

    void onReset();

    void onPlayClick();
  }
}
