package com.torsazo.wenwen.core.util;

import com.torsazo.streaming.location.GeoPoint;

/**
 * Converts between GCJ-02 (the location SDK's coordinates) and BD-09 (the Baidu map's), and measures
 * distances in metres.
 */
public class GeoUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double EARTH_RADIUS = 6378137.0;

    public static GeoPoint convertGCJToBaidu(GeoPoint point) {
        double x = point.getLng(), y = point.getLat();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return GeoPoint.parseFromDouble(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    public static GeoPoint convertBaiduToGCJ(GeoPoint point) {
        double x = point.getLng() - 0.0065, y = point.getLat() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return GeoPoint.parseFromDouble(z * Math.sin(theta), z * Math.cos(theta));
    }

    /**
     * Great-circle distance in metres.
     */
    public static double calculateDistance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLat()), lat2 = Math.toRadians(b.getLat());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLng() - a.getLng());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
