/*
 * Tests the all-day heart-rate setting. Tapping the on option while connected writes the OPEN mode
 * to the band, stores it on the device record and marks the option as chosen. Tapping while the
 * band is disconnected writes nothing and leaves the off mark in place.
 */
package com.torsazo.ticwear.wristband.ui.settings.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.lifesense.ble.bean.constant.HeartRateDetectionMode;
import com.torsazo.ticwear.wristband.BandTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.BandDeviceStore;
import mms.BleDeviceManager;
import mms.R;

@RunWith(RobolectricTestRunner.class)
public class HrSettingActivityTest {
    @Before
    public void setUp() {
        BandTesting.reset();
    }

    @Test
    public void turnsAllDayHeartRateOnOnTheBand() throws Exception {
        BleDeviceManager.Band band = BandTesting.pairConnected();
        HrSettingActivity activity = Robolectric.buildActivity(HrSettingActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup().get();
        // A visible close_iv means the page has shown the stored mode as off; the tap waits for
        // that state.
        BandTesting.waitUntil(() -> activity.findViewById(R.id.close_iv).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.fl_hr_open).performClick();
        // The record is updated asynchronously after the band write, so the test waits on the
        // stored mode.
        BandTesting.waitUntil(() -> BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first()
                .hrDetectionMode == HeartRateDetectionMode.OPEN);

        assertEquals(HeartRateDetectionMode.OPEN, band.settings.get("heart_rate"));
        assertEquals(HeartRateDetectionMode.OPEN,
                BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first().hrDetectionMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open_iv).getVisibility());
    }

    @Test
    public void tapsWhileTheBandIsAwayAreDropped() throws Exception {
        BleDeviceManager.Band band = BandTesting.pairConnected();
        // Disconnects with a no-op callback, so the band is still known but no longer connected.
        BleDeviceManager.getInstance().disconnect((address, state) -> { });
        HrSettingActivity activity = Robolectric.buildActivity(HrSettingActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup().get();
        BandTesting.waitUntil(() -> activity.findViewById(R.id.close_iv).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.fl_hr_open).performClick();
        BandTesting.idle();

        // The tap is dropped: nothing is written to the band, and the off indicator stays shown.
        assertFalse(band.settings.containsKey("heart_rate"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_iv).getVisibility());
    }
}
