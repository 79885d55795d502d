/*
 * A single shared instance that stops answer audio by stopping MediaPlayService. It can be called
 * from any screen.
 */
package mms;

import android.content.Context;
import android.content.Intent;

import com.torsazo.assistant.ui.main.voice.template.service.MediaPlayService;

/**
 * Controls the playback of answer audio, which MediaPlayService plays.
 */
public class PlaybackManager {
    private static final PlaybackManager INSTANCE = new PlaybackManager();

    public static PlaybackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stops whatever answer audio is playing.
     */
    public void stop() {
        // Uses the application context, so no activity has to be alive. Calling stopService on a
        // service that is not running does nothing.
        Context context = AppContextProvider.getContext();
        context.stopService(new Intent(context, MediaPlayService.class));
    }
}
