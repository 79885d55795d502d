/*
 * A latitude and longitude pair built on LatLng, whose latitude and longitude fields it reads
 * directly.
 */
package mms;

/** A point on the map, in degrees (a map LatLng, so it can be passed as one). */
public class LocationPoint extends LatLng {

    public LocationPoint() {
    }

    public LocationPoint(double latitude, double longitude) {
        super(latitude, longitude);
    }

    /** A copy of the point, or the point 0, 0 when there is none. */
    public static LocationPoint from(LocationPoint point) {
        // Always a new object, never the argument itself.
        return point == null ? new LocationPoint() : new LocationPoint(point.latitude, point.longitude);
    }
}
