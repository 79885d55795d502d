/*
 * Holds a food answer's restaurants as plain fields with getters. Restaurant carries what a list
 * row shows, and RestaurantItem adds the category and area that a share text names, reusing the
 * score as its rating.
 */
package mms;

/**
 * The restaurants of a food answer.
 */
public class RestaurantData {
    /**
     * Typed as RestaurantItem, so every entry also has category and area fields, which can be
     * null.
     */
    public RestaurantItem[] items;

    /**
     * One restaurant as its list row shows it: name, cuisine tag, distance, score (0 to 5), price,
     * label codes (1 booking, 2 offer, 4 group deal, 8 delivery), picture and pages.
     */
    public static class Restaurant {
        public String id;
        public String title;
        public String tag;
        public String distance;
        public float score;
        public String price;
        public int[] labels;
        public String imageUrl;
        public String url;
        public String detailUrl;
        public String navigationUrl;

        /**
         * The getters return the fields as they are, including null values and the labels array
         * itself.
         */
        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getDistance() {
            return distance;
        }

        public float getScore() {
            return score;
        }

        public String getPrice() {
            return price;
        }

        public int[] getLabels() {
            return labels;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getNavigationUrl() {
            return navigationUrl;
        }
    }

    /**
     * A restaurant with what its share text names: its rating (0 when unrated), category and area.
     */
    public static class RestaurantItem extends Restaurant {
        public String category;
        public String area;

        /**
         * getRating and getScore read the same field, so a score of 0 for an unrated restaurant
         * shows as rating 0.
         */
        public float getRating() {
            return score;
        }

        public String getCategory() {
            return category;
        }

        public String getArea() {
            return area;
        }
    }
}
