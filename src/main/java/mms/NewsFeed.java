/*
 * News items as voice answers list them, as plain fields.
 */
package mms;

/** News as the voice answers list them. */
public class NewsFeed {
    public Item[] items;

    public static class Item {
        public String id;
        public String source;
        public String title;
        public String url;
        public String[] images;
    }
}
