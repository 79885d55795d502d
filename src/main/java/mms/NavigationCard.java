/*
 * Routes of a navigation answer, as plain fields with getters. The getters return values
 * unchanged; nothing here checks or converts them.
 */
package mms;

/**
 * The routes of a navigation answer.
 */
public class NavigationCard {
    /**
     * Null until filled from the answer.
     */
    public Navigation[] items;

    /**
     * One route: its title, length and destination address, and the points it runs between (type
     * is the travel mode: 0 drive, 1 transit, 2 walk).
     */
    public static class Navigation {
        public String title;
        public String distance;
        public String address;
        public String destinationName;
        public String region;
        public LatLng startLocation;
        public LatLng endLocation;
        /**
         * Travel mode code. NavigationApps.navigate takes the same codes as its mode argument.
         */
        public int type;

        public String getTitle() {
            return title;
        }

        public String getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public String getRegion() {
            return region;
        }

        public LatLng getStartLocation() {
            return startLocation;
        }

        public LatLng getEndLocation() {
            return endLocation;
        }

        public int getType() {
            return type;
        }
    }
}
