package mms;

/** HardwareInfo under the name the serial number pairing uses. */
public class HardwearInfo extends HardwareInfo {
}
