/*
 * Tests the agenda list, detail and repeat screens on data saved through AgendaManager and read
 * back from ItemSourceProvider. store saves an agenda whose reminder is an hour ahead, and stored
 * finds one by uuid in the first list emitted. The tests cover undone ones sorted newest first,
 * ticking one, and opening the done ones behind an action row. They also build a new agenda
 * through date and time pickers and the repeat screen, check how the list words each repeat, and
 * check the toast for a missing note. The open, laidOut and text helpers come from
 * AlarmScreensTest.
 */
package com.torsazo.assistant.ui.alarm;

import static com.torsazo.assistant.ShellTestSupport.await;
import static com.torsazo.assistant.ShellTestSupport.click;
import static com.torsazo.assistant.ui.alarm.AlarmScreensTest.laidOut;
import static com.torsazo.assistant.ui.alarm.AlarmScreensTest.open;
import static com.torsazo.assistant.ui.alarm.AlarmScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.baiding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.List;

import mms.AgendaManager;
import mms.ItemSourceProvider;
import mms.SessionInfo;

/** Agendas: undone ones first with the done ones behind a row, ticking one, and a new one. */
@RunWith(RobolectricTestRunner.class)
public class AgendaScreensTest {

    @Before
    public void signIn() {
        // Every test signs in before any agenda is saved or a screen opened.
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
    }

    /**
     * checked is 1 for done and 0 for undone; among undone agendas a larger updatedAt is listed
     * first, so 200 puts "Buy bread" above "Call Bo" at 100.
     */
    private static void store(String uuid, String note, int checked, long updatedAt) {
        AgendaBean agenda = new AgendaBean();
        agenda.uuid = uuid;
        agenda.note = note;
        agenda.checked = checked;
        agenda.updatedAt = updatedAt;
        // One hour ahead of the current time, so the reminder is always in the future whenever the
        // test runs.
        agenda.reminderTime = System.currentTimeMillis() + 3_600_000L;
        AgendaManager.getInstance().save(agenda);
    }

    /**
     * Blocks on the first emission of the full list and scans it in order; it returns null when no
     * agenda has that uuid.
     */
    private static AgendaBean stored(String uuid) {
        List<AgendaBean> agendas = ItemSourceProvider.getInstance().agendas("").toBlocking().first();
        for (AgendaBean agenda : agendas) {
            if (uuid.equals(agenda.uuid)) {
                return agenda;
            }
        }
        return null;
    }

    @Test
    public void undoneAgendasComeFirstAndTickingOneStoresItDone() throws Exception {
        store("older", "Call Bo", 0, 100);
        store("newer", "Buy bread", 0, 200);
        store("done", "Pay rent", 1, 300);
        AgendaListActivity list = open(AgendaListActivity.class, new Intent());
        RecyclerView rows = laidOut(list);
        // Three rows: the two undone agendas and an action row, with the done agenda hidden behind
        // it.
        await(() -> rows.getAdapter().getItemCount() == 3);
        // Laid out again because rows bound after the first layout have no view holders until
        // another layout pass.
        laidOut(list);
        assertEquals("Buy bread", text(rows, 0, R.id.title));
        assertEquals("Call Bo", text(rows, 1, R.id.title));
        assertEquals(list.getString(R.string.agenda_show_done), text(rows, 2, R.id.action));

        // The store is checked right after the click, so the tick is saved without waiting.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
        assertEquals(1, stored("newer").checked);
        laidOut(list);
        // Position 2 is still the action row after the tick, so the ticked agenda keeps its place;
        // expanding adds only the stored-done "Pay rent", giving four rows with it last.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.action).performClick();
        laidOut(list);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Pay rent", text(rows, 3, R.id.title));
    }

