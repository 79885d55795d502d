// Stand-in for ExoPlayer's playback error (the ExoPlayer version the code uses is not served by
// any registry): an error that stopped playback.
package com.google.android.exoplayer2;

/**
 * Carries no type, unlike ExoPlayer's, which tells whether the source, a renderer or something
 * unexpected failed.
 */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
