/*
 * Stores the time of the last automatic band firmware check and answers whether a day has passed
 * since then.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/** The band's firmware is looked for on its own at most once a day. */
public final class UpgradeCheckPolicy {
    private static final long INTERVAL = TimeUnit.DAYS.toMillis(1);

    private UpgradeCheckPolicy() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences("band_upgrade", Context.MODE_PRIVATE);
    }

    public static void markChecked() {
        prefs().edit().putLong("last_check", System.currentTimeMillis()).apply();
    }

    public static boolean shouldCheck() {
        // A missing timestamp reads as 0, so the first call on a device returns true. After
        // markChecked at time t, the result turns true again from t plus 86,400,000 ms.
        return System.currentTimeMillis() - prefs().getLong("last_check", 0) >= INTERVAL;
    }
}
