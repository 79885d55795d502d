/*
 * Stores upgrade flags and band bindings in the private band_preferences file under prefixed keys:
 * upgrade.<firmware version> and binding.<normalised address>. Bindings are stored as Gson JSON.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** What the band part remembers beside the bands' records: firmware upgrades found, bindings. */
public final class BandPreferences {
    private static final String PREFS = "band_preferences";

    private BandPreferences() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the last check found a newer firmware than the given version. */
    public static boolean hasUpgrade(String firmwareVersion) {
        // The flag is kept per version string, so a band on a new version reads false until
        // setHasUpgrade is called for that version.
        return prefs().getBoolean("upgrade." + firmwareVersion, false);
    }

    public static void setHasUpgrade(String firmwareVersion, boolean hasUpgrade) {
        prefs().edit().putBoolean("upgrade." + firmwareVersion, hasUpgrade).apply();
    }

    /** The binding of the band with this address, or null when it was never paired here. */
    public static DeviceBindingInfo getBindingInfo(String mac) {
        // Every binding method normalises the address the same way, so save, get and remove use
        // the same key.
        String json = prefs().getString("binding." + MacAddressUtils.normalize(mac), null);
        return json == null ? null : new Gson().fromJson(json, DeviceBindingInfo.class);
    }

    public static void saveBindingInfo(String mac, DeviceBindingInfo info) {
        // apply writes to disk in the background, but a get right after it already sees the new
        // value in memory.
        prefs().edit().putString("binding." + MacAddressUtils.normalize(mac), new Gson().toJson(info)).apply();
    }

    public static void removeBindingInfo(String mac) {
        prefs().edit().remove("binding." + MacAddressUtils.normalize(mac)).apply();
    }
}
