/*
 * Robolectric tests of the subscription screens against a local WenwenServer. They cover the main
 * list loaded from the server, reminders that schedule alarms through the edit screen, an alarm
 * switched off being cancelled, the reminder dialog's vibration ending after back, and the world
 * cup team list. Most tests seed the shared subscription in SubscriptionManager through task() and
 * inspect scheduled alarms through alarms(). Each test starts its own server, and tearDown stops
 * the app system and that server.
 */
package com.torsazo.wenwen.ui.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ListView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionTask;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.util.AlarmUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.TimeUtil;
import com.torsazo.wenwen.ui.ShowReminderDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    /**
     * Assigned by each test so that tearDown can stop the server that test started.
     */
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    @Test
    public void listsTheSubscriptionsTheServerKeepsForTheUser() throws Exception {
        server = WenwenServers.start();
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.subscription_listview);
        // Polls the main looper for at most 10,000 ms, sleeping 50 ms between passes. The server
        // reply arrives on another thread and is posted back to the main thread. The loop ends as
        // soon as the adapter exists and has rows.
        long deadline = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The test expects six rows from the subscriptions held by the freshly started server,
        // fetched by exactly one profile/get post.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(1, server.posted("/route/subscription-service/profile/get").size());
    }

    /**
     * Adds an active task with the given name to SubscriptionManager's shared subscription and
     * returns it so the caller can add items. Screens opened afterwards read this same object.
     */
    private static SubscriptionTask task(String name) {
        SubscriptionTask task = new SubscriptionTask();
        task.name = name;
        task.active = true;
        SubscriptionManager.getInstance().getSubscription().tasks.add(task);
        return task;
    }

    /**
     * Shadow of the application's AlarmManager, through which the test lists the alarms the code
     * under test has scheduled and fires them.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void twoSavedRemindersBothRing() throws Exception {
        server = WenwenServers.start();
        task("public.remind");
        RemindListActivity reminders = Robolectric.buildActivity(RemindListActivity.class,
                IntentUtil.createDefault("torsazo://chumenwenwen/subscription/remind")).setup().get();
        ListView list = (ListView) reminders.findViewById(R.id.subscription_listview);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        for (String title : new String[] {"Dentist", "Train"}) {
            // The last adapter position is the row that is expected to start ReminderEditActivity
            // for a new reminder. Each pass clicks it and fills in the edit screen that the click
            // started.
            list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
            ReminderEditActivity edit = Robolectric.buildActivity(ReminderEditActivity.class,
                    shadowOf(reminders).getNextStartedActivity()).setup().get();
            ((EditText) edit.findViewById(R.id.content_textview)).setText(title);
            edit.findViewById(R.id.date_textview).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The date is set one day ahead so that each reminder's time lies in the future.
            picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            edit.findViewById(R.id.save_button).performClick();
        }

        // Two scheduled alarms show that saving the second reminder did not replace the first.
        assertEquals(2, alarms().getScheduledAlarms().size());
        List<String> rung = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Firing each pending intent and idling the main looper should open
            // ShowReminderDialog, carrying the reminder as text in the SUBSCRIPTION_ITEM extra.
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ShowReminderDialog.class.getName(), shown.getComponent().getClassName());
            rung.add(shown.getStringExtra(AlarmUtil.SUBSCRIPTION_ITEM));
        }
        // Each title must appear in exactly one of the two rung reminders. Using != on the two
        // booleans acts as an exclusive or, so the order in which the alarms fire does not matter.
        assertTrue(rung.toString(), rung.get(0).contains("Dentist") != rung.get(1).contains("Dentist"));
        assertTrue(rung.toString(), rung.get(0).contains("Train") != rung.get(1).contains("Train"));
    }

    @Test
    public void switchingAnAlarmOffCancelsIt() throws Exception {
        server = WenwenServers.start();
        SubscriptionItem alarm = new SubscriptionItem();
        alarm.params.add(new ParamItem("content", "Alarm"));
        // The alarm time is 86,400,000 ms ahead, which is one day.
        alarm.params.add(new ParamItem("time", TimeUtil.timeToStr(new Date(System.currentTimeMillis() + 86400000L))));
        task("public.subalarm").items.add(alarm);
        // The alarm is scheduled through AlarmUtil before the screen opens, so the screen starts
        // with one registered alarm.
        AlarmUtil.setAlarmTime(RuntimeEnvironment.getApplication(), alarm);
        AlarmListActivity screen = Robolectric.buildActivity(AlarmListActivity.class,
                IntentUtil.createDefault("torsazo://chumenwenwen/subscription/alarm")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.subscription_listview);
        assertEquals(1, alarms().getScheduledAlarms().size());

        // getChildAt depends on the ListView having been laid out during setup. The toggle in row
        // 0 switches the alarm off, and that must remove it from AlarmManager.
        list.getChildAt(0).findViewById(R.id.bt_set_alarm).performClick();
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void aReminderLeftWithBackStopsVibrating() throws Exception {
        server = WenwenServers.start();
        SubscriptionItem item = new SubscriptionItem();
        item.params.add(new ParamItem("content", "Dentist"));
        item.params.add(new ParamItem("time", TimeUtil.timeToStr(new Date())));
        // The dialog reads its reminder as JSON from the SUBSCRIPTION_ITEM extra, the same extra
        // the alarm test collects. Its time is set to now.
        Intent shown = new Intent(RuntimeEnvironment.getApplication(), ShowReminderDialog.class)
                .putExtra(AlarmUtil.SUBSCRIPTION_ITEM, JSONUtil.toJSONString(item));
        ActivityController<ShowReminderDialog> reminder = Robolectric.buildActivity(ShowReminderDialog.class, shown).setup();
        Vibrator vibrator = (Vibrator) reminder.get().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Back only marks the activity as finishing, which is checked first.
        reminder.get().onBackPressed();
        assertTrue(reminder.get().isFinishing());
        // Running the rest of the lifecycle lets the test check that vibration has stopped by the
        // time the activity is destroyed.
        reminder.pause().stop().destroy();
        assertTrue(!shadowOf(vibrator).isVibrating());
    }

    @Test
    public void worldCupListsEveryTeam() throws Exception {
        server = WenwenServers.start();
        SubscriptionTask worldCup = task("public.worldcup");
        for (String team : new String[] {"Brazil", "Spain"}) {
            SubscriptionItem item = new SubscriptionItem();
            item.params.add(new ParamItem("interestTeam", team));
            worldCup.items.add(item);
        }
        WorldCupActivity screen = Robolectric.buildActivity(WorldCupActivity.class,
                IntentUtil.createDefault("torsazo://chumenwenwen/subscription/addworldteam")).setup().get();
        // The team list uses the view id named after the weather history list. Two items give two
        // rows.
        ListView list = (ListView) screen.findViewById(R.id.subscription_weather_history_listview);
        assertEquals(2, list.getAdapter().getCount());
    }
}
