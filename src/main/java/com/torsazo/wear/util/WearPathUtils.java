/*
 * Builds and matches data item paths that are grouped under a leading "/feature" segment.
 */
package com.torsazo.wear.util;

import android.net.Uri;

/** Paths of the data items shared with the watch: each feature keeps its items under "/FEATURE". */
public final class WearPathUtils {
    private WearPathUtils() {
    }

    /** "/weather_location/location_name" for feature "weather_location" and path "/location_name". */
    public static String pathWithFeature(String feature, String path) {
        // The path must not be null; "location_name" without a slash gives the same result as
        // "/location_name".
        return "/" + feature + (path.startsWith("/") ? path : "/" + path);
    }

    /** Whether a data item's address (a URI or a path) lies under the feature. */
    public static boolean isForFeature(String uri, String feature) {
        if (uri == null) {
            return false;
        }
        String path = uri.startsWith("/") ? uri : Uri.parse(uri).getPath();
        // The slash after the feature keeps "/weather_location_old" from matching feature
        // "weather_location".
        return path != null && (path.equals("/" + feature) || path.startsWith("/" + feature + "/"));
    }
}
