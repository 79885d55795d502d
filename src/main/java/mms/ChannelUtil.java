/*
 * Reads the app's CHANNEL meta-data from its own package info.
 */
package mms;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The channel the app was distributed through: the "CHANNEL" meta-data, else "official". */
public final class ChannelUtil {
    static final String DEFAULT_CHANNEL = "official";

    private ChannelUtil() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A missing meta-data bundle, a missing key or an unknown package all give the
            // default; toString lets a non-string value, such as a number, serve as the channel
            // name.
            Object channel = meta == null ? null : meta.get("CHANNEL");
            return channel == null ? DEFAULT_CHANNEL : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
