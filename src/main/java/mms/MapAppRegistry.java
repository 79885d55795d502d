/*
 * Builds a new list of the supported map app packages found installed.
 */
package mms;

import java.util.ArrayList;
import java.util.List;

/** The map apps installed on the phone that a route can be opened in. */
public final class MapAppRegistry {
    private MapAppRegistry() {
    }

    /**
     * AMap comes before Baidu when both are installed. The list is empty, never null, when neither
     * is.
     */
    public static List<String> getInstalledApps() {
        List<String> apps = new ArrayList<>();
        if (NavigationHelper.isAmapInstalled()) {
            apps.add(NavigationHelper.AMAP_PACKAGE);
        }
        if (NavigationHelper.isBaiduInstalled()) {
            apps.add(NavigationHelper.BAIDU_PACKAGE);
        }
        return apps;
    }
}
