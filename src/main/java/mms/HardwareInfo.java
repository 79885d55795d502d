/*
 * Gson model of a band's record; SerializedName fixes the JSON keys, so the fields can be renamed
 * without changing the format.
 */
package mms;

import com.google.gson.annotations.SerializedName;

/** A band as the band server knows it: its MAC address, serial number and binding ticket. */
public class HardwareInfo {
    @SerializedName("mac")
    public String mac;
    @SerializedName("sn")
    public String sn;
    @SerializedName("qr_ticket")
    public String qrTicket;
}
