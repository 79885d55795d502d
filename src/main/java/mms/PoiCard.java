/*
 * Holds the places of a nearby answer as public fields with matching getters. PoiSegment.Entry
 * extends Poi, so both kinds of answer share this place shape.
 */
package mms;

/**
 * The places of a "nearby" answer.
 */
public class PoiCard {
    public Poi[] items;

    /**
     * One place: its name and title, distance, address and phone, and the route from here to it.
     */
    public static class Poi {
        public String name;
        public String title;
        /**
         * The distance is kept as text, not as a number, so sorting by it would first need
         * parsing.
         */
        public String distance;
        public String address;
        public String phone;
        /**
         * Together with endLocation, gives the two ends of the route to the place.
         */
        public LatLng startLocation;
        public LatLng endLocation;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public LatLng getStartLocation() {
            return startLocation;
        }

        public LatLng getEndLocation() {
            return endLocation;
        }
    }
}
