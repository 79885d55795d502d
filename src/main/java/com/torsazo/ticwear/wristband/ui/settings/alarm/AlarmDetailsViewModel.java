/*
 * Sends one reminder to the band and, once the band reports success, mirrors it into the stored
 * device settings, replacing any entry with the same index. It also converts between timestamps
 * and hour or minute values, which the details and list screens use.
 */
package com.torsazo.ticwear.wristband.ui.settings.alarm;

import android.content.Context;
import android.text.format.DateUtils;

import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import mms.AppContextProvider;
import mms.DeviceSettings;
import mms.Reminder;
import mms.ResultCallback;

public class AlarmDetailsViewModel extends BandBaseViewModel {

    void saveAlarm(String macAddress, Reminder alarm, ResultCallback callback) {
        alarm.prepare();
        // The local copy is updated only on success, and the string delivered to onSuccess is used
        // as the MAC address for the settings lookup.
        CallbackWrapper subscriber = new CallbackWrapper(callback) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                updateReminderOnDevice(s, alarm);
            }
        };
        bandClient.send(macAddress, alarm.toSetting(), subscriber);
    }

    private void updateReminderOnDevice(final String macAddress, Reminder reminder) {
        // Reads the stored settings, merges in the reminder and writes the result back, with no
        // error handler on this chain.
        deviceRepository.queryDevice(macAddress)
            .map(settings -> mergeReminder(reminder, settings))
            .subscribe(deviceRepository::updateDeviceInfo);
    }

    /**
     * Drops every entry with the same index and then appends the reminder, so it ends up last. For
     * example, indices [3, 1] with index 1 saved become [3, 1(new)]; a null list becomes a
     * one-item list.
     */
    private static DeviceSettings mergeReminder(Reminder reminder, DeviceSettings settings) {
        List<Reminder> reminders = settings.reminders;
        if (reminders == null) {
            reminders = new ArrayList<>();
        }
        Iterator<Reminder> iterator = reminders.iterator();
        while (iterator.hasNext()) {
            Reminder item = iterator.next();
            if (reminder.index == item.index) {
                iterator.remove();
            }
        }
        reminders.add(reminder);
        settings.reminders = reminders;
        return settings;
    }

    int getHourOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    int getMinuteOfHour(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * Only hour and minute are set, so the date and the seconds and milliseconds come from now:
     * called at 10:15:42, toMillis(7, 30) gives today at 07:30:42.
     */
    static long toMillis(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Uses the application context, so it can be called without an activity.
     */
    public static String formatTime(Reminder reminder) {
        Context context = AppContextProvider.getContext();
        long time = toMillis(reminder.hour, reminder.min);
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
    }
}
