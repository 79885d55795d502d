/*
 * Pins the texts RepeatFormatter, DateUtils2 and TimeUtils produce, using the application context.
 * Fixed moments come from at(), which builds them in the default time zone, so expected clock
 * texts hold in whatever zone the run uses. Relative cases are built from the current time, so
 * they stay valid on any day.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

/** The texts the lists show for repeat days, dates and times. */
@RunWith(RobolectricTestRunner.class)
public class FormattingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Local-time instant with a 1-based month, turned into Calendar's 0-based month. clear() drops
     * the seconds and milliseconds getInstance would carry over from now, so at(2021, 5, 1, 8, 0)
     * is exactly 08:00:00.000 on 1 May 2021.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void repeatDaysNameTheWholeWeekWeekdaysAndWeekends() {
        // Repeat values are comma-separated day numbers, Sunday as 1 and Saturday as 7, as the
        // "7,2,1" case below shows; the full set and Monday to Friday get names of their own.
        assertEquals("Every day", RepeatFormatter.format(context, "1,2,3,4,5,6,7"));
        assertEquals("Weekdays", RepeatFormatter.format(context, "2,3,4,5,6"));
        // Order and spaces don't stop a named set matching: "7, 1" still reads as Weekends.
        assertEquals("Weekends", RepeatFormatter.format(context, "7, 1"));
        // Other sets list their days in week order, Sunday first, whatever order they come in.
        assertEquals("Sun Mon Sat", RepeatFormatter.format(context, "7,2,1"));
        // Unknown values are skipped; nothing left means no repeat.
        assertEquals("Once", RepeatFormatter.format(context, "9", "Once"));
        // The third argument is the text used when no day remains, here for an empty string.
        assertEquals("Once", RepeatFormatter.format(context, "", "Once"));
    }

    @Test
    public void repeatRowsValuesAreWhatTheFormatterReads() {
        // Built from the formatter's own constants, so the picker's values and the formatter agree
        // whatever numbers those constants hold.
        String picked = RepeatFormatter.MONDAY + "," + RepeatFormatter.FRIDAY;
        assertEquals("Mon Fri", RepeatFormatter.format(context, picked));
    }

    @Test
    public void postAgeGoesFromJustNowToTheDate() {
        long now = System.currentTimeMillis();
        // Thirty seconds back is still "Just now"; five minutes back is shown in minutes.
        assertEquals("Just now", DateUtils2.formatTime(context, now - 30_000));
        assertEquals("5 min ago", DateUtils2.formatTime(context, now - 5 * DateUtils2.MINUTE));
        // Yesterday at a fixed 09:05, so the label doesn't depend on the time of day the test
        // runs.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 9);
        yesterday.set(Calendar.MINUTE, 5);
        assertEquals("Yesterday 09:05", DateUtils2.formatTime(context, yesterday.getTimeInMillis()));
        // A date further back shows only its day, with no time.
        assertEquals("2001-02-03", DateUtils2.formatTime(context, at(2001, 2, 3, 10, 0)));
        // Times that come as text: milliseconds or a date and time.
        assertEquals("2001-02-03", DateUtils2.formatTime(context, String.valueOf(at(2001, 2, 3, 10, 0))));
        assertEquals("2001-02-03", DateUtils2.formatTime(context, "2001-02-03 10:00:00"));
        // Text that is neither a millisecond count nor a date and time gives an empty string.
        assertEquals("", DateUtils2.formatTime(context, "soon"));
    }

    @Test
    public void datesNearTodayGoByName() {
        Calendar day = Calendar.getInstance();
        assertEquals("Today", DateUtils2.formatDate(context, day.getTime()));
        // Adding a calendar day, not 24 hours, keeps this right across a daylight-saving change.
        day.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals("Tomorrow", DateUtils2.formatDate(context, day.getTime()));
        assertEquals("2020-12-31", DateUtils2.formatDate(context, new Date(at(2020, 12, 31, 8, 0))));
        assertEquals("", DateUtils2.formatDate(context, null));
    }

    @Test
    public void rangesAndRepeatsOfAgendaItems() {
        assertEquals("08:00 - 09:30",
                DateUtils2.formatRange(context, at(2021, 5, 1, 8, 0), at(2021, 5, 1, 9, 30)));
        // A range crossing midnight adds month-day to both ends, so 23:00 on 1 May to 01:00 on 2
        // May reads "05-01 23:00 - 05-02 01:00".
        assertEquals("05-01 23:00 - 05-02 01:00",
                DateUtils2.formatRange(context, at(2021, 5, 1, 23, 0), at(2021, 5, 2, 1, 0)));
        // An end of 0 shows the start time alone.
        assertEquals("08:00", DateUtils2.formatRange(context, at(2021, 5, 1, 8, 0), 0L));
        // A repeat unit with a count appends its label; a null unit with count 0 appends nothing.
        assertEquals("08:00 Every week", DateUtils2.formatRange(context, at(2021, 5, 1, 8, 0), "week", 1));
        assertEquals("08:00", DateUtils2.formatRange(context, at(2021, 5, 1, 8, 0), null, 0));
    }

    @Test
    public void agendaRemindersShowDayTimeAndRepeat() {
        com.torsazo.assistant.data.model.AgendaBean bean = new com.torsazo.assistant.data.model.AgendaBean();
        // A new bean has no reminder time and formats to an empty string; once one is set, date,
        // time and repeat label are joined.
        assertEquals("", DateUtils2.formatReminder(context, bean));
        bean.reminderTime = at(2020, 12, 31, 8, 0);
        bean.repeatUnit = "day";
        bean.repeatVal = 1;
        assertEquals("2020-12-31 08:00 Every day", DateUtils2.formatReminder(context, bean));
    }

    @Test
    public void calendarHeadersNameTheDayAndMonth() {
        // 1 May 2021 fell on a Saturday. dayOfMonth pads the day to two digits, while monthTitle
        // leaves the month unpadded.
        long saturday = at(2021, 5, 1, 12, 0);
        assertEquals("Saturday", DateUtils2.weekLabel(saturday));
        assertEquals("01", DateUtils2.dayOfMonth(saturday));
        assertEquals("2021-5", DateUtils2.monthTitle(saturday));
        assertTrue(DateUtils2.isSameDay(at(2021, 5, 1, 0, 0), at(2021, 5, 1, 23, 59)));
        // Same day and month in different years is not the same day, so the year takes part in the
        // comparison.
        assertFalse(DateUtils2.isSameDay(at(2021, 5, 1, 0, 0), at(2022, 5, 1, 0, 0)));
        assertTrue(DateUtils2.isSameMonth(at(2021, 5, 1, 0, 0), at(2021, 5, 31, 0, 0)));
        assertEquals("", DateUtils2.formatWeekday(8));
    }

    @Test
    public void durationsAndClockTimes() {
        // Durations are cut down to whole seconds: 5,999 ms shows as 0:05. 3,661,000 ms is 1 h 1
        // min 1 s, "1:01:01", so hours appear only when non-zero. A negative value shows 0:00.
        assertEquals("0:05", TimeUtils.formatDuration(5_999));
        assertEquals("1:01:01", TimeUtils.formatDuration(3_661_000));
        assertEquals("0:00", TimeUtils.formatDuration(-1));
        // Times of day sort as text, which the task list relies on.
        assertTrue(TimeUtils.formatTime(at(2021, 1, 1, 9, 59)).compareTo("10:00") < 0);
    }
}
