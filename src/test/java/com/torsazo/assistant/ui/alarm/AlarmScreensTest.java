/*
 * Tests the alarm list, detail, repeat and tag screens, and holds the static helpers that
 * AgendaScreensTest imports. Alarms are saved through AgendaManager and read back from
 * ItemSourceProvider. The main test starts from one stored alarm and builds a second through the
 * time picker and the repeat and tag sub-screens, handing each result back with receiveResult. It
 * then checks the list order and switching the first alarm off. The other tests cover a missing
 * time, leaving changed repeat days, and an empty label.
 */
package com.torsazo.assistant.ui.alarm;

import static com.torsazo.assistant.ShellTestSupport.await;
import static com.torsazo.assistant.ShellTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import mms.AgendaManager;
import mms.ItemSourceProvider;
import mms.SessionInfo;

/** Alarms: the list, a new alarm with its time, repeat days and label, and switching one off. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

    @Before
    public void signIn() {
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
    }

    /**
     * Today's date at the given hour and minute, with seconds and milliseconds zeroed, in the
     * default time zone; today(23, 30) is 23:30:00.000 today.
     */
    static long today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * RecyclerView binds and attaches rows only during layout, so callers lay it out again after
     * the adapter changes; 1600 pixels leaves room for every row these tests read.
     */
    static RecyclerView laidOut(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Only positions that already have a laid-out view holder can be read; any other position
     * throws a NullPointerException.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    /**
     * setClass changes the passed intent itself and points it at cls, so callers hand in copies of
     * intents they still need.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Blocks on the first emission of the full alarm list.
     */
    private static List<AlarmBean> storedAlarms() {
        return ItemSourceProvider.getInstance().alarms("").toBlocking().first();
    }

    @Test
    public void newAlarmWithRepeatAndLabelJoinsTheListInTimeOrder() throws Exception {
        AlarmBean late = new AlarmBean();
        late.uuid = "a1";
        late.alarmTime = today(23, 30);
        // Empty repeat days and isActive 1 describe a one-off alarm that is switched on.
        late.repeatDays = "";
        late.tag = "Late";
        late.isActive = 1;
        AgendaManager.getInstance().save(late);
        AlarmListActivity list = open(AlarmListActivity.class, new Intent());
        RecyclerView rows = laidOut(list);
        await(() -> rows.getAdapter().getItemCount() == 1);

        click(list.findViewById(R.id.add));
        AlarmDetailActivity detail = open(AlarmDetailActivity.class,
                shadowOf(list).getNextStartedActivity());
        // A new alarm starts with the default tag.
        assertEquals(list.getString(R.string.alarm_tag_default),
                ((TextView) detail.findViewById(R.id.tag)).getText().toString());
        click(detail.findViewById(R.id.layout_time));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        // The picked 7:05 is shown zero-padded as "07:05".
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", ((TextView) detail.findViewById(R.id.time)).getText().toString());

        click(detail.findViewById(R.id.layout_repeat));
        Intent toRepeat = shadowOf(detail).getNextStartedActivity();
        AlarmRepeatActivity repeat = open(AlarmRepeatActivity.class, new Intent(toRepeat));
        click(repeat.findViewById(R.id.repeat_weekday));
        shadowOf(repeat).clickMenuItem(R.id.action);
        // The weekday preset answers "2,3,4,5,6", which the detail screen shows as the shared
        // weekdays text.
        assertEquals("2,3,4,5,6", shadowOf(repeat).getResultIntent().getStringExtra("params"));
        // The result is handed back by hand, with the original toRepeat as the request it answers.
        shadowOf(detail).receiveResult(toRepeat, Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        assertEquals(detail.getString(R.string.shared_repeat_weekdays),
                ((TextView) detail.findViewById(R.id.repeat)).getText().toString());

        click(detail.findViewById(R.id.layout_tag));
        Intent toTag = shadowOf(detail).getNextStartedActivity();
        // The tag screen opens showing the current default tag.
        AlarmTagActivity tag = open(AlarmTagActivity.class, new Intent(toTag));
        TextView tagField = (TextView) tag.findViewById(R.id.tag);
        assertEquals(detail.getString(R.string.alarm_tag_default), tagField.getText().toString());
        tagField.setText("Gym");
        shadowOf(tag).clickMenuItem(R.id.action);
        // The tag result is handed back the same way.
        shadowOf(detail).receiveResult(toTag, Activity.RESULT_OK, shadowOf(tag).getResultIntent());

        shadowOf(detail).clickMenuItem(R.id.action);
        assertTrue(detail.isFinishing());
        await(() -> rows.getAdapter().getItemCount() == 2);
        laidOut(list);
        // "07:05" sorts ahead of the earlier-stored "23:30", so the list follows time of day
        // rather than save order.
        assertEquals("07:05", text(rows, 0, R.id.title));
        // The subtitle is the tag, a space, then the repeat text.
        assertEquals("Gym " + detail.getString(R.string.shared_repeat_weekdays),
                text(rows, 0, R.id.subtitle));
        assertEquals("23:30", text(rows, 1, R.id.title));

        ((SwitchButton) rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.status)).setChecked(false);
        // Keeps the last alarm with uuid "a1"; the switch on row 1 belongs to that 23:30 alarm.
        AlarmBean stored = null;
        for (AlarmBean alarm : storedAlarms()) {
            stored = "a1".equals(alarm.uuid) ? alarm : stored;
        }
        // Switching off is stored as disabled, and the count staying at 2 shows it deletes
        // nothing.
        assertFalse(stored.isEnabled());
        assertEquals(2, storedAlarms().size());
    }

    @Test
    public void anAlarmIsNotSavedWithoutATime() {
        AlarmDetailActivity detail = open(AlarmDetailActivity.class, new Intent());
        // With no time chosen, saving shows a toast and writes nothing.
        shadowOf(detail).clickMenuItem(R.id.action);

        assertEquals(detail.getString(R.string.alarm_tips_no_time), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertTrue(storedAlarms().isEmpty());
    }

    @Test
    public void leavingChangedRepeatDaysAsksWhetherToSaveThem() {
        // The screen opens with "1,7" and the everyday preset changes it, so leaving asks before
        // closing.
        AlarmRepeatActivity repeat = open(AlarmRepeatActivity.class, new Intent().putExtra("params", "1,7"));
        click(repeat.findViewById(R.id.repeat_everyday));
        shadowOf(repeat).clickMenuItem(android.R.id.home);

        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves without saving, so no result intent is set.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The finish after the button press runs only once the main looper is idled.
        ShadowLooper.idleMainLooper();
        assertTrue(repeat.isFinishing());
        assertNull(shadowOf(repeat).getResultIntent());
    }

    @Test
    public void anEmptyLabelCannotBeSaved() {
        AlarmTagActivity tag = open(AlarmTagActivity.class, new Intent().putExtra("params", "Work"));
        ((TextView) tag.findViewById(R.id.tag)).setText("");
        // Idled so the empty text has reached the menu before the action is tried.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = (Toolbar) tag.findViewById(R.id.toolbar);
        // performIdentifierAction returns false, so with an empty label the save action is not
        // handled and the screen stays open.
        assertFalse(toolbar.getMenu().performIdentifierAction(R.id.action, 0));

        assertFalse(tag.isFinishing());
    }
}
