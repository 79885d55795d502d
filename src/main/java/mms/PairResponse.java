package mms;

/** The band server's answer to a QR code or serial number: the band, or none. */
public class PairResponse {
    @cns(a = "hardwear")
    public HardwearInfo hardwear;
}
