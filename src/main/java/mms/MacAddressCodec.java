/*
 * Delegates to MacAddressUtils.normalize, so its input and output follow that method's rules
 * exactly.
 */
package mms;

/** The MAC address the serial number lookup gives (twelve hex digits) in the band part's form. */
public final class MacAddressCodec {
    private MacAddressCodec() {
    }

    public static String decode(String mac) {
        return MacAddressUtils.normalize(mac);
    }
}
