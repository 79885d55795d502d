package mms;

/**
 * One bound device of a device item, as cached for other screens: its id, name and model.
 */
public class DeviceDetail {
    public String deviceId;
    public String deviceName;
    public String model;

    public DeviceDetail() {
    }

    public DeviceDetail(String deviceId, String deviceName, String model) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.model = model;
    }
}
