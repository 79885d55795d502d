/*
 * A typed view over a DataResponse of StationInfo items; getStations returns the inherited items
 * as they are. StationInfo is a plain holder whose several getters serve different callers.
 */
package mms;

/**
 * The stations of a bus or subway station answer.
 */
public class StationResponse extends DataResponse<StationResponse.StationInfo> {

    public StationInfo[] getStations() {
        return items;
    }

    /**
     * One station: its name, distance, the lines that stop there (content), where it is (location,
     * also its point and position, and as "latitude,longitude" text) and where the user is.
     */
    public static class StationInfo {
        public String name;
        public String distance;
        public String content;
        public LatLng location;
        public LatLng currentLocation;

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }

        public String getContent() {
            return content;
        }

        public LatLng getLocation() {
            return location;
        }

        /**
         * getPoint and getPosition return the same location as getLocation.
         */
        public LatLng getPoint() {
            return location;
        }

        public LatLng getPosition() {
            return location;
        }

        public LatLng getCurrentLocation() {
            return currentLocation;
        }

        public String getLocationText() {
            // Joins latitude and longitude with a comma, so 39.9 and 116.4 give "39.9,116.4"; with
            // no location the result is "".
            return location == null ? "" : location.latitude + "," + location.longitude;
        }
    }
}
