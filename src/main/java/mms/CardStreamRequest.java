/*
 * Plain request body for the card stream action calls: the wwid and service, plus content entries
 * carrying data, type, category, timestamp, title and extra.
 */
package mms;

import java.util.List;

/**
 * A change to the user's card stream: the contents to add or remove for a service.
 */
public class CardStreamRequest {
    public String wwid;
    public String service;
    public List<CardStreamContent> content;

    public static class CardStreamContent {
        public String data;
        public String type;
        public String category;
        public long timestamp;
        public String title;
        public String extra;
    }
}
