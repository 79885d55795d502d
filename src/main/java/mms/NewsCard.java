/*
 * Articles of a news answer, as plain fields with getters that return them unchanged.
 */
package mms;

/**
 * The articles of a news answer.
 */
public class NewsCard {
    /**
     * Null until filled from the answer.
     */
    public News[] items;

    /** One article: title, source, tags, time (s), pictures and page. */
    public static class News {
        public String title;
        public String source;
        public String[] tags;
        /**
         * Time value as received. It is 0 when the answer leaves it out.
         */
        public long time;
        public String[] images;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public String[] getTags() {
            return tags;
        }

        public long getTime() {
            return time;
        }

        public String[] getImages() {
            return images;
        }

        public String getUrl() {
            return url;
        }
    }
}
