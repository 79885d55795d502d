/*
 * Bean for a location answer: the place data sits in the nested payload and is read through
 * LocationInfo's getters.
 */
package mms;

/**
 * A "where is" answer: the place, its map picture and its coordinates.
 */
public class Location {
    public LocationInfo payload;

    public static class LocationInfo {
        public String name;
        public String mapImageUrl;
        /**
         * Plain doubles, 0 until they are set.
         */
        public double latitude;
        public double longitude;

        public String getName() {
            return name;
        }

        public String getMapImageUrl() {
            return mapImageUrl;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
