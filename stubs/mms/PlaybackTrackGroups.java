/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.source.TrackGroupArray under another name.
 */
package mms;

/**
 * Holds no groups, where ExoPlayer's TrackGroupArray gives them by length and get.
 */
public class PlaybackTrackGroups extends TrackGroupArray {
}
