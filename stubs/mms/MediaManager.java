/*
 * Stand-in: see the class comment. Listed in README.md, "Stand-ins".
 */
package mms;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The voice player of the earbud pages. Audio addresses play through the phone's media player.
 * Stand-in for the voice cloud, which can't be reached: a spoken text or a query gets no audio, so
 * it starts and stops at once.
 */
public class MediaManager {
    private static final MediaManager INSTANCE = new MediaManager();

    private final List<PlayerCallback> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;

    public static MediaManager getInstance() {
        return INSTANCE;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void addListener(PlayerCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerCallback listener) {
        listeners.remove(listener);
    }

    /** Plays an audio address, or speaks a text; {@code interrupt} stops what plays first. */
    public void play(String source, boolean interrupt) {
        if (interrupt) {
            stop();
        }
        if (source != null && source.matches("(?i)(https?|file|content)://.*")) {
            playUrl(source);
        } else {
            notifyStart();
            notifyStop();
        }
    }

    private void playUrl(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                notifyStart();
            });
            mediaPlayer.setOnCompletionListener(mp -> stop());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stop();
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("MediaManager", "play " + url + ": " + e);
            stop();
        }
    }

    /** Sends a query to the voice cloud; with no cloud there is no answer to play. */
    public void query(QueryRequest request) {
        stop();
        notifyStart();
        notifyStop();
    }

    public void stop() {
        if (player != null) {
            MediaPlayer mediaPlayer = player;
            player = null;
            mediaPlayer.release();
            notifyStop();
        }
    }

    private void notifyStart() {
        handler.post(() -> {
            for (PlayerCallback listener : listeners) {
                listener.onPlayStart();
            }
        });
    }

    private void notifyStop() {
        handler.post(() -> {
            for (PlayerCallback listener : listeners) {
                listener.onPlayStop();
            }
        });
    }
}
