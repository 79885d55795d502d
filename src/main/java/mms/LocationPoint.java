package mms;

/** A point on the map, in degrees. */
public class LocationPoint {
    public double latitude;
    public double longitude;

    public LocationPoint() {
    }

    public LocationPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** A copy of the point, or the point 0, 0 when there is none. */
    public static LocationPoint from(LocationPoint point) {
        return point == null ? new LocationPoint() : new LocationPoint(point.latitude, point.longitude);
    }
}
