/*
 * Adds a detail of trip segments and a listing page to BusLine.Segment; its nested Segment is a
 * different type from the one it extends.
 */
package mms;

/**
 * A train answer as the voice cloud gives it: the trips found and the page that lists them.
 */
public class TrainLine extends BusLine.Segment {
    public Detail detail;

    public static class Detail {
        /**
         * Refers to TrainLine.Segment, the nested type below, not to BusLine.Segment.
         */
        public Segment[] segments;
        public String url;

        public Segment[] getSegments() {
            return segments;
        }

        public String getUrl() {
            return url;
        }
    }

    /** One trip: its date ("yyyy-MM-dd") and where it runs from and to. */
    public static class Segment {
        public String date;
        public String from;
        public String to;

        public String getDate() {
            return date;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }
    }
}
