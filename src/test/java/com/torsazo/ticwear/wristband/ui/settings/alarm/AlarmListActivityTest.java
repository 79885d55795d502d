/*
 * Tests the alarm list. Alarms stored on the device record are shown as rows. Adding an alarm
 * opens the editor with the lowest free slot. In selection mode, deleting a row writes a disabled
 * alarm to the band and removes it from the record.
 */
package com.torsazo.ticwear.wristband.ui.settings.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.ticwear.wristband.BandTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import mms.BandDevice;
import mms.BandDeviceStore;
import mms.BleDeviceManager;
import mms.R;
import mms.Reminder;

@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {
    private BleDeviceManager.Band band;

    @Before
    public void setUp() {
        BandTesting.reset();
        band = BandTesting.pairConnected();
    }

    private static Reminder alarm(int index, int hour) {
        Reminder alarm = new Reminder();
        alarm.index = index;
        alarm.hour = hour;
        alarm.enable = true;
        return alarm;
    }

    @Test
    public void listsTheBandsAlarmsAndDeletesTheSelected() throws Exception {
        BandDevice device = BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first();
        // Stores alarms in slots 1 and 3 before the page loads, so two rows are shown and slot 2
        // is free.
        device.reminders = new ArrayList<>(Arrays.asList(alarm(1, 7), alarm(3, 8)));
        BandDeviceStore.getInstance().updateDeviceInfo(device);
        Intent intent = new Intent().putExtra("mac_address", BandTesting.MAC);
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Rows appear only after the store query completes; measuring and laying out afterwards
        // makes the RecyclerView create child views that can be clicked.
        BandTesting.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // the new alarm takes the first free slot
        activity.findViewById(R.id.add).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), details.getComponent().getClassName());
        // With slots 1 and 3 taken, the lowest free slot is 2.
        assertEquals(2, details.getIntExtra("index", 0));

        // highest slot first: the row of slot 3 is selected and deleted
        shadowOf(activity).clickMenuItem(R.id.action);
        // The menu action changes the rows to selection mode, so the list is laid out again before
        // a child is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        // Deleting sends slot 3 to the band with enable false instead of leaving it untouched, and
        // the write is asynchronous, hence the wait.
        activity.findViewById(R.id.delete).performClick();
        BandTesting.waitUntil(() -> band.settings.containsKey("alarm.3"));

        Reminder sent = (Reminder) band.settings.get("alarm.3");
        assertFalse(sent.enable);
        // Afterwards only slot 1 is left in the record, and the delete button stays visible.
        BandTesting.waitUntil(() -> BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first().reminders.size() == 1);
        assertEquals(1, BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first().reminders.get(0).index);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete).getVisibility());
    }
}
