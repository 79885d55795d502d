/*
 * Started service that plays one audio URL at a time. onStartCommand turns each intent action into
 * a message for playerHandler, so reset, prepare, start, pause and stop run in order on the
 * media_play thread and not on the main thread. MediaPlayer listener callbacks arrive on the main
 * thread, where the player was created. Audio focus is requested after playback starts and
 * abandoned on pause, stop, completion, error and release. Prepared, completion and paused states
 * are reported as local broadcasts.
 */
package com.torsazo.ticpod.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import mms.AudioFocusHelper;
import mms.Logger;

public class MediaPlayService extends Service {
    /**
     * The action strings and the extra key must match between the static request helpers and
     * onStartCommand, or requests are dropped silently.
     */
    private static final String ACTION_PLAY = "action_play";
    private static final String ACTION_STOP = "action_stop";
    private static final String ACTION_PAUSE = "action_pause";
    private static final String EXTRA_PARAM_URL = "extra_param_url";

    private static final String TAG = "MediaPlayService";

    private MediaPlayer mediaPlayer;
    private HandlerThread playerThread;
    /**
     * Bound to playerThread's looper, so the blocking prepare() in playUrl never stalls the UI
     * thread.
     */
    private Handler playerHandler;

    public MediaPlayService() {
    }

    /**
     * startService creates the service on first use and delivers the URL to onStartCommand; the
     * URL is later turned into a Uri with Uri.parse.
     */
    public static void requestPlay(Context context, @NonNull String url) {
        Intent intent = new Intent(context, MediaPlayService.class);
        intent.setAction(ACTION_PLAY);
        intent.putExtra(EXTRA_PARAM_URL, url);
        context.startService(intent);
    }

    public static void requestPause(Context context) {
        Intent intent = new Intent(context, MediaPlayService.class);
        intent.setAction(ACTION_PAUSE);
        context.startService(intent);
    }

    /**
     * Only a permanent AUDIOFOCUS_LOSS pauses playback; other focus changes are logged and
     * playback goes on.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        Logger.d(TAG, "onAudioFocusChange " + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pausePlayback();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this::onPrepared);
        mediaPlayer.setOnCompletionListener(this::onCompletion);
        mediaPlayer.setOnErrorListener(this::onError);
        // The thread has to be started before getLooper(), which returns null for a thread that
        // has not started.
        playerThread = new HandlerThread("media_play");
        playerThread.start();
        playerHandler = new Handler(playerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes come from PlayMsg; any other code is ignored.
                switch (msg.what) {
                    case PlayMsg.MSG_PLAY:
                        String url = (String) msg.obj;
                        playUrl(url);
                        break;
                    // stop() leaves the player stopped, and a later play still works because
                    // playUrl calls reset() first.
                    case PlayMsg.MSG_STOP:
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                        }
                        AudioFocusHelper.abandonFocus(audioFocusListener);
                        break;
                    case PlayMsg.MSG_PAUSE:
                        pausePlayback();
                        break;
                }
            }
        };
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers inside this app see
     * action.AUDIO_PLAY_PREPARED.
     */
    private void onPrepared(MediaPlayer mp) {
        Logger.d(TAG, "onPrepared");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        Intent intent = new Intent("action.AUDIO_PLAY_PREPARED");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Runs when a track ends by itself, releasing focus before it reports
     * action.AUDIO_PLAY_COMPLETION.
     */
    private void onCompletion(MediaPlayer mp) {
        Logger.d(TAG, "onCompletion");
        AudioFocusHelper.abandonFocus(audioFocusListener);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        Intent intent = new Intent("action.AUDIO_PLAY_COMPLETION");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Returning true marks the error as handled, which under the MediaPlayer contract keeps
     * onCompletion from running after it.
     */
    private boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.d(TAG, "onError: " + what + " " + extra);
        AudioFocusHelper.abandonFocus(audioFocusListener);
        return true;
    }

    /**
     * Under START_STICKY a killed service is recreated with a null intent, which the early return
     * skips.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }

        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            return START_STICKY;
        }

        switch (action) {
            case ACTION_PLAY:
                // A missing URL extra gives null in msg.obj; Uri.parse then throws inside playUrl,
                // where the exception is caught and logged.
                Message msg = playerHandler.obtainMessage();
                msg.what = PlayMsg.MSG_PLAY;
                msg.obj = intent.getStringExtra(EXTRA_PARAM_URL);
                playerHandler.sendMessage(msg);
                break;
            case ACTION_PAUSE:
                msg = playerHandler.obtainMessage();
                msg.what = PlayMsg.MSG_PAUSE;
                msg.sendToTarget();
                break;
            case ACTION_STOP:
                msg = playerHandler.obtainMessage();
                msg.what = PlayMsg.MSG_STOP;
                msg.sendToTarget();
                break;
        }
        return START_STICKY;
    }

    /**
     * Reset first so the one player can be reused from any state, then prepare synchronously,
     * start, and only then request focus. Any exception, such as a bad URI or an I/O failure in
     * prepare, is only logged and the player stays in whatever state it reached.
     */
    private void playUrl(String url) {
        Logger.d(TAG, "playUrl: " + url);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, Uri.parse(url));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
            AudioFocusHelper.requestFocus(this, audioFocusListener);
            Logger.d(TAG, "start");
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * Acts only while playing, so a repeated pause, or a pause after stop, sends no second paused
     * broadcast.
     */
    private void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            AudioFocusHelper.abandonFocus(audioFocusListener);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
            Intent intent = new Intent("action.AUDIO_PLAY_PAUSED");
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // After release, mediaPlayer is null. The stop and pause handlers check for null before
        // using it. Release is queued on the player thread after any pending messages.
        playerHandler.post(this::releasePlayer);
        if (playerThread != null && playerThread.isAlive()) {
            // quitSafely still runs messages already due, including the releasePlayer just posted,
            // before the looper stops.
            playerThread.quitSafely();
            playerThread = null;
        }
        Logger.d(TAG, "notify completion");
        super.onDestroy();
    }

    /**
     * stop() is called only while playing, then release() frees the player. Focus is abandoned
     * even when no player is left.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        AudioFocusHelper.abandonFocus(audioFocusListener);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null because the service is only started and never bound.
        return null;
    }

    /**
     * Consecutive message codes starting at 0x100: MSG_PLAY is 256, MSG_STOP 257 and MSG_PAUSE
     * 258.
     */
    class PlayMsg {
        static final int MSG_PLAY = 0x100;
        static final int MSG_STOP = MSG_PLAY + 1;
        static final int MSG_PAUSE = MSG_STOP + 1;
    }
}
