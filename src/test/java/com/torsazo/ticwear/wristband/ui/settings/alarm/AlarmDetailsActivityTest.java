/*
 * Tests the alarm editor. Saving writes the alarm for the slot given as index to the connected
 * band, records it in BandDeviceStore and closes the page. Nothing is sent before a time has been
 * picked, or when the page was opened for another address.
 */
package com.torsazo.ticwear.wristband.ui.settings.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.TextView;

import com.torsazo.ticwear.wristband.BandTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import mms.BandDeviceStore;
import mms.BleDeviceManager;
import mms.R;
import mms.RepeatCodec;
import mms.Reminder;

@RunWith(RobolectricTestRunner.class)
public class AlarmDetailsActivityTest {
    /**
     * Handle returned by pairConnected; its settings map records each alarm under the key alarm.N,
     * where N is the slot.
     */
    private BleDeviceManager.Band band;

    @Before
    public void setUp() {
        BandTesting.reset();
        band = BandTesting.pairConnected();
    }

    @Test
    public void createsAnAlarmOnTheBand() throws Exception {
        // index selects the slot to write; the address matches the connected band.
        Intent intent = new Intent().putExtra("mac_address", BandTesting.MAC).putExtra("index", 2);
        AlarmDetailsActivity activity = Robolectric.buildActivity(AlarmDetailsActivity.class, intent).setup().get();

        // nothing is sent before a time is picked
        shadowOf(activity).clickMenuItem(R.id.action);
        assertFalse(band.settings.containsKey("alarm.2"));

        activity.findViewById(R.id.layout_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picked 6:45 must arrive on the band as hour 6 and min 45.
        picker.updateTime(6, 45);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        // The repeat days are delivered directly as the params result; the sent repeatDay must
        // decode back through RepeatCodec to the same list.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("params", "2,3,4,5,6"));
        assertEquals(activity.getString(R.string.band_time),
                ((TextView) activity.findViewById(R.id.time_label_tv)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action);
        BandTesting.idle();

        // The reminder content defaults to the band_alarm string, and a newly created alarm is
        // enabled.
        Reminder sent = (Reminder) band.settings.get("alarm.2");
        assertEquals(6, sent.hour);
        assertEquals(45, sent.min);
        assertTrue(sent.enable);
        assertEquals("2,3,4,5,6", RepeatCodec.decode(sent.repeatDay));
        assertEquals(activity.getString(R.string.band_alarm), sent.reminderContent);
        // The saved device record lists the new reminder first, with slot 2.
        assertEquals(2, BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first().reminders.get(0).index);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDisconnectedBandGetsNothing() {
        Reminder alarm = new Reminder();
        alarm.index = 1;
        alarm.hour = 7;
        // The address differs from the connected band, so saving must write nothing and leave the
        // page open, even with an alarm passed as JSON.
        Intent intent = new Intent().putExtra("mac_address", "00:11:22:33:44:55").putExtra("index", 1)
                .putExtra("alarm", mms.JsonUtils.toJson(alarm));
        ActivityController<AlarmDetailsActivity> controller = Robolectric.buildActivity(AlarmDetailsActivity.class, intent).setup();

        shadowOf(controller.get()).clickMenuItem(R.id.action);
        BandTesting.idle();

        assertFalse(band.settings.containsKey("alarm.1"));
        assertFalse(controller.get().isFinishing());
    }
}
