/*
 * Stand-in for ExoPlayer 2 (r2.4; no matching version is served):
 * com.google.android.exoplayer2.source.ExtractorMediaSource: the media at a uri, with how it would
 * be fetched and read.
 */
package mms;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

/**
 * Reads nothing, so the listener's onLoadError is never called; ExoPlayer's source loads the uri
 * and reports failures on the handler.
 */
public class ExtractorMediaSource {
    final Uri uri;
    final DefaultDataSourceFactory dataSourceFactory;
    final DefaultExtractorsFactory extractorsFactory;
    final Handler eventHandler;
    final EventListener eventListener;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onLoadError(IOException error);
    }
}
