/*
 * Reads and opens the phone's system location setting.
 */
package mms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The phone's location setting, which Wi-Fi scans need.
 */
public final class LocationUtils {
    private LocationUtils() {
    }

    /**
     * True when either the GPS or the network provider is on, so network-only location counts too.
     * False when the location service is missing.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openLocationSettings(Activity activity) {
        // Only opens the system screen. Nothing here learns whether the user turned location on,
        // so isGpsEnabled must be read again afterwards.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
