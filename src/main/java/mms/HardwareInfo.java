package mms;

/** A band as the band server knows it: its MAC address, serial number and binding ticket. */
public class HardwareInfo {
    @cns(a = "mac")
    public String mac;
    @cns(a = "sn")
    public String sn;
    @cns(a = "qr_ticket")
    public String qrTicket;
}
