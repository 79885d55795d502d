/*
 * Tests the sitting reminder page. Turning the reminder on, choosing an interval and saving sends
 * a PedometerSedentaryInfo to the band, stores it as the first sedentary entry on the device
 * record and closes the page.
 */
package com.torsazo.ticwear.wristband.ui.settings.healthreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.lifesense.ble.bean.PedometerSedentaryInfo;
import com.torsazo.ticwear.wristband.BandTesting;
import com.torsazo.ticwear.wristband.ui.view.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import mms.BandDeviceStore;
import mms.BleDeviceManager;
import mms.R;

@RunWith(RobolectricTestRunner.class)
public class HealthSitReminderActivityTest {
    @Before
    public void setUp() {
        BandTesting.reset();
    }

    @Test
    public void theReminderGoesToTheBandAndItsRecord() throws Exception {
        BleDeviceManager.Band band = BandTesting.pairConnected();
        HealthSitReminderActivity activity = Robolectric.buildActivity(HealthSitReminderActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup().get();
        // Runs the page's startup work before the switch is changed.
        BandTesting.idle();

        ((SwitchButton) activity.findViewById(R.id.ticwearmirror_sit_switch)).setChecked(true);
        activity.findViewById(R.id.ticwearmirror_sit_interval_row).performClick();
        AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The interval choice at position 2 must come out as 180, both in what is sent and in the
        // stored record.
        shadowOf(choices).clickOnItem(2);
        shadowOf(activity).clickMenuItem(R.id.action);
        BandTesting.idle();

        PedometerSedentaryInfo sent = (PedometerSedentaryInfo) band.settings.get("sedentary");
        assertTrue(sent.isEnableSedentaryReminder());
        assertEquals(180, sent.getEnableSedentaryTime());
        assertEquals(180, BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first()
                .sedentaryInfos.get(0).getEnableSedentaryTime());
        assertTrue(activity.isFinishing());
    }
}
