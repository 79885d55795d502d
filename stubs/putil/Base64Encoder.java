// Replacement for a helper of the bundled location SDK (not served by any registry): Base64 on one
// line, by Android's Base64.
package putil;

import android.util.Base64;

public class Base64Encoder {

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
