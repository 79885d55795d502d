/*
 * The callback interface through which MediaManager passes player events, answer content,
 * products, audio sources and progress to a listener. getTag returns a string that identifies the
 * implementer.
 */
package mms;

import android.support.annotation.NonNull;

/** Listener of {@link MediaManager}: what the voice player does and what answers bring. */
public interface PlayerCallback {
    void onEvent(@NonNull PlayerEvent event);

    void onTtsPlayerInfo(@NonNull TtsPlayerInfo ttsPlayerInfo);

    void onProduct(@NonNull Product product);

    void onAudioSource(@NonNull BusLine audioSource, @NonNull String intent);

    void onProgress(double progress);

    String getTag();

    void onPlayStart();

    void onPlayStop();
}
