/*
 * A navigation answer whose routes are Entry items.
 */
package mms;

/**
 * A navigation answer: the routes found under a title, with a map of them.
 */
public class NavigationSegment extends BusLine.Route<NavigationSegment.Entry> {

    /**
     * One route with what starting it in a map app takes: its web page, the names and points of
     * both ends and the travel mode.
     */
    public static class Entry extends NavigationCard.Navigation {
        /**
         * These fields sit beside the inherited title, locations and type. The two sets are
         * separate fields and nothing here keeps them in step.
         */
        public String url;
        public String startName;
        public String endName;
        public LatLng startPoint;
        public LatLng endPoint;
        /**
         * Travel mode, separate from the inherited type.
         */
        public int mode;

        public String getUrl() {
            return url;
        }

        public String getStartName() {
            return startName;
        }

        public String getEndName() {
            return endName;
        }

        public LatLng getStartPoint() {
            return startPoint;
        }

        public LatLng getEndPoint() {
            return endPoint;
        }

        public int getMode() {
            return mode;
        }
    }
}
