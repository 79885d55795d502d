/*
 * A holder class that is never instantiated. Its Listener interface is how a voice message's
 * player reports state, timeline, tracks, loading, position jumps and errors.
 */
package mms;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * What a voice message's player reports while it plays one.
 */
public final class PlayerEvents {
    private PlayerEvents() {
    }

    /**
     * Player events; playbackState uses the player's states (1 idle, 2 buffering, 3 ready, 4
     * ended).
     */
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onTimelineChanged(PlaybackTimeline timeline, Object manifest);

        void onTracksChanged(PlaybackTrackGroups trackGroups, PlaybackTrackSelections trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPositionDiscontinuity();

        /**
         * Receives ExoPlayer's own exception type, so every implementer depends on ExoPlayer.
         */
        void onError(ExoPlaybackException error);
    }
}
