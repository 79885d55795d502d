/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.Timeline under another name (a type only).
 */
package mms;

/**
 * Empty; ExoPlayer's Timeline describes the media's windows and periods.
 */
public class PlaybackTimeline {
}
