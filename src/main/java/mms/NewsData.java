/*
 * Articles of a news answer: plain fields and getters, with no checking.
 */
package mms;

/**
 * The articles of a news answer.
 */
public class NewsData {
    /**
     * Null until filled.
     */
    public NewsItem[] items;

    /**
     * One article: its title, summary, pictures and page.
     */
    public static class NewsItem {
        public String title;
        public String desc;
        public String[] images;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String[] getImages() {
            return images;
        }

        public String getUrl() {
            return url;
        }
    }
}
