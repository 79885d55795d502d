/*
 * Adds a reminder list to the fields inherited from DeviceInfo.
 */
package mms;

import java.util.List;

/** A band's record with its alarms (see BandDevice). */
public class DeviceSettings extends DeviceInfo {
    public List<Reminder> reminders;
}
