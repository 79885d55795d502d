package mms;

/**
 * A device page fragment that rebuilds itself when the devices of its item change.
 */
public interface FragmentDeviceListener extends DeviceListener {
}
