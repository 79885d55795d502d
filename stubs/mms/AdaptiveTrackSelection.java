/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection: its Factory keeps the
 * bandwidth meter.
 */
package mms;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    /**
     * Only keeps the meter; ExoPlayer's Factory also creates track selections.
     */
    public static final class Factory {
        final DefaultBandwidthMeter bandwidthMeter;

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
