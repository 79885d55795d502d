/*
 * Adapts the platform MediaPlayer to the video player library's media interface. prepare replaces
 * any old MediaPlayer with a new one that prepares asynchronously. The start, pause, seek, volume
 * and surface calls then reach it only while it exists, and position and duration read 0 without
 * one. Player events are posted to the main thread and go to whichever player view is current when
 * they run, or to nobody if none is.
 */
package mms;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZVideoPlayerManager;

/**
 * The video players' media engine: the platform's MediaPlayer plays the data source's address on
 * the player's surface, and the current player hears when it is prepared, ends or fails.
 */
public class VideoMediaInterface extends JZMediaInterface {
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer player;

    @Override
    public void prepare() {
        // Releasing first keeps at most one MediaPlayer alive.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(String.valueOf(jzDataSource.url));
            player.setOnPreparedListener(mp -> report(() -> JZVideoPlayerManager.getCurrentJzvd().onPrepared()));
            player.setOnCompletionListener(mp -> report(() -> JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion()));
            player.setOnErrorListener((mp, what, extra) -> {
                report(() -> JZVideoPlayerManager.getCurrentJzvd().onError(what, extra));
                // Returning true marks the error as handled, which keeps MediaPlayer from also
                // calling the completion listener.
                return true;
            });
            player.setVolume(leftVolume, rightVolume);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.w("VideoMediaInterface", "cannot play " + jzDataSource.url, e);
            // A failure in setDataSource or the setup reports error 1 with extra 0 to the current
            // player view.
            report(() -> JZVideoPlayerManager.getCurrentJzvd().onError(1, 0));
        }
    }

    private void report(Runnable event) {
        main.post(() -> {
            // The current view is looked up when the posted event runs, since it may have changed
            // or gone after the callback fired.
            if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                event.run();
            }
        });
    }

    @Override
    public void start() {
        super.start();
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        super.seekTo(time);
        if (player != null) {
            player.seekTo((int) time);
        }
    }

    @Override
    public void release() {
        super.release();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        super.setVolume(left, right);
        if (player != null) {
            player.setVolume(left, right);
        }
    }
}
