/*
 * Holds the answer's videos as a plain array, null unless set; each item's getters return its
 * fields unchanged.
 */
package mms;

/**
 * The videos of a video answer.
 */
public class VideoData {
    public VideoItem[] items;

    /**
     * One video: its title, cover and page.
     */
    public static class VideoItem {
        public String title;
        public String imageUrl;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
