/*
 * Builds route URIs for two map apps and checks whether each is installed by package name. The
 * URIs come back as strings, which the caller parses and starts.
 */
package mms;

import android.net.Uri;

/** Routes to a place in the map apps (AMap, Baidu Maps): whether each is installed, its address. */
public final class NavigationHelper {
    /**
     * Package names used both for the install checks and, in the second app's case, inside its
     * intent URI.
     */
    static final String AMAP_PACKAGE = "com.autonavi.minimap";
    static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    private NavigationHelper() {
    }

    /**
     * Checked on every call, with no caching.
     */
    public static boolean isAmapInstalled() {
        return AppUtils.isAppInstalled(AppContextProvider.get(), AMAP_PACKAGE);
    }

    public static boolean isBaiduInstalled() {
        return AppUtils.isAppInstalled(AppContextProvider.get(), BAIDU_PACKAGE);
    }

    /** Baidu Maps' route to the point (Baidu coordinates), named by the address. */
    public static String baiduNavigationUri(String lat, String lng, String address, String source) {
        return "intent://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + Uri.encode(address)
                + "&mode=driving&src=" + source + "#Intent;scheme=bdapp;package=" + BAIDU_PACKAGE + ";end";
    }

    /** AMap's route to the point (AMap coordinates). */
    public static String amapNavigationUri(String source, String name, String lat, String lng) {
        // Only the name is encoded; source and coordinates are inserted as given.
        return "androidamap://route?sourceApplication=" + source + "&dname=" + Uri.encode(name)
                + "&dlat=" + lat + "&dlon=" + lng + "&dev=0&t=0";
    }
}
