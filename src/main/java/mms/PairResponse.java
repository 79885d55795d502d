/*
 * Response model; hardwear maps the JSON key of that spelling and stays null when the key is
 * absent.
 */
package mms;

import com.google.gson.annotations.SerializedName;

/** The band server's answer to a QR code or serial number: the band, or none. */
public class PairResponse {
    @SerializedName("hardwear")
    public HardwearInfo hardwear;
}
