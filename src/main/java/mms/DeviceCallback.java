package mms;

/** The band's answer to a pages change. */
public class DeviceCallback extends BandCallback {
}
