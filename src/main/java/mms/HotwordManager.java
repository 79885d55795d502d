/*
 * Keeps a process-wide hotword on/off flag, true until changed; volatile makes a write on one
 * thread visible to others.
 */
package mms;

/** Whether the voice engine listens for the hotword. */
public class HotwordManager {
    private static final HotwordManager INSTANCE = new HotwordManager();

    private volatile boolean hotwordEnabled = true;

    public static HotwordManager getInstance() {
        return INSTANCE;
    }

    public void setHotwordEnabled(boolean enabled) {
        hotwordEnabled = enabled;
    }
}
