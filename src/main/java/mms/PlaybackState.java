/*
 * A process-wide singleton whose two public fields the speaker page writes and the screens it
 * opens read. Nothing in this class copies or clears them.
 */
package mms;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.tichome.media.MediaSessionInfo;

/**
 * The speaker selected on the speaker page and what it plays, for the screens opened from there.
 */
public final class PlaybackState {
    private static final PlaybackState INSTANCE = new PlaybackState();

    public MediaSessionInfo mediaSessionInfo;
    public DeviceInfo deviceInfo;

    private PlaybackState() {
    }

    public static PlaybackState getInstance() {
        return INSTANCE;
    }
}
