package mms;

/**
 * Told when the devices of a device item change (bound, unbound or renamed).
 */
public interface DeviceListener {
    void onFragmentDeviceChanged();
}
