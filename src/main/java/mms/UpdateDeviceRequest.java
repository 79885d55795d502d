/*
 * Holds the three values sent to rename a device or move it to another room; nothing is checked
 * here.
 */
package mms;

/** A device's new name and room, as the smart-home cloud takes them. */
public class UpdateDeviceRequest {
    public long deviceId;
    public String nameAlias;
    public String tag;

    public UpdateDeviceRequest(long deviceId, String nameAlias, String tag) {
        this.deviceId = deviceId;
        this.nameAlias = nameAlias;
        this.tag = tag;
    }
}
