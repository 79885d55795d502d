/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.trackselection.TrackSelectionArray under another name.
 */
package mms;

/**
 * Holds no selections, where ExoPlayer's TrackSelectionArray gives them by length and get.
 */
public class PlaybackTrackSelections extends TrackSelectionArray {
}
