/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.upstream.DefaultDataSourceFactory: keeps the user agent it would
 * fetch with.
 */
package mms;

import android.content.Context;

/**
 * Only keeps its arguments and makes no data source; ExoPlayer's factory is a DataSource.Factory.
 */
public class DefaultDataSourceFactory {
    final String userAgent;
    final DefaultBandwidthMeter bandwidthMeter;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
        this.bandwidthMeter = bandwidthMeter;
    }
}
