/*
 * Stand-in for cn.jzvd.JZMediaInterface (JiaoZi video player, not served): the media engine the
 * player drives through JZMediaManager. This default has no engine: it plays nothing, and keeps its
 * state (playing, position, volume). An app engine extends it, plays jzDataSource on the surface,
 * and reports to the current player (JZVideoPlayerManager.getCurrentJzvd()) on the main thread:
 * onPrepared() once prepared, onAutoCompletion() at the end, onError(what, extra) on failure.
 */
package cn.jzvd;

import android.view.Surface;

public class JZMediaInterface {
    public JZDataSource jzDataSource;
    protected boolean playing;
    protected long position;
    protected float leftVolume = 1;
    protected float rightVolume = 1;

    public void prepare() {
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long time) {
        position = time;
    }

    public void release() {
        playing = false;
        position = 0;
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * Always 0 in this stub, so the progress timer reports 0%; in JiaoZi this class and
     * getDuration are abstract, and the app's engine gives the real duration.
     */
    public long getDuration() {
        return 0;
    }

    public void setSurface(Surface surface) {
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }
}