    @Test
    public void newAgendaWithReminderAndRepeatJoinsTheList() throws Exception {
        AgendaListActivity list = open(AgendaListActivity.class, new Intent());
        // With nothing saved, the list shows its empty view.
        await(() -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        click(list.findViewById(R.id.add));
        AgendaDetailActivity detail = open(AgendaDetailActivity.class,
                shadowOf(list).getNextStartedActivity());
        ((TextView) detail.findViewById(R.id.note)).setText("Water plants");
        // The repeat row stays hidden until a reminder time is chosen.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_repeat_days).getVisibility());

        detail.findViewById(R.id.status).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker opens after the date is confirmed, so the main looper must run before it
        // is the latest dialog.
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(23, 59);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(detail.getString(R.string.agenda_remind_time, "23:59"),
                ((TextView) detail.findViewById(R.id.time)).getText().toString());
        // Setting a time reveals the repeat row.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_repeat_days).getVisibility());

        click(detail.findViewById(R.id.layout_repeat_days));
        Intent toRepeat = shadowOf(detail).getNextStartedActivity();
        // open() calls setClass on the intent it gets, so a copy keeps toRepeat intact for
        // receiveResult below.
        AgendaRepeatActivity repeat = open(AgendaRepeatActivity.class, new Intent(toRepeat));
        RecyclerView options = laidOut(repeat);
        // Option 5 is "never" and is ticked by default on a new agenda.
        assertEquals(repeat.getString(R.string.never), text(options, 5, R.id.text));
        assertEquals(View.VISIBLE, options.findViewHolderForAdapterPosition(5).itemView
                .findViewById(R.id.icon).getVisibility());
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idled 300 ms so the screen's finish after the choice has run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(repeat.isFinishing());
        // Each activity was built on its own, so the repeat result is handed to the detail screen
        // by hand.
        shadowOf(detail).receiveResult(toRepeat, Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        assertEquals(repeat.getString(R.string.agenda_repeat_every_week),
                ((TextView) detail.findViewById(R.id.repeat)).getText().toString());

        shadowOf(detail).clickMenuItem(R.id.action);
        assertTrue(detail.isFinishing());
        RecyclerView rows = laidOut(list);
        // The saved agenda shows up as the only row.
        await(() -> rows.getAdapter().getItemCount() == 1);
        laidOut(list);
        assertEquals("Water plants", text(rows, 0, R.id.title));
        List<AgendaBean> agendas = ItemSourceProvider.getInstance().agendas("").toBlocking().first();
        // Option 1 is stored as unit "week" with value 1.
        assertEquals("week", agendas.get(0).repeatUnit);
        assertEquals(1, agendas.get(0).repeatVal);
        assertTrue(agendas.get(0).reminderTime > 0);
    }

    @Test
    public void theListSaysHowEachAgendaRepeats() throws Exception {
        // Each entry is note, repeat unit and repeat value; updatedAt 200 and 199 puts "Water
        // plants" first.
        String[][] agendas = {{"Water plants", "week", "2"}, {"Call Bo", "day", "0"}};
        for (int i = 0; i < agendas.length; i++) {
            AgendaBean agenda = new AgendaBean();
            agenda.uuid = agendas[i][0];
            agenda.note = agendas[i][0];
            agenda.updatedAt = 200 - i;
            agenda.reminderTime = System.currentTimeMillis() + 3_600_000L;
            agenda.repeatUnit = agendas[i][1];
            agenda.repeatVal = Integer.parseInt(agendas[i][2]);
            AgendaManager.getInstance().save(agenda);
        }
        AgendaListActivity list = open(AgendaListActivity.class, new Intent());
        RecyclerView rows = laidOut(list);
        await(() -> rows.getAdapter().getItemCount() == 2);
        laidOut(list);
        assertEquals("Water plants", text(rows, 0, R.id.title));
        // Unit "week" with value 2 ends the subtitle with a space and the twice-a-week text.
        assertTrue(text(rows, 0, R.id.subtitle).endsWith(" " + list.getString(R.string.agenda_repeat_twice_week)));
        // Unit "day" with value 0 gives one word, a space and an HH:mm time, with no repeat text
        // after it.
        assertTrue(text(rows, 1, R.id.subtitle).matches("\\S+ \\d\\d:\\d\\d"));
    }

    @Test
    public void anAgendaNeedsANote() {
        AgendaDetailActivity detail = open(AgendaDetailActivity.class, new Intent());
        // Saving with an empty note shows the toast and keeps the screen open.
        shadowOf(detail).clickMenuItem(R.id.action);

        assertEquals(detail.getString(R.string.agenda_tips_no_note), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}
