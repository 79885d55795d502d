/*
 * Reads the selected speaker from PlaybackState on each call and turns a missing speaker or id
 * into an empty string, so callers never get null.
 */
package mms;

/**
 * The id of the speaker selected on the speaker page ("" when none is).
 */
public final class DeviceInfoProvider {
    private DeviceInfoProvider() {
    }

    public static String getDeviceId() {
        PlaybackState state = PlaybackState.getInstance();
        return state.deviceInfo == null || state.deviceInfo.deviceId == null ? ""
                : state.deviceInfo.deviceId;
    }
}
