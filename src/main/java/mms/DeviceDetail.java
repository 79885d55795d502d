/*
 * A plain holder with public fields: the empty constructor leaves the strings null and deviceType
 * 0, and the other constructor sets all four.
 */
package mms;

/**
 * One bound device of a device item, as cached for other screens: its id, name, model and type.
 */
public class DeviceDetail {
    public String deviceId;
    public String deviceName;
    public String model;
    public int deviceType;

    public DeviceDetail() {
    }

    public DeviceDetail(String deviceId, String deviceName, String model, int deviceType) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.model = model;
        this.deviceType = deviceType;
    }
}
