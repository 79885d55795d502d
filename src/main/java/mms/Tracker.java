/*
 * Events are built through the fluent Event, which collects fields and hands itself to dispatch on
 * track(). dispatch adds the tracker's account id and location, merges the extras and writes one
 * comma-separated key=value line. The many static and instance entry points are aliases that all
 * end in event(module) or builder(). Page trackers are cached per module under a lock. The account
 * id and location are plain fields read at dispatch time, so an event carries whatever was set
 * last.
 */
package mms;

import com.torsazo.log.page.PageTracker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analytics tracker. Every event names its module (the part of the app), an action, the page it
 * happened on and an optional label, category and extras; the account id and last location set on
 * the tracker go with it. Events are written as one line each to the log under the tag "Tracker".
 * Pages are followed by {@link PageTracker}s: one per module from {@link #forModule}, or a fresh
 * one per screen from {@link #createPageTracker}.
 */
public final class Tracker {

    public static final String TAG = "Tracker";

    private static final Tracker INSTANCE = new Tracker();

    /**
     * Filled lazily by forModule and never cleared, holding one tracker per distinct module
     * string.
     */
    private final Map<String, PageTracker> moduleTrackers = new HashMap<>();
    /**
     * Read at dispatch, not when an event is built, so a change here also reaches events built
     * earlier but tracked afterwards.
     */
    private String wwid;
    private Object location;

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public static Tracker get() {
        return INSTANCE;
    }

    public static Tracker instance() {
        return INSTANCE;
    }

    /** A new event builder without a module. */
    public static Event builder() {
        // Events from here have a null module, which dispatch leaves out of the line unless
        // module() is called.
        return new Event(INSTANCE);
    }

    public static Event event() {
        return builder();
    }

    /** A new event builder for the given module. */
    public Event event(String module) {
        // Each call returns a new Event, so events are never shared between callers.
        return new Event(this).module(module);
    }

    public Event newEvent(String module) {
        return event(module);
    }

    public Event module(String module) {
        return event(module);
    }

    public Event category(String module) {
        return event(module);
    }

    public Event pushEvent(String module) {
        return event(module);
    }

    /** The page tracker shared by all pages of a module. */
    public synchronized PageTracker forModule(String module) {
        // Synchronized, so two threads asking for the same new module get the same tracker rather
        // than each storing its own.
        PageTracker tracker = moduleTrackers.get(module);
        if (tracker == null) {
            tracker = new PageTracker(module);
            moduleTrackers.put(module, tracker);
        }
        return tracker;
    }

    public PageTracker getPageTracker(String module) {
        return forModule(module);
    }

    /** A page tracker of its own, for one screen. */
    public PageTracker createPageTracker(String module) {
        // Not cached: unlike forModule, each call gives a separate tracker.
        return new PageTracker(module);
    }

    public void setWwid(String wwid) {
        this.wwid = wwid;
    }

    public void setLocation(Object location) {
        this.location = location;
    }

    public void track(String module, String action, String page, String label,
            Map<String, String> extras) {
        // Leaves type unset, so these events carry no type field; trackClick is the same chain
        // with type "click".
        event(module).key(action).page(page).label(label).extras(extras).track();
    }

    public void track(String module, String action, String page, String label) {
        track(module, action, page, label, null);
    }

    public void trackEvent(String module, String action, String page, String label,
            Map<String, String> extras) {
        track(module, action, page, label, extras);
    }

    public void logEvent(String module, String action, String page, String label,
            Map<String, String> extras) {
        track(module, action, page, label, extras);
    }

    public void logEvent(String module, String action, String page) {
        track(module, action, page, null, null);
    }

    public void onEvent(String module, String action, String page, String label,
            Map<String, String> extras) {
        track(module, action, page, label, extras);
    }

    public void logAction(String module, String action, String page, String label,
            Map<String, String> extras) {
        track(module, action, page, label, extras);
    }

    public void trackClick(String module, String action, String page, String label,
            Map<String, String> extras) {
        event(module).click().key(action).page(page).label(label).extras(extras).track();
    }

    /** An event of the given page, without a page id. */
    public void logCustomEvent(String module, String action, String label,
            Map<String, String> extras) {
        // Passes a null page, so dispatch leaves the page field out of the line.
        track(module, action, null, label, extras);
    }

    void dispatch(Event event) {
        // LinkedHashMap keeps the fixed fields in this order, so every line lists module, type,
        // action, page, label, category, wwid and location first, skipping any that are null.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("module", event.module);
        fields.put("type", event.type);
        fields.put("action", event.action);
        fields.put("page", event.page);
        fields.put("label", event.label);
        fields.put("category", event.category);
        fields.put("wwid", wwid);
        fields.put("location", location == null ? null : String.valueOf(location));
        // Extras go in last. An extra whose key matches a fixed field replaces that field's value
        // but keeps the field's position.
        fields.putAll(event.extras);
        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Null values are skipped entirely. Example: module "home", type "click", action "ok"
            // and wwid "u1", with everything else null, give
            // module=home,type=click,action=ok,wwid=u1.
            if (field.getValue() != null) {
                if (line.length() > 0) {
                    line.append(',');
                }
                line.append(field.getKey()).append('=').append(field.getValue());
            }
        }
        Logger.info(TAG, line.toString());
    }

    /** A fluent event: {@code module("x").click().button("ok").page("main").track()}. */
    public static final class Event {
        private final Tracker tracker;
        /**
         * Insertion order is kept, so extras print in the order they were added; a later put of
         * the same key overwrites the earlier value.
         */
        private final Map<String, String> extras = new LinkedHashMap<>();
        String module;
        String type;
        String action;
        String page;
        String label;
        String category;

        Event(Tracker tracker) {
            this.tracker = tracker;
        }

        public Event module(String module) {
            this.module = module;
            return this;
        }

        public Event tag(String module) {
            return module(module);
        }

        public Event click() {
            type = "click";
            return this;
        }

        public Event simple() {
            type = "simple";
            return this;
        }

        public Event button(String button) {
            return key(button);
        }

        public Event key(String action) {
            this.action = action;
            return this;
        }

        public Event page(String page) {
            this.page = page;
            return this;
        }

        public Event label(String label) {
            this.label = label;
            return this;
        }

        public Event category(String category) {
            this.category = category;
            return this;
        }

        public Event extras(Map<String, String> extras) {
            if (extras != null) {
                // A null map is ignored. Entries are copied, so later changes to the caller's map
                // do not reach the event.
                this.extras.putAll(extras);
            }
            return this;
        }

        public Event extra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        /** Reports the opening of a page, reached from another one. */
        public void onCreate(String page, String from) {
            // Sets type "page" and action "page_create", puts the referring page in label, and
            // sends the event at once.
            type = "page";
            key("page_create").page(page).label(from).track();
        }

        public void track() {
            // Can be called more than once; each call logs another line with the event's current
            // fields.
            tracker.dispatch(this);
        }
    }
}
