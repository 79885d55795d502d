/*
 * Wraps the JZ standard player with share, more and mute controls, an event listener for share,
 * play, error and reset, and a stream mode that hides most controls and sends taps to full screen.
 * Playback goes through the shared JZMediaManager and JZVideoPlayerManager. startVideo first
 * completes all other players, then hands the data source to the manager and registers this view
 * as first floor. startWindowFullscreen builds a second instance of the same class, gives it this
 * view's data source and state, and registers it as second floor. The static muted flag and the
 * static helpers are shared by every instance, and the helpers act on whichever player the manager
 * holds as current.
 */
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
  /**
   * Set only by the six-argument setUp. While false, setShareVisibility hides the share view
   * whatever visibility it is asked for.
   */
  private boolean shareVisible;

  private ImageView muteView;
  private ImageView moreView;
  private View shareView;
  private View maskView;
  private EventListener eventListener;
  /**
   * Shared by every instance and starts true. The mute button passes its current value to setMute,
   * which inverts it. For example, with muted true, setMute(true) sets it false, shows
   * ic_open_voice and sets the volume to 1/1; the next click reverses that.
   */
  private static boolean muted = true;
  /**
   * Read by onClickUiToggle and setAllControlsVisiblity; set only through setStreamMode.
   */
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
    // Does nothing when startButton is null; otherwise it simulates a tap on the start button.
    if (startButton != null) {
      Logger.log("TicVideoView", "startPlay");
      startButton.performClick();
    }
  }

  /**
   * 当前是否正在播放.
   */
  public boolean isPlaying() {
    // Looks at the manager's current player, not at this instance, so it also returns true when a
    // different player is in state 3.
    JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
    return current != null && current.currentState == 3;
  }

  @Override
  public void startVideo() {
    // Every other player is completed first, so this one alone uses the shared media manager. The
    // data source and positionInList are handed to the manager before onStatePreparing, and then
    // this view becomes first floor.
    JZVideoPlayerManager.completeAll();
    Logger.log("TicVideoView", "startVideo [" + this.hashCode() + "] ");
    initTextureView();
    addTextureView();
    // Audio focus is requested only when currentScreen is 2; the screen is kept on either way.
    if (currentScreen == 2) {
      AudioManager mAudioManager =
          (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
      mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
    JZUtils.scanForActivity(getContext()).getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    JZMediaManager.setDataSource(jzDataSource);
    JZMediaManager.instance().positionInList = positionInList;
    onStatePreparing();
    JZVideoPlayerManager.setFirstFloor(this);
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
      // onPlayClick fires only when currentState is not 3.
      if (currentState != 3 && eventListener != null) {
        eventListener.onPlayClick();
      }
    }
  }

  @Override
  public void onClickUiToggle() {
    // In stream mode, unless currentScreen is 2 or 3, this moves to state 7 and calls
    // startWindowFullscreen() instead of the superclass behaviour. When currentState is already 6
    // it does nothing.
    if (streamMode && currentScreen != 2 && currentScreen != 3) {
      if (currentState == 6) {
        return;
      }
      // Because onEvent is overridden below, event 7 also calls the listener's onError before full
      // screen opens.
      onEvent(7);
      startWindowFullscreen();
    } else {
      super.onClickUiToggle();
    }
  }

  @Override
  public void setUp(JZDataSource videoModel, int srcIndex) {
    super.setUp(videoModel, srcIndex);
    // Also runs for the full-screen copy, since startWindowFullscreen calls setUp(jzDataSource, 2)
    // on it.
    batteryTimeLayout.setVisibility(GONE);
  }

  @Override
  public void init(Context context) {
    super.init(context);
    Logger.log("TicVideoView", "init");
    // These views come from the layout returned by getLayoutId. If any id is missing, the
    // setOnClickListener calls below throw.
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

    // shareVisible is still false unless it was set earlier, in which case this call hides the
    // share view.
    setShareVisibility(VISIBLE);

    // The more button reports through the same onShareClick callback as the share view.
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
        setMute(TicVideoView.muted);
      }
    });
  }

  /**
   * Example: with shareVisible false, updateStartImage's state 6 branch asks for VISIBLE and the
   * share view is set to GONE instead.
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
  public void updateStartImage() {
    Logger.log("TicVideoView", "currentState=" + currentState);
    // The branches key on currentState: 3 shows the pause icon, 7 hides the start button, and 6
    // shows the mask, the replay icon, the replay text and the share view. Every other state shows
    // the play icon without changing the start button's visibility.
    if (currentState == 3) {
      maskView.setVisibility(GONE);
      startButton.setVisibility(View.VISIBLE);
      startButton.setImageResource(VideoR.drawable.video_pause);
      replayTextView.setVisibility(View.INVISIBLE);
      setShareVisibility(GONE);
    } else if (currentState == 7) {
      maskView.setVisibility(GONE);
      startButton.setVisibility(View.INVISIBLE);
      replayTextView.setVisibility(View.INVISIBLE);
      setShareVisibility(GONE);
    } else if (currentState == 6) {
      maskView.setVisibility(VISIBLE);
      startButton.setVisibility(View.VISIBLE);
      startButton.setImageResource(VideoR.drawable.video_replay);
      setShareVisibility(VISIBLE);
      replayTextView.setVisibility(VISIBLE);
    } else {
      maskView.setVisibility(GONE);
      startButton.setImageResource(VideoR.drawable.video_play);
      replayTextView.setVisibility(View.INVISIBLE);
      setShareVisibility(GONE);
    }

    // Mute and more buttons show only when currentScreen is 2; the more button also needs a listener.
    if (currentScreen == 2) {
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
  public void onEvent(int state) {
    super.onEvent(state);
    // The superclass handles every event first. Only events 8 and 7 reach the listener, as onReset
    // and onError, and nothing is sent when no listener is set.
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
  public void onPrepared() {
    super.onPrepared();
    // Volume is 1/1 when currentScreen is 2, otherwise 0/0.
    if (currentScreen == 2) {
      JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
    } else {
      JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
    }
  }

  /**
   * 设置事件回调.
   */
  public void setEventListener(EventListener eventListener) {
    this.eventListener = eventListener;
  }

  @Override
  public void startWindowFullscreen() {
    // Audio focus is requested here with the same listener that onCompletion later abandons.
    AudioManager mAudioManager =
        (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    hideSupportActionBar(getContext());
    ViewGroup vg = (ViewGroup) JZUtils.scanForActivity(getContext())
        .findViewById(android.R.id.content);
    // Any earlier view carrying jz_fullscreen_id is removed first, so the content view holds at
    // most one full-screen player.
    View old = vg.findViewById(R.id.jz_fullscreen_id);
    if (old != null) {
      vg.removeView(old);
    }
    // The shared texture view is detached from this container so that fullView.addTextureView can
    // attach it to the new player.
    textureViewContainer.removeView(JZMediaManager.textureView);
    try {
      // Using getClass() makes a subclass get a full-screen copy of its own type; this needs a
      // public constructor taking only a Context. Any failure is printed by the catch below, and
      // the mute and volume lines after it still run.
      Constructor constructor = getClass()
          .getConstructor(Context.class);
      TicVideoView fullView = (TicVideoView) constructor.newInstance(getContext());
      fullView.setEventListener(eventListener);
      fullView.setId(R.id.jz_fullscreen_id);
      vg.addView(fullView, new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      fullView.setSystemUiVisibility(4102);
      // The copy gets 2 as its second argument, whereas the six-argument setUp passes 1 through
      // setUp(url, title, 1). It also takes over this player's current state.
      fullView.setUp(jzDataSource, 2);
      fullView.setState(currentState);
      fullView.addTextureView();

      JZVideoPlayerManager.setSecondFloor(fullView);
      JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
      // After the hand-off this inline player returns to its normal state. The copy takes the
      // buffered progress and starts its own progress timer.
      onStateNormal();
      fullView.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
      fullView.startProgressTimer();
      CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Entering full screen always turns sound on, so muted is set false and the volume to 1/1
    // whatever the earlier mute state was.
    muted = false;
    muteView.setImageResource(VideoR.drawable.ic_open_voice);
    JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
    if (currentState == 6) {
      isFullscreen();
    }
  }

  @Override
  public void onCompletion() {
    super.onCompletion();
    // Silences output and gives up the focus requested with the same listener
    // onAudioFocusChangeListener in startVideo() and startWindowFullscreen().
    JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
    AudioManager mAudioManager =
        (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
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
    // Same as the six-argument form with shareVisible true.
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
    // The listener and share flag are stored before the player is set up, and any saved progress
    // for this url is cleared.
    JZUtils.clearSavedProgress(getContext(), url);
    this.eventListener = eventListener;

    // The media interface is swapped for a VideoMediaInterface only when one exists and is of
    // another type; when it is null nothing is set here.
    if (JZMediaManager.instance().jzMediaInterface != null
        && !(JZMediaManager.instance().jzMediaInterface instanceof VideoMediaInterface)) {
      JZVideoPlayer.setMediaInterface(new VideoMediaInterface());
    }
    setUp(url, title, 1);
    // mDataSource holds the JZDataSource that setUp(url, title, 1) just built.
    mDataSource = jzDataSource;
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) thumbImageView.getLayoutParams();
    // The thumbnail is stretched to fill its parent so the center-cropped cover covers the whole
    // player.
    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
    thumbImageView.setLayoutParams(layoutParams);
    // The Glide load is posted to the view's message queue, so it runs after setUp returns. The
    // default drawable serves as both placeholder and error image, and the RESULT strategy caches
    // the transformed image on disk.
    post(new Runnable() {
      @Override
      public void run() {
        Glide.with(getContext()).load(coverUrl)
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .placeholder(defaultCoverPicture)
            .transform(new BitmapTransformation[]{new CenterCrop(getContext())})
            .error(defaultCoverPicture)
            .into(thumbImageView);
      }
    });
  }

  @Override
  public void setAllControlsVisiblity(int topContainer, int bottomContainer, int startButton,
      int loadingProgress, int thumbImg, int bottomProgressBar, int retryLayout) {
    // In stream mode the top bar, bottom bar, bottom progress bar and retry layout are forced
    // INVISIBLE. The start button, loading bar and thumbnail always follow the arguments.
    this.topContainer.setVisibility(streamMode ? INVISIBLE : topContainer);
    this.bottomContainer.setVisibility(streamMode ? INVISIBLE : bottomContainer);
    this.startButton.setVisibility(startButton);
    loadingProgressBar.setVisibility(loadingProgress);
    thumbImageView.setVisibility(thumbImg);
    this.bottomProgressBar.setVisibility(streamMode ? INVISIBLE : bottomProgressBar);
    this.retryLayout.setVisibility(streamMode ? INVISIBLE : retryLayout);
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
    // When there is no manager or no media interface, nothing changes: neither the flag, nor the
    // icon, nor the volume.
    JZMediaManager mediaManager = JZMediaManager.instance();
    if (mediaManager != null && mediaManager.jzMediaInterface != null) {
      if (isMute) {
        muted = false;
        muteView.setImageResource(VideoR.drawable.ic_open_voice);
        float l = 1;
        float r = 1;
        mediaManager.jzMediaInterface.setVolume(l, r);
      } else {
        muted = true;
        muteView.setImageResource(VideoR.drawable.ic_mute);
        float l = 0;
        float r = 0;
        mediaManager.jzMediaInterface.setVolume(l, r);
      }
    }
  }

  /**
   * 判断当前是否处于全屏状态.
   */
  public static boolean isFullscreen() {
    // Returns whatever JZVideoPlayer.backPress() returns; handleBackPressed calls the same method.
    return JZVideoPlayer.backPress();
  }

  /**
   * 释放资源.
   */
  public static void releaseAll() {
    JZVideoPlayer.releaseAllVideos();
  }

  /**
   * 如果当前播放的是本视频且不在全屏,则释放.
   */
  public void releaseIfAllowed(){
    // Releases only when jzDataSource matches getCurrentDataSource(), getCurrentJzvd() is non-null
    // and its currentScreen is not 2.
    if (jzDataSource.containsTheUrl(JZMediaManager.getCurrentDataSource())) {
      JZVideoPlayer jz = JZVideoPlayerManager.getCurrentJzvd();
      if (jz != null && jz.currentScreen != 2) {
        JZVideoPlayer.releaseAllVideos();
      }
    }
  }

  /** Plays a video address full screen. */
  public static void play(android.app.Activity activity, String videoUri) {
    // Delegates to start, which opens TicVideoView full screen with an empty title.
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
      JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
      // The row's player takes over only when a current player exists, is a different object, and
      // the row's data source contains the manager's current data source. It then becomes first
      // floor and copies that player's state.
      if (current != null && current != player && player.jzDataSource != null && player.jzDataSource.containsTheUrl(JZMediaManager.getCurrentDataSource())) {
        JZVideoPlayerManager.setFirstFloor(player);
        player.setState(current.currentState);
      }
    }
  }

  /** Back pressed: a full-screen player goes back to its row; true when one did. */
  public static boolean handleBackPressed() {
    return JZVideoPlayer.backPress();
  }

  /** Pauses the player that is playing, if any. */
  public static void pauseAll() {
    JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
    // Only a player in STATE_PLAYING is paused: the media interface is paused and the player's
    // state is set to STATE_PAUSE. In any other state nothing happens.
    if (current != null && current.currentState == JZVideoPlayer.STATE_PLAYING) {
      JZMediaManager.instance().jzMediaInterface.pause();
      current.setState(JZVideoPlayer.STATE_PAUSE);
    }
  }

  public static void start(Context context, String videoUri) {
    // Passing TicVideoView.class makes the library build the full-screen player as this type.
    JZVideoPlayerStandard.startFullscreen(context, TicVideoView.class, videoUri, "");
  }

  @Override
  public void showWifiDialog() {
    // On a mobile network playback waits for the dialog. Confirm runs onEvent(103), startVideo() and
    // sets WIFI_TIP_DIALOG_SHOWED, and the negative button calls clearFullscreenLayout(). Cancelling
    // only closes the dialog.
    if (NetworkUtils.isMobileNetwork(getContext())) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setMessage(getResources().getString(R.string.tips_not_wifi));
      builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              onEvent(103);
              startVideo();
              JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
            }
          });
      builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              dialogInterface.dismiss();
              clearFullscreenLayout();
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
      onEvent(103);
      startVideo();
    }
  }

  /**
   * onShareClick comes from both the share view and the more view, and onPlayClick comes from a
   * start tap while the state is not 3. onError comes from event 7, which includes the stream-mode
   * tap, and onReset comes from event 8.
   */
  public interface EventListener {
    void onShareClick();

    void onError();

    void onReset();

    void onPlayClick();
  }
}
