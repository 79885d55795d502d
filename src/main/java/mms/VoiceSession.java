/*
 * A process-wide holder for the current voice interaction, shared through one eagerly created
 * instance; VoicePresenter reads its location before asking the voice cloud.
 */
package mms;

/**
 * The state of the current voice interaction: whether the user let go of the hold-to-talk button,
 * whether the user ended listening by hand, and where the user is.
 */
public class VoiceSession {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final VoiceSession INSTANCE = new VoiceSession();

    private boolean holdReleased;
    private boolean manualEnd;
    /**
     * Null until set; VoicePresenter then falls back to the location manager's current location.
     */
    private CurrentLocation location;

    public static VoiceSession getInstance() {
        return INSTANCE;
    }

    public void setHoldReleased(boolean holdReleased) {
        this.holdReleased = holdReleased;
    }

    public void setManualEnd(boolean manualEnd) {
        this.manualEnd = manualEnd;
    }

    public void setLocation(CurrentLocation location) {
        this.location = location;
    }

    public CurrentLocation getLocation() {
        return location;
    }
}
