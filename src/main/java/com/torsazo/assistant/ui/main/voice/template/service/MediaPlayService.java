/*
 * Plays one audio URL at a time from a started service, doing all player work on its own
 * background looper thread. start() puts the URL in an intent, and onStartCommand forwards it as
 * message 256 to the handler built in onCreate. There playUrl replaces any current player,
 * prepares it synchronously and starts it. Completion, an error, a failed setup, an empty URL or
 * permanent focus loss each stop the service. onDestroy then releases the player on that same
 * thread, broadcasts completion locally and abandons audio focus.
 */
package com.torsazo.assistant.ui.main.voice.template.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import mms.AudioFocusHelper;
import mms.LogBuilder;

public class MediaPlayService extends Service {
  /**
   * Looper thread that owns all player work; created in onCreate and cleared in onDestroy.
   */
  private HandlerThread playThread;
  private Handler handler;

  private AudioManager.OnAudioFocusChangeListener focusListener;
  /**
   * Created and released on playThread, and because that thread has a looper the player's
   * callbacks are delivered there as well; null when nothing is loaded.
   */
  private MediaPlayer player;

  public MediaPlayService() {
    // Only a permanent loss ends playback; transient loss or ducking is logged and otherwise
    // ignored.
    focusListener = focusChange -> {
      LogBuilder.tag("MediaPlayService").debug("onAudioFocusChange " + focusChange);
      if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
        stopSelf();
      }
    };
  }

  /**
   * Each call reaches the single running service instance, so a later URL replaces the one
   * playing, and a null or empty URL stops the service.
   */
  public static void start(Context context, String url) {
    Intent intent = new Intent(context, MediaPlayService.class);
    intent.putExtra("extra_param_url", url);
    context.startService(intent);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    playThread = new HandlerThread("media_play");
    playThread.start();
    handler = new Handler(playThread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 256 is the only message this handler acts on; any other is passed to the superclass and
        // dropped.
        if (msg.what == 256) {
          String url = (String) msg.obj;
          if (!TextUtils.isEmpty(url)) {
            playUrl(url);
          } else {
            stopSelf();
          }
        }
      }
    };
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY restarts can deliver a null intent, and nothing is queued then, so a restarted
    // service stays idle until the next start.
    if (intent != null) {
      Message msg = handler.obtainMessage();
      msg.what = 256;
      msg.obj = intent.getStringExtra("extra_param_url");
      handler.sendMessage(msg);
    }
    return START_STICKY;
  }

  private void playUrl(String url) {
    LogBuilder.tag("MediaPlayService").debug("playUrl: " + url);
    // Releasing first means a new URL interrupts the current sound instead of overlapping it.
    releasePlayer();
    player = new MediaPlayer();
    try {
      player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
          LogBuilder.tag("MediaPlayService").debug("onPrepared");
          LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent
              ("action.AUDIO_PLAY_PREPARED"));
        }
      });
      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
          LogBuilder.tag("MediaPlayService").debug("onCompletion");
          MediaPlayService.this.player.stop();
          stopSelf();
        }
      });
      player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
          LogBuilder.tag("MediaPlayService").debug("onError: " + what + " " + extra);
          player.reset();
          stopSelf();
          return true;
        }
      });
      player.setDataSource(getApplicationContext(), Uri.parse(url));
      player.prepare();
      player.start();
      // Focus is requested only after start() returns, so a setup that throws never holds focus.
      AudioFocusHelper.request(focusListener);
      LogBuilder.tag("MediaPlayService").debug("start");
    } catch (Exception e) {
      // Any failure while setting the data source, preparing or starting lands here; the
      // half-built player is released and the service ends.
      releasePlayer();
      stopSelf();
    }
  }

  private void releasePlayer() {
    if (player != null) {
      player.release();
      player = null;
    }
  }

  @Override
  public void onDestroy() {
    LogBuilder.tag("MediaPlayService").debug("onDestroy");
    if (playThread != null && playThread.isAlive()) {
      // Posted so the release runs on the thread that owns the player; quitSafely below still
      // delivers messages already due, including this one.
      handler.post(this::releasePlayer);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        playThread.quitSafely();
      } else {
        playThread.quit();
      }
      playThread = null;
    }
    // Runs on every destroy, whether playback finished, failed or was stopped, so listeners get
    // one completion signal per service lifetime.
    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent
        ("action.AUDIO_PLAY_COMPLETION"));
    AudioFocusHelper.abandon(focusListener);
    LogBuilder.tag("MediaPlayService").debug("notify completion");
    super.onDestroy();
  }
}
