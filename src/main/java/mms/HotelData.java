/*
 * Plain data for a hotel answer in another shape: an array of HotelItem entries holding title,
 * rating, price, place and links.
 */
package mms;

/**
 * The hotels of a hotel answer.
 */
public class HotelData {
    /**
     * Stays null until something fills it, so check it before iterating.
     */
    public HotelItem[] items;

    /**
     * One hotel: its name, rating (0 when unrated), price, address and page.
     */
    public static class HotelItem {
        public String title;
        public float rating;
        public String price;
        public String address;
        public String district;
        public String imageUrl;
        public String url;

        public String getTitle() {
            return title;
        }

        public float getRating() {
            return rating;
        }

        public String getPrice() {
            return price;
        }

        public String getAddress() {
            return address;
        }

        public String getDistrict() {
            return district;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
