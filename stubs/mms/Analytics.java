/*
 * Stand-in: see the class comment. Listed in README.md, "Stand-ins".
 */
package mms;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics service of the earbud and watch pages: no report leaves the phone.
 * Each event is logged and the last ones are kept in memory.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();
    private static final int MAX_EVENTS = 100;
    private final List<String> events = new ArrayList<>();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String category, String action, String label, Object value, Object extra) {
        record(category, action, label, value);
    }

    public void logEvent(String category, String action, String label, Object extra) {
        record(category, action, label, extra);
    }

    public void logEvent(String category, String action, String label) {
        record(category, action, label, null);
    }

    public void trackEvent(String category, String action, String label, Object value, Object extra) {
        record(category, action, label, value);
    }

    public void trackEvent(String category, String action, String label, Object value) {
        record(category, action, label, value);
    }

    public void trackClick(String category, String action, String label, Object value, Object extra) {
        record(category, action, label, value);
    }

    public void onEvent(String category, String action, String label, Object value, Object extra) {
        record(category, action, label, value);
    }

    public List<String> getEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    private void record(String category, String action, String label, Object value) {
        String event = category + "/" + action + "/" + label + "/" + value;
        Log.d("Analytics", event);
        synchronized (events) {
            if (events.size() == MAX_EVENTS) {
                events.remove(0);
            }
            events.add(event);
        }
    }
}
