/*
 * Holds a search answer as an array of items, each with a title, summary, source name and page
 * address behind plain getters.
 */
package mms;

/**
 * The results of a web search answer.
 */
public class SearchData {
    public Item[] items;

    /** One result. */
    public static class Item {
        public String title;
        public String summary;
        public String source;
        public String webPageUrl;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getSource() {
            return source;
        }

        public String getWebPageUrl() {
            return webPageUrl;
        }
    }
}
