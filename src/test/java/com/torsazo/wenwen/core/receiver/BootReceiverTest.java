/*
 * Checks that a boot broadcast arms alarms only for reminders that are both active and still in
 * the future. A reminder task with three items is added to the subscription: one an hour ahead,
 * one already passed and one switched off. After BootReceiver handles BOOT_COMPLETED, exactly one
 * alarm is expected, set at the future time and carrying AlarmUtil.ALARM_ACTION.
 */
package com.torsazo.wenwen.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionTask;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.util.AlarmUtil;
import com.torsazo.wenwen.core.util.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    /**
     * Builds a reminder item whose time is held both as a timestamp and as a formatted time param,
     * beside its content param.
     */
    private static SubscriptionItem reminder(String title, long time, boolean active) {
        SubscriptionItem item = new SubscriptionItem();
        item.timestamp = time;
        item.active = active;
        item.params.add(new ParamItem("content", title));
        item.params.add(new ParamItem("time", TimeUtil.timeToStr(new Date(time))));
        return item;
    }

    @Test
    public void aRestartArmsTheAlarmsOfActiveFutureReminders() throws Exception {
        server = WenwenServers.start();
        Context context = RuntimeEnvironment.getApplication();
        // One hour ahead, cut to whole seconds: with now at 1000500 ms this gives (1000 + 3600) *
        // 1000 = 4600000.
        long later = (System.currentTimeMillis() / 1000 + 3600) * 1000;
        SubscriptionTask remind = new SubscriptionTask();
        remind.name = "public.remind";
        remind.active = true;
        remind.items.add(reminder("Meeting", later, true));
        // Two hours before later, so one hour ago: it has passed and must get no alarm.
        remind.items.add(reminder("Passed", later - 7200 * 1000, true));
        // In the future but inactive, so it must get no alarm either.
        remind.items.add(reminder("Off", later + 60000, false));
        SubscriptionManager.getInstance().getSubscription().tasks.add(remind);

        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm, because only the Meeting reminder passes both checks.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(later, alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmUtil.ALARM_ACTION, fired.getAction());
    }
}
