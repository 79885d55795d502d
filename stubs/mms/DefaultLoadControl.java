/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.DefaultLoadControl, with ExoPlayer's default buffers: loads up to
 * 30 s ahead, starts with 2.5 s buffered (5 s after a rebuffer).
 */
package mms;

public class DefaultLoadControl implements LoadControl {
    private static final long MAX_BUFFER_US = 30_000_000L;
    private static final long START_BUFFER_US = 2_500_000L;
    private static final long REBUFFER_US = 5_000_000L;

    private final Allocator allocator = new Allocator() {
    };

    @Override
    public void onPrepared() {
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
            TrackSelectionArray trackSelections) {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onReleased() {
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs) {
        // Loads whenever under 30 s; ExoPlayer's control also stops at a byte target and, once
        // full, resumes only below a minimum buffer.
        return bufferedDurationUs < MAX_BUFFER_US;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, boolean rebuffering) {
        return bufferedDurationUs >= (rebuffering ? REBUFFER_US : START_BUFFER_US);
    }
}
