package mms;

import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens places in the installed map app through its URI scheme.
 */
public class MapUtil {
    static final String MAP_PACKAGE = "com.autonavi.minimap";

    public static boolean isMapInstalled() {
        try {
            // Any installed version counts; NameNotFoundException is the only sign that the app is
            // missing.
            AppContextProvider.getContext().getPackageManager().getPackageInfo(MAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The address that shows the named point on the map app, marking this app as its source.
     */
    public static String buildMapUri(String sourceApp, String name, String lat, String lng) {
        // The source app and the name are percent-encoded. lat and lng go in as given, so they
        // must already be plain decimal text.
        return "androidamap://viewMap?sourceApplication=" + Uri.encode(sourceApp)
                + "&poiname=" + Uri.encode(name) + "&lat=" + lat + "&lon=" + lng + "&dev=0";
    }
}
