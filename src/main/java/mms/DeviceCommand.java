/*
 * Pairs a numeric device id with a command word; both fields are public and set by the
 * constructor.
 */
package mms;

/**
 * A command for a smart home device ("turn_on", "turn_off").
 */
public class DeviceCommand {
    public long deviceId;
    public String command;

    public DeviceCommand(long deviceId, String command) {
        this.deviceId = deviceId;
        this.command = command;
    }
}
