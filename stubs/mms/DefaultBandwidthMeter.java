/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (a type only).
 */
package mms;

/**
 * Empty here; ExoPlayer's meter estimates bandwidth from transfers.
 */
public class DefaultBandwidthMeter {
}
