/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.LoadControl, which decides when the player loads and starts (times
 * in microseconds).
 */
package mms;

public interface LoadControl {
    void onPrepared();

    void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

    void onStopped();

    void onReleased();

    Allocator getAllocator();

    boolean shouldContinueLoading(long bufferedDurationUs);

    boolean shouldStartPlayback(long bufferedDurationUs, boolean rebuffering);
}
