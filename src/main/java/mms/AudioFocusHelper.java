/*
 * Static wrappers over AudioManager that gain and give back lasting focus on the music stream. The
 * variants without a context use the application context from AppContextProvider.
 */
package mms;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and gives back the music stream's audio focus.
 */
public final class AudioFocusHelper {

    private AudioFocusHelper() {
    }

    private static AudioManager audioManager(Context context) {
        // The system service is fetched from the application context, so the manager is never held
        // through a short-lived activity.
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** True when the focus was granted. */
    public static boolean requestFocus(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        return audioManager(context).requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static boolean request(AudioManager.OnAudioFocusChangeListener listener) {
        return requestFocus(AppContextProvider.getContext(), listener);
    }

    public static void abandonFocus(AudioManager.OnAudioFocusChangeListener listener) {
        audioManager(AppContextProvider.getContext()).abandonAudioFocus(listener);
    }

    /**
     * abandon and abandonFocus make the same call. Pass the same listener given to the request so
     * the system drops that request.
     */
    public static void abandon(AudioManager.OnAudioFocusChangeListener listener) {
        abandonFocus(listener);
    }
}
