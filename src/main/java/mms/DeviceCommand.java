package mms;

/**
 * A command for a smart home device ("turn_on", "turn_off").
 */
public class DeviceCommand {
    public String deviceId;
    public String command;

    public DeviceCommand(String deviceId, String command) {
        this.deviceId = deviceId;
        this.command = command;
    }
}
