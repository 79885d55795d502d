/*
 * Holds an immutable latitude and longitude pair, which GeoUtil takes and returns.
 */
package com.torsazo.wear.util;

/**
 * A latitude and longitude pair, in degrees.
 */
public class GeoPoint {
    private final double lat;
    private final double lng;

    public GeoPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
