// Stand-in for the card SDK (not served by any registry): a card's response to one APDU, its
// data and its two-byte status word, both as hex.
package com.zallelio.iface.sdk.bean;

public class Rapdu {

    private final String rapdu;
    private final String sw;

    public Rapdu(String rapdu, String sw) {
        this.rapdu = rapdu;
        this.sw = sw;
    }

    public String getRapdu() {
        return rapdu;
    }

    public String getSw() {
        return sw;
    }
}
