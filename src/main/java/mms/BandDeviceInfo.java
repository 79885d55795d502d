/*
 * Adds night mode, screen mode, sedentary reminders and wearing style to the settings inherited
 * from DeviceSettings. BandManager.reload refills screen mode and wearing style.
 */
package mms;

import com.lifesense.ble.bean.PedometerSedentaryInfo;
import com.lifesense.ble.bean.constant.PedometerScreenMode;
import com.lifesense.ble.bean.constant.PedometerWearingStyles;

import java.util.List;

/** A band's record with its preferences (see BandDevice). */
public class BandDeviceInfo extends DeviceSettings {
    public NightModeSetting nightMode;
    public PedometerScreenMode screenMode;
    public List<PedometerSedentaryInfo> sedentaryInfos;
    public PedometerWearingStyles wearingStyle;
}
