/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.ExoPlayerFactory.
 */
package mms;

import android.content.Context;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
            LoadControl loadControl) {
        // The context is unused here; ExoPlayer builds the player's renderers from it.
        return new SimpleExoPlayer(trackSelector, loadControl);
    }
}
