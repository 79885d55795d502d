/*
 * Holds a deserialized assistant answer in private fields with getters, plus nested types for its
 * parts. data and extra are plain Objects, so they hold whatever the parser made of them until
 * setData replaces data with a typed object; getRoute then returns it only if that object is a
 * Route. Segment is the base of the card segments: Route adds a titled list of entries, and
 * BusLineSegment adds a DataResponse and the source it came from.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One online answer of the voice assistant: the query it answers, its message id and time, the
 * card to show (type, text, share text, hints), and the answer's data, whose shape depends on the
 * card (getData, getExtra).
 */
public class BusLine {
    private String id;
    private String messageId;
    private String query;
    private long queryTime;
    private long timestamp;
    private String type;
    private String cardType;
    private String url;
    private String shareText;
    private Content content;
    private Content reply;
    private HintInfo hintInfo;
    /**
     * Kept as a raw BusLineSegment, so its entry and response types are unknown here.
     */
    private BusLineSegment segment;
    /**
     * Until setData, Gson fills an Object field with maps, lists, strings, numbers or booleans,
     * never with the types below.
     */
    private Object data;
    private Object extra;

    public String getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getQuery() {
        return query;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getCardType() {
        return cardType;
    }

    /** The answer's audio or page. */
    public String getUrl() {
        return url;
    }

    public String getShareText() {
        return shareText;
    }

    /** The text the assistant says. */
    public Content getContent() {
        return content;
    }

    /** The text shown as the assistant's reply, which a card may change. */
    public Content getReply() {
        return reply;
    }

    public HintInfo getHintInfo() {
        return hintInfo;
    }

    public BusLineSegment getSegment() {
        return segment;
    }

    public Object getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    /** Sets the answer's data once it is read in the shape its card takes. */
    public void setData(Object data) {
        this.data = data;
    }

    /** The route or place list the answer's data holds, for the cards that show one; else null. */
    public Route getRoute() {
        // True only when setData was given a Route or one of its subclasses; the raw cast leaves
        // the entry type unchecked.
        return data instanceof Route ? (Route) data : null;
    }

    public static class Content {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /** Follow-up queries offered under the answer. */
    public static class HintInfo {
        private List<Item> items;

        /**
         * Null when the answer carries no hints.
         */
        public List<Item> getItems() {
            return items;
        }

        public static class Item {
            private String text;

            public String getText() {
                return text;
            }
        }
    }

    /** Queries suggested after the answer. */
    public static class Suggestion {
        public static class Item {
            private String text;

            public String getText() {
                return text;
            }
        }
    }

    /** The part of the answer a card shows: the query text it answers and its code. */
    public static class Segment {
        public String queryText;
        public String code;
        /** Named apart from the detail of answers that carry their own. */
        @SerializedName("segmentDetail")
        public Detail detail;

        /** What the segment is about, by name (a station, a place). */
        public static class Detail {
            public String name;

            public String getName() {
                return name;
            }
        }
    }

    /** A segment listing entries (routes, places) under a title, with a map of them. */
    public static class Route<E> extends Segment {
        public String title;
        /**
         * Gson cannot learn E from the raw class, so the entries only get their type when the
         * Route is read with E given.
         */
        public RouteContent<E> content;
    }

    public static class RouteContent<E> {
        public E[] entries;
        public String mapUrl;

        public E[] getEntries() {
            return entries;
        }

        public String getMapUrl() {
            return mapUrl;
        }
    }

    /** A segment whose entries the client shows from a DataResponse. */
    public static class BusLineSegment<E, P extends DataResponse<E>> extends Segment {
        public String type;
        /**
         * The response holds the entries, typed by P, which must be a DataResponse over the same
         * E.
         */
        public P response;
        public String sourceName;
        public String sourceLogoUrl;
        public String sourceUrl;
    }
}
