/*
 * The request body for the "actions" endpoint. The three nested types are the element kinds
 * callers put in the content list.
 */
package mms;

import java.util.List;

/**
 * What the user did with content, reported to the server: the account, the service, and the
 * actions (a list of Action, ActionItem or ActionEvent, as each caller reports).
 */
public class ActionRequest {
    public String wwid;
    public String service;
    @SuppressWarnings("rawtypes")
    public List content;

    /** An action on an object, e.g. reading an article. */
    public static class Action {
        public String type;
        public String name;
        public String objectType;
        public String objectId;
        /**
         * Set by the caller. Nothing here fixes its unit.
         */
        public long time;
        public String detail;
    }

    /** An action keyed by its value, e.g. liking a card's content. */
    public static class ActionItem {
        public String id;
        public String value;
        public String source;
        public String type;
        public long timestamp;
        public String extra;
    }

    /** An action of a client app, e.g. collecting a song. */
    public static class ActionEvent {
        public String action;
        public String client;
        public String appId;
        public long timestamp;
        public String url;
        public String extra;
    }
}
