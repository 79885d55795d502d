/*
 * Data shape for a show answer: detail holds an array of entries, each with a page address, title,
 * description and picture address.
 */
package mms;

/**
 * A show answer as the voice cloud gives it: the shows found, each with its page and picture.
 */
public class ShowLine extends BusLine.Segment {
    public Detail detail;

    public static class Detail {
        /**
         * Segment here means ShowLine.Segment, not the BusLine.Segment that ShowLine extends.
         */
        public Segment[] segments;

        public Segment[] getSegments() {
            return segments;
        }
    }

    public static class Segment {
        public String url;
        public String title;
        public String desc;
        public String bitmapUrl;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getBitmapUrl() {
            return bitmapUrl;
        }
    }
}
