/*
 * Opens the night mode screen for a paired, connected band and checks that the start time defaults
 * to 22:00. It then picks 23:30 in the time dialog, switches night mode on and saves from the
 * menu. Finally it checks that the band received the range 23:30-07:00, that the stored device has
 * night mode open with start hour 23, and that the screen finishes.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.TextView;

import com.torsazo.ticwear.wristband.BandTesting;
import com.torsazo.ticwear.wristband.ui.view.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mms.BandDeviceStore;
import mms.BleDeviceManager;
import mms.NightModeSetting;
import mms.R;

@RunWith(RobolectricTestRunner.class)
public class NightModeActivityTest {
    @Before
    public void setUp() {
        BandTesting.reset();
    }

    @Test
    public void quietHoursAreSentOnSave() throws Exception {
        BleDeviceManager.Band band = BandTesting.pairConnected();
        NightModeActivity activity = Robolectric.buildActivity(NightModeActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup().get();
        TextView start = (TextView) activity.findViewById(R.id.start_tv);
        // The start label is filled only once the device is loaded, so the test waits for
        // non-empty text.
        BandTesting.waitUntil(() -> start.getText().length() > 0);
        assertEquals(NightModeModel.formatTime(22, 0), start.getText().toString());

        activity.findViewById(R.id.fl_start).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        ((SwitchButton) activity.findViewById(R.id.night_mode_sb)).setChecked(true);
        shadowOf(activity).clickMenuItem(R.id.action);
        // This lets the write to the band and the store update run before the checks.
        BandTesting.idle();

        // Only the start time was changed, so the end time stays at its default of 07:00.
        assertEquals("23:30-07:00", band.settings.get("night_mode"));
        NightModeSetting stored = BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first().nightMode;
        assertTrue(stored.isOpen);
        assertEquals(23, stored.startHour);
        assertTrue(activity.isFinishing());
    }
}
