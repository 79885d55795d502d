/*
 * Plain data for a hotel answer: an array of Hotel entries, each with public fields and getters
 * that return them as they are.
 */
package mms;

/**
 * The hotels of a hotel answer.
 */
public class HotelCard {
    /**
     * Stays null until something fills it, so check it before iterating.
     */
    public Hotel[] items;

    /** One hotel: name, tag, score (0 when unrated), price text, area and page. */
    public static class Hotel {
        public String id;
        public String name;
        public String tag;
        public float score;
        public String price;
        public String area;
        public String subArea;
        public String distanceLevel;
        public String imageUrl;
        public String url;

        /**
         * The getters add nothing to the fields, so callers may read either.
         */
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public float getScore() {
            return score;
        }

        public String getPrice() {
            return price;
        }

        public String getArea() {
            return area;
        }

        public String getSubArea() {
            return subArea;
        }

        public String getDistanceLevel() {
            return distanceLevel;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
