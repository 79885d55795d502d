/*
 * Turns rows of Android's calendar provider into event items. queryInRange wraps events in a
 * deferred Observable, and events reads one item per occurrence from the Instances table.
 * queryReminderMinutes reads a single reminder row for one event. Neither Observable does anything
 * until subscribed, and then it queries on the subscribing thread, so callers pick the thread with
 * subscribeOn.
 */
package mms;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Reads the phone's calendar through Android's calendar provider. */
public final class AlarmManager {

    /**
     * This order fixes the indexes that events reads, 0 for EVENT_ID through 7 for RRULE, so
     * adding or moving a column means changing those getters too.
     */
    private static final String[] INSTANCE_COLUMNS = {
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.RRULE};

    private AlarmManager() {
    }

    /** The events that take place between start and end (ms), one item per occurrence. */
    public static Observable<List<CalendarItems.EventItemData>> queryInRange(Context context, long start, long end) {
        return Observable.fromCallable(() -> events(context, start, end));
    }

    static List<CalendarItems.EventItemData> events(Context context, long start, long end) {
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes the range as two path segments, start then end in ms, and the
        // provider expands repeating events into one row per occurrence inside it.
        ContentUris.appendId(uri, start);
        ContentUris.appendId(uri, end);
        List<CalendarItems.EventItemData> items = new ArrayList<>();
        // Rows come sorted by BEGIN ascending, and try-with-resources closes the cursor even when
        // reading a row throws.
        try (Cursor c = context.getContentResolver().query(uri.build(), INSTANCE_COLUMNS, null, null,
                CalendarContract.Instances.BEGIN + " ASC")) {
            // A null cursor ends the loop at once and leaves an empty list.
            while (c != null && c.moveToNext()) {
                CalendarItems.EventItemData item = new CalendarItems.EventItemData();
                item.id = c.getLong(0);
                item.title = c.getString(1);
                item.description = c.getString(2);
                item.location = c.getString(3);
                item.startTime = c.getLong(4);
                item.endTime = c.getLong(5);
                item.allDay = c.getInt(6);
                item.rrule = c.getString(7);
                items.add(item);
            }
        }
        return items;
    }

    /** How many minutes before the event its first reminder is, or null when it has none. */
    public static Observable<Integer> queryReminderMinutes(Context context, long eventId) {
        return Observable.fromCallable(() -> {
            try (Cursor c = CalendarContract.Reminders.query(context.getContentResolver(), eventId,
                    new String[]{CalendarContract.Reminders.MINUTES})) {
                // Only the first row is read, in whatever order the provider returns. With no
                // reminder rows the callable yields null, and the rx Observable emits that null as
                // a value.
                return c != null && c.moveToFirst() ? c.getInt(0) : null;
            }
        });
    }
}
