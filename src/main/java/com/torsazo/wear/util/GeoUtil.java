/*
 * Converts a point from BD-09 to GCJ-02 by shifting it, then applying small radius and angle
 * corrections in polar form.
 */
package com.torsazo.wear.util;

/**
 * Conversions between map coordinate systems.
 */
public class GeoUtil {
    /**
     * Pi scaled by 3000/180, used as the angular factor inside the sine and cosine corrections.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Converts a point given in Baidu's BD-09 coordinates to the GCJ-02 coordinates other maps use.
     */
    public static GeoPoint convertBaiduToGCJ(GeoPoint point) {
        double x = point.getLng() - 0.0065;
        double y = point.getLat() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // GeoPoint takes latitude first, so z times sin theta becomes the latitude and z times cos
        // theta the longitude.
        return new GeoPoint(z * Math.sin(theta), z * Math.cos(theta));
    }
}
