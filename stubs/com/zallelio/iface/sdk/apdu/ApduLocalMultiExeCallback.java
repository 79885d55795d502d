// Stand-in for the card SDK (not served by any registry): the channel to the card's secure
// element. The host that talks to the device implements it; ZytCardInfoUtil sends its commands
// through it.
package com.zallelio.iface.sdk.apdu;

import com.zallelio.iface.sdk.bean.Rapdu;

public interface ApduLocalMultiExeCallback {

    /**
     * Sends one command APDU, given as hex, to the card and returns its response.
     */
    Rapdu transiveAPDU(String apdu);
}
