/*
 * Holds only the listener type for device channel state changes; the class itself cannot be
 * instantiated.
 */
package mms;

/**
 * The states of the message channels to the devices.
 */
public final class ChannelStateManager {
    private ChannelStateManager() {
    }

    /**
     * Told when a device's channel changes state (1 available, 3 failed, other values
     * unavailable).
     */
    public interface ChannelStateListener {
        void onAvailableChanged(String deviceId, int channelType, int state);
    }
}
