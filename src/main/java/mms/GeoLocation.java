package mms;

/** A map point in degrees, as the earbud settings pass it on to the find page. */
public class GeoLocation extends LocationPoint {

    public GeoLocation(double latitude, double longitude) {
        super(latitude, longitude);
    }

    /** A copy of the point, or the point 0, 0 when there is none. */
    public static GeoLocation fromPoint(LocationPoint point) {
        // The null case is left to LocationPoint.from; its two coordinates are then rebuilt as a
        // GeoLocation.
        LocationPoint copy = LocationPoint.from(point);
        return new GeoLocation(copy.latitude, copy.longitude);
    }
}
