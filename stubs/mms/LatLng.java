/*
 * Stand-in for a map point (AMap's LatLng, a final class) under the name LatLng: a latitude and a
 * longitude. The app's own point classes (LocationPoint) extend it, so they can be passed as one.
 */
package mms;

public class LatLng {
    /**
     * Fields can be changed here; AMap's LatLng has final fields.
     */
    public double latitude;
    public double longitude;

    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
