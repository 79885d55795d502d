/*
 * Reports page life events to the Tracker singleton, each built by event() from the module, the
 * action key, the page and the page's current category. onShow stamps the page's start time in
 * shownAt and onHide takes it back out to report the elapsed span, so a hide without an earlier
 * show reports nothing. Activities map to pages by their simple class name.
 */
package com.torsazo.log.page;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import mms.Tracker;

/**
 * Follows the life of the pages of one module: onCreate and onDestroy report the page opening and
 * closing, and each onShow..onHide span is reported as a "page_show" event with its duration in
 * milliseconds. A page's category, once set, goes with its events.
 */
public class PageTracker {

    private final String module;
    /**
     * Keyed by page; a second onShow before onHide overwrites the start, so only the last span
     * counts.
     */
    private final Map<String, Long> shownAt = new HashMap<>();
    private final Map<String, String> categories = new HashMap<>();

    public PageTracker() {
        this(null);
    }

    public PageTracker(String module) {
        this.module = module;
    }

    public void setCategory(String page, String category) {
        categories.put(page, category);
    }

    public void onCreate(String page) {
        event("page_create", page).track();
    }

    public void onShow(String page) {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes; shown
        // at 1000 and hidden at 3500 gives duration "2500".
        shownAt.put(page, SystemClock.elapsedRealtime());
        event("page_show_start", page).track();
    }

    public void onHide(String page) {
        Long start = shownAt.remove(page);
        if (start == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - start;
        Tracker.Event event = event("page_show", page);
        event.extra("duration", String.valueOf(duration));
        event.track();
    }

    public void onDestroy(String page) {
        // Drops any open span without reporting it; the category is removed only after the destroy
        // event, so that event still carries it.
        shownAt.remove(page);
        event("page_destroy", page).track();
        categories.remove(page);
    }

    public void onResume(Activity activity) {
        onShow(pageOf(activity));
    }

    public void onPause(Activity activity) {
        onHide(pageOf(activity));
    }

    private Tracker.Event event(String action, String page) {
        return Tracker.getInstance().module(module).key(action).page(page)
                .category(categories.get(page));
    }

    private static String pageOf(Activity activity) {
        // A null activity gives a null page, which HashMap accepts as a key.
        return activity == null ? null : activity.getClass().getSimpleName();
    }
}
