/*
 * Finds which supported map apps are installed and opens a route in the first one. Preference
 * follows the order of PACKAGES. Only the app named by MapUtil.MAP_PACKAGE gets a full route URI
 * with both ends and the mode; any other app gets a geo URI for the destination only.
 */
package mms;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed map apps that can navigate, and the start of a route in the first of them.
 */
public class NavigationApps {
    /**
     * Order is preference: navigate always uses the earliest entry found installed.
     */
    private static final String[] PACKAGES = {MapUtil.MAP_PACKAGE, "com.baidu.BaiduMap", "com.tencent.map"};

    /**
     * Asks PackageManager for each package in turn and keeps those it knows, so the result keeps
     * PACKAGES order. The list is empty when none is installed.
     */
    public static List<String> getInstalledApps() {
        List<String> installed = new ArrayList<>();
        PackageManager manager = AppContextProvider.getContext().getPackageManager();
        for (String name : PACKAGES) {
            // NameNotFoundException is the only sign of absence here, so it is swallowed.
            try {
                manager.getPackageInfo(name, 0);
                installed.add(name);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }

    /**
     * Starts a route from one point to another (mode: 0 drive, 1 transit, 2 walk) in the first
     * installed map app; does nothing when there is none.
     */
    public static void navigate(Context context, String from, String to, String fromLat, String fromLng,
                                String toLat, String toLng, int mode, String fromId, String toId, String title) {
        // Looks the apps up again on every call, so an install or removal since the last call
        // counts.
        List<String> apps = getInstalledApps();
        if (apps.isEmpty()) {
            return;
        }
        String app = apps.get(0);
        Uri uri;
        // Route-plan URI with both ends: names and ids are Uri.encode'd, coordinates go in as
        // given, and mode becomes t.
        if (MapUtil.MAP_PACKAGE.equals(app)) {
            uri = Uri.parse("amapuri://route/plan/?sid=" + Uri.encode(fromId) + "&slat=" + fromLat + "&slon=" + fromLng
                    + "&sname=" + Uri.encode(from) + "&did=" + Uri.encode(toId) + "&dlat=" + toLat + "&dlon=" + toLng
                    + "&dname=" + Uri.encode(to) + "&dev=0&t=" + mode);
        } else {
            // A geo URI keeps only the destination point and a label. The label is the title, or
            // the destination name when the title is null; from, the ids and mode are not used.
            uri = Uri.parse("geo:" + toLat + "," + toLng + "?q=" + Uri.encode(title == null ? to : title));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the package keeps the chosen app from being replaced by a chooser or another
        // handler.
        intent.setPackage(app);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
