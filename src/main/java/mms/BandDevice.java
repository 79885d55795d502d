/*
 * A record that BandDeviceStore stores as JSON. Its address comes from the embedded SDK
 * description.
 */
package mms;

import com.lifesense.ble.bean.LsDeviceInfo;

/**
 * One band's record as BandDeviceStore keeps it: the band as the SDK describes it (deviceInfo)
 * and, through its bases, the settings last read from or sent to it (DeviceInfo: heart rate,
 * messages, calls and pages; DeviceSettings: alarms; BandDeviceInfo: preferences). The pages read
 * the record under whichever of these names they use.
 */
public class BandDevice extends BandDeviceInfo {
    public LsDeviceInfo deviceInfo;

    public String getAddress() {
        // Returns null while deviceInfo is unset. BandDeviceStore.findOrCreate always fills
        // deviceInfo for the records it makes.
        return deviceInfo == null ? null : deviceInfo.getMacAddress();
    }
}
