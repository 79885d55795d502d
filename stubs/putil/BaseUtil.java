// Replacement for a helper of the bundled location SDK (not served by any registry): times,
// strings and mobile network codes.
package putil;

import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;

import java.nio.charset.Charset;

public class BaseUtil {

    /** Wall-clock time in milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** Milliseconds since boot, which no clock change moves. */
    public static long clock() {
        return SystemClock.elapsedRealtime();
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** UTF-8 bytes, or null for null. */
    public static byte[] getUTF8Bytes(String value) {
        return value == null ? null : value.getBytes(Charset.forName("UTF-8"));
    }

    /** Country codes run from 200 to 799; network codes have up to three digits. */
    public static boolean isValidMccMnc(int mcc, int mnc) {
        return mcc >= 200 && mcc <= 799 && mnc >= 0 && mnc <= 999;
    }

    /** The country code in the high 32 bits, the network code in the low ones. */
    public static long combine(int mcc, int mnc) {
        return ((long) mcc << 32) | (mnc & 0xFFFFFFFFL);
    }

    /** The location service, or null where the context cannot give it. */
    public static LocationManager saftyGetLocationManager(Context context) {
        try {
            return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
