/*
 * Normalizes MAC address text to upper case with a colon between each byte.
 */
package mms;

import java.util.Locale;

/** MAC addresses in the one form the band part keeps them: "E1:3F:80:55:59:AA". */
public final class MacAddressUtils {
    private MacAddressUtils() {
    }

    /**
     * Upper case, with a colon between the six bytes, whatever separators the address came with;
     * an address that is not twelve hex digits comes back upper case as it is ("" for null).
     */
    public static String normalize(String mac) {
        if (mac == null) {
            return "";
        }
        // Every non-hex character is dropped before counting: "e1-3f-80-55-59-aa" becomes
        // "E13F805559AA".
        String digits = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        if (digits.length() != 12) {
            // An input of the wrong length keeps its separators, only trimmed and upper-cased: "
            // ab:cd " gives "AB:CD".
            return mac.trim().toUpperCase(Locale.US);
        }
        StringBuilder normalized = new StringBuilder();
        // Takes the pairs at offsets 0, 2, … 10 and puts a colon before every pair but the first,
        // so "E13F805559AA" gives "E1:3F:80:55:59:AA".
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                normalized.append(':');
            }
            normalized.append(digits, i, i + 2);
        }
        return normalized.toString();
    }
}
