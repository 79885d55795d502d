/*
 * Builds the request signature as the lowercase hex MD5 of the timestamp's decimal digits in
 * UTF-8; the 16 digest bytes give 32 characters.
 */
package mms;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Signs the serial number lookup: the hex MD5 of the request's time. */
public final class PairKeys {
    private PairKeys() {
    }

    public static String sign(long timestamp) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(timestamp).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking turns byte -1 into 255, which prints as ff, and %02x pads small values,
                // so 10 gives 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
