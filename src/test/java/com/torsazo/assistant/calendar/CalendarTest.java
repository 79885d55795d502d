/*
 * Drives the calendar screens against a provider registered under the calendar authority, which
 * answers with one fixed event, plus an agenda row in the app's database. The list test waits for
 * three rows, lays the list out and checks the event row, the agenda row and the empty-today
 * marker. It then opens the event and waits for its details, including the reminder, which loads
 * after the screen starts.
 */
package com.torsazo.assistant.calendar;

import static com.torsazo.assistant.ShellTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import mms.Database;
import mms.SessionInfo;

/**
 * The schedule: the phone calendar's events (from Android's calendar provider) and the app's
 * agendas around today, and an event's details with its repeat and reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /** Tomorrow at ten: the day has nothing else, and today has nothing (a marker stands for it). */
    static final long TOMORROW_AT_TEN;

    static {
        // Computed once when the class loads. Seconds and milliseconds keep the load time's
        // values.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_YEAR, 1);
        day.set(java.util.Calendar.HOUR_OF_DAY, 10);
        day.set(java.util.Calendar.MINUTE, 0);
        TOMORROW_AT_TEN = day.getTimeInMillis();
    }

    /** The phone's calendar: one weekly event tomorrow at ten, reminded 15 minutes before. */
    public static class PhoneCalendar extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection. MatrixCursor rejects a row of a different
            // length, so the values below must keep the number and order of the app's instances
            // projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection, arguments and time range are ignored, so the event comes back for any
            // period asked about. Other paths get an empty cursor.
            if (uri.getPath().startsWith("/instances")) {
                cursor.addRow(new Object[]{7L, "Team meeting", "Plans", "Room 1", TOMORROW_AT_TEN,
                        TOMORROW_AT_TEN + TimeUnit.HOURS.toMillis(1), 0, "FREQ=WEEKLY;BYDAY=MO"});
            } else if (uri.getPath().startsWith("/reminders")) {
                cursor.addRow(new Object[]{15});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // From here on, queries to CalendarContract's authority reach PhoneCalendar.
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        SessionInfo.signIn("u1", "w1", "token", "nick", null, null);
        // Clears rows an earlier test may have left, so the count below covers only this test's
        // rows.
        Database.db().delete("agendas", null, null);
        Database.db().delete("alarms", null, null);
    }

    @After
    public void tearDown() {
        // Butter Knife takes one click a frame: the frame ends before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SessionInfo.logout();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListMergesCalendarEventsAndAgendasAndOpensAnEvent() throws Exception {
        ContentValues agenda = new ContentValues();
        agenda.put("uuid", "a1");
        agenda.put("note", "Buy milk");
        // Two hours after the event, at noon tomorrow, so it sorts after the event into the third
        // row.
        agenda.put("reminder_time", TOMORROW_AT_TEN + TimeUnit.HOURS.toMillis(2));
        agenda.put("sync_opt", 0);
        Database.db().insert("agendas", null, agenda);

        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        RecyclerView list = (RecyclerView) calendar.findViewById(R.id.list);
        // today's marker, the event, the agenda
        awaitTicking(() -> list.getAdapter().getItemCount() == 3);
        // A fixed 1000 by 3000 layout binds all three rows as children, so getChildAt reaches them
        // in order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        View event = list.getChildAt(1);
        assertEquals("Team meeting", text(event, R.id.content));
        // The time line ends with the event's location.
        assertTrue(text(event, R.id.time).endsWith("Room 1"));
        // Today has no items, so its marker row keeps the card invisible.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.card).getVisibility());
        assertEquals("Buy milk", text(list.getChildAt(2), R.id.content));

        event.performClick();
        Intent open = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CalendarDetailActivity.class.getName(), open.getComponent().getClassName());

        CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class, open).setup().get();
        // The reminder arrives after setup, so the test waits for its minutes before checking the
        // title. The weekly rule shows as the per_week string.
        awaitTicking(() -> text(detail.getWindow().getDecorView(), R.id.alarm).contains("15"));
        assertEquals("Team meeting", text(detail.getWindow().getDecorView(), R.id.calendar_title));
        assertEquals(detail.getString(R.string.per_week), text(detail.getWindow().getDecorView(), R.id.repeat));
    }
}
