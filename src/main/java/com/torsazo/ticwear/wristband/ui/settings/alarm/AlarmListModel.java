/*
 * Extends the details view model with list operations: loading reminders and sorting them by
 * descending index, picking a free slot in 1..5, and disabling an alarm. Disabling sends the
 * change to the band and, on success, drops the alarm from the stored settings. Deleting several
 * alarms runs these disables one after another on an io thread.
 */
package com.torsazo.ticwear.wristband.ui.settings.alarm;

import com.lifesense.ble.bean.constant.VibrationMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mms.DeviceSettings;
import rx.Observable;
import mms.Reminder;
import mms.ResultCallback;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class AlarmListModel extends AlarmDetailsViewModel {

    /**
     * Runs on an io thread. For each alarm it calls disableAlarm and blocks on a latch until the
     * success callback fires or 3 seconds pass. Only successful alarms are emitted; a failure or
     * timeout just moves on to the next alarm after the wait. Unsubscription is checked before
     * each alarm and before completing.
     */
    Observable<Reminder> saveAlarmsSequentially(String macAddress, List<Reminder> alarms) {
        return Observable.create(new Observable.OnSubscribe<Reminder>() {
            @Override
            public void call(Subscriber<? super Reminder> subscriber) {
                for (Reminder alarm : alarms) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    // A new latch for each alarm, so each wait ends only with that alarm's own
                    // callback.
                    CountDownLatch latch = new CountDownLatch(1);
                    disableAlarm(macAddress, alarm, new ResultCallback() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            subscriber.onNext(alarm);
                            latch.countDown();
                        }
                    });
                    try {
                        latch.await(3, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onCompleted();
            }
        })
            .subscribeOn(Schedulers.io());
    }

    void disableAlarm(String macAddress, Reminder alarm, ResultCallback callback) {
        // The vibration mode and the disabled flag are set before toSetting, so the sent setting
        // includes them.
        alarm.vibrationMode = VibrationMode.CONTINUOUS_VIBRATION;
        alarm.enable = false;
        CallbackWrapper subscriber = new CallbackWrapper(callback) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The string passed to onSuccess is used as the MAC address whose stored settings
                // lose this reminder.
                removeReminderOnDevice(s, alarm);
            }
        };
        bandClient.send(macAddress, alarm.toSetting(), subscriber);
    }

    private void removeReminderOnDevice(final String macAddress, Reminder reminder) {
        deviceRepository.queryDevice(macAddress)
            .map(settings -> removeReminder(reminder, settings))
            .subscribe(deviceRepository::updateDeviceInfo);
    }

    /**
     * Like mergeReminder but without re-adding: every entry with the same index is dropped, and a
     * null list becomes empty.
     */
    private static DeviceSettings removeReminder(Reminder reminder, DeviceSettings settings) {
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
        settings.reminders = reminders;
        return settings;
    }

    Observable<List<Reminder>> loadAlarms(String macAddress) {
        return loadSettings(macAddress)
            .subscribeOn(Schedulers.io())
            .map(AlarmListModel::getReminders)
            .doOnNext(AlarmListModel::sortByIndexDesc);
    }

    private static List<Reminder> getReminders(DeviceSettings settings) {
        List<Reminder> reminders = new ArrayList<>();
        if (settings.reminders != null) {
            reminders = settings.reminders;
        }
        return reminders;
    }

    private static void sortByIndexDesc(List<Reminder> reminders) {
        Collections.sort(reminders, AlarmListModel::compareByIndex);
    }

    private static int compareByIndex(Reminder left, Reminder right) {
        // Subtraction puts higher indices first: for indices 2 and 5 it returns 3 when 2 is on the
        // left, so 5 sorts ahead of 2.
        return right.index - left.index;
    }

    // First index in 1..5 not used by any alarm; 1 if the list is empty or all are used.
    int findFreeIndex(List<Reminder> alarms) {
        final int allowedCount = 5;
        // Each slot whose number some alarm uses is zeroed. For example, alarms with indices 1 and
        // 3 leave [0, 2, 0, 4, 5], and the first nonzero value, 2, is returned; indices outside
        // 1..5 zero nothing.
        int[] indexes = new int[]{1, 2, 3, 4, 5};
        if (!alarms.isEmpty()) {
            for (Reminder alarm : alarms) {
                for (int i = 0; i < allowedCount; i++) {
                    if (alarm.index == indexes[i]) {
                        indexes[i] = 0;
                    }
                }
            }
            for (int i : indexes) {
                if (i != 0) {
                    return i;
                }
            }
        }
        return 1;
    }

}
