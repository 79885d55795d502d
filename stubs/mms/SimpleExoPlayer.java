/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.SimpleExoPlayer. It renders nothing: it keeps what it is given
 * (source, play-when-ready) and its state, which ends once a source is prepared, as there is
 * nothing to play, and tells its load control of each step.
 */
package mms;

public class SimpleExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private final DefaultTrackSelector trackSelector;
    private final LoadControl loadControl;
    private ExtractorMediaSource source;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer(DefaultTrackSelector trackSelector, LoadControl loadControl) {
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    public void prepare(ExtractorMediaSource source) {
        this.source = source;
        loadControl.onPrepared();
        // Empty renderers, groups and selections are passed, where ExoPlayer passes the ones it
        // selected.
        loadControl.onTracksSelected(new Renderer[0], new TrackGroupArray(), new TrackSelectionArray());
        // Goes straight to STATE_ENDED; ExoPlayer moves to STATE_BUFFERING and loads the source.
        playbackState = STATE_ENDED;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public void stop() {
        source = null;
        playbackState = STATE_IDLE;
        loadControl.onStopped();
    }

    public void release() {
        stop();
        loadControl.onReleased();
    }
}
