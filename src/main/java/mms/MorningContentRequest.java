/*
 * Request body for switching morning call contents: the session it belongs to and the items to
 * change.
 */
package mms;

/**
 * The morning call contents to switch: each item names a content type ("weather",
 * "trafficcontrol") and its value (1 on, 0 off).
 */
public class MorningContentRequest {
    public String sessionId;
    public java.util.List<Item> items;

    public static class Item {
        public String type;
        public int value;
    }
}
