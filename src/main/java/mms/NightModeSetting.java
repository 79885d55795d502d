/*
 * Night mode settings for the band: an on switch plus start and end hour and minute.
 * toDeviceSetting turns the times into the string the band is sent.
 */
package mms;

import java.util.Locale;

/** The band's night mode: whether it is on, and its quiet hours. */
public class NightModeSetting {
    public boolean isOpen;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    /** Off, from 22:00 to 07:00. */
    public static NightModeSetting createDefault() {
        // Minutes keep their default 0, so the hours run 22:00 to 07:00, across midnight.
        NightModeSetting setting = new NightModeSetting();
        setting.isOpen = false;
        setting.startHour = 22;
        setting.endHour = 7;
        return setting;
    }

    /** The quiet hours as the band is sent them, "22:00-07:00". */
    public String toDeviceSetting() {
        // Each field is padded to two digits, so 23, 5, 6, 30 gives "23:05-06:30". Locale.US keeps
        // the digits ASCII on any device.
        return String.format(Locale.US, "%02d:%02d-%02d:%02d", startHour, startMinute, endHour, endMinute);
    }
}
