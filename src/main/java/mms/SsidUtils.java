/*
 * A static-only helper; the private constructor blocks instances.
 */
package mms;

/**
 * Wi-Fi names as Android reports them may be quoted: normalize drops the quotes (null gives "").
 */
public final class SsidUtils {
    private SsidUtils() {
    }

    public static String normalize(String ssid) {
        if (ssid == null) {
            return "";
        }
        // Only a pair of enclosing quotes is stripped: "\"Home\"" gives Home and "\"\"" gives an
        // empty string, while a lone quote of length 1 stays as it is.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
