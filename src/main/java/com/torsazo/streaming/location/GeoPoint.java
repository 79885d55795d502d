/*
 * Holds a point in degrees, built from numbers or from text, with 0,0 serving as the "unknown"
 * value that isValid() refuses.
 */
package com.torsazo.streaming.location;

/**
 * A latitude and longitude in degrees.
 */
public class GeoPoint {
    private double lat;
    private double lng;

    public GeoPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public static GeoPoint parseFromDouble(double lat, double lng) {
        return new GeoPoint(lat, lng);
    }

    /**
     * Text that is no number gives the point 0,0, which isValid() refuses.
     */
    public static GeoPoint parseFromString(String lat, String lng) {
        try {
            // A null string fails on trim() and is caught along with the parse errors, so it also
            // gives 0,0.
            return new GeoPoint(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
        } catch (RuntimeException e) {
            return new GeoPoint(0, 0);
        }
    }

    /**
     * "lat,lng".
     */
    public static GeoPoint parseFromStringComma(String latLng) {
        // split drops trailing empty parts, so "39.9," has one part and gives 0,0; parts after the
        // second are ignored.
        String[] parts = latLng == null ? new String[0] : latLng.split(",");
        return parts.length < 2 ? new GeoPoint(0, 0) : parseFromString(parts[0], parts[1]);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isValid() {
        // Rejects exactly 0,0 and anything out of range; NaN fails both range checks, so a parsed
        // "NaN" is invalid too.
        return (lat != 0 || lng != 0) && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    @Override
    public String toString() {
        // Prints "lat,lng", the form parseFromStringComma reads back.
        return lat + "," + lng;
    }
}
