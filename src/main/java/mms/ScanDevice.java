/*
 * Holds one scan hit: the device name, address, signal strength and raw advertisement bytes,
 * stored as passed without copying.
 */
package mms;

/** What an earbud advertises while the OTA screens look for it. */
public class ScanDevice {
    public String name;
    public String address;
    public int rssi;
    public byte[] scanRecord;

    public ScanDevice(String name, String address, int rssi, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
