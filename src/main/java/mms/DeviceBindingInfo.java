/*
 * Pairs the QR ticket with the band's serial number; both fields are public and set by the
 * constructor.
 */
package mms;

/** What binds a band to this account: its serial number and the ticket its QR code shows. */
public class DeviceBindingInfo {
    public String qrTicket;
    public String deviceSn;

    public DeviceBindingInfo(String qrTicket, String deviceSn) {
        this.qrTicket = qrTicket;
        this.deviceSn = deviceSn;
    }
}
