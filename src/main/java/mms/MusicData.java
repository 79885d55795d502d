/*
 * A music answer: a payload with the found tracks and a play address, plus the name, logo and link
 * of the source. All of these are plain fields.
 */
package mms;

/**
 * A music answer: the tracks found (T, a MusicItem), the address that plays them, and their source.
 */
public class MusicData<T> {
    /**
     * Stays null until filled, and so does every field below; the getters return values as stored.
     */
    public MusicPayload payload;
    public String sourceName;
    public String sourceLogoUrl;
    public String sourceLink;

    public static class MusicPayload {
        public MusicItem[] items;
        /**
         * One address for the whole answer, separate from the per-track url of each MusicItem.
         */
        public String playUrl;

        public MusicItem[] getItems() {
            return items;
        }

        public String getPlayUrl() {
            return playUrl;
        }
    }

    public static class MusicItem {
        public String title;
        public String subtitle;
        public String coverUrl;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
