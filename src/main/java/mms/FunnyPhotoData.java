package mms;

import java.util.List;

/**
 * The posts of a funny pictures answer.
 */
public class FunnyPhotoData {
    public Item[] items;

    /** One post: title, source, number of comments, time (s), pictures and page. */
    public static class Item {
        public String title;
        public String source;
        public int comments;
        public long time;
        /**
         * No default list is created, so it stays null unless filled.
         */
        public List<String> pics;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public int getComments() {
            return comments;
        }

        public long getTime() {
            return time;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getUrl() {
            return url;
        }
    }
}
