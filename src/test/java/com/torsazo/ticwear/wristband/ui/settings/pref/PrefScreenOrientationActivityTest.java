/*
 * Opens the screen orientation choice for a paired band and waits until the vertical mark shows.
 * It then taps horizontal and checks that HORIZONTAL reached both the band's settings and the
 * stored device, and that the horizontal mark is now shown.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lifesense.ble.bean.constant.PedometerScreenMode;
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
public class PrefScreenOrientationActivityTest {
    @Before
    public void setUp() {
        BandTesting.reset();
    }

    @Test
    public void landscapeIsSentToTheBand() throws Exception {
        BleDeviceManager.Band band = BandTesting.pairConnected();
        PrefScreenOrientationActivity activity = Robolectric.buildActivity(PrefScreenOrientationActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup().get();
        // Waiting for the vertical mark means the screen shows the band's current orientation
        // before the tap changes it.
        BandTesting.waitUntil(() -> activity.findViewById(R.id.screen_vertical_iv).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.fl_screen_horizontal).performClick();
        // Runs pending work so the write to the band and to the store finishes before the
        // assertions.
        BandTesting.idle();

        assertEquals(PedometerScreenMode.HORIZONTAL, band.settings.get("screen_mode"));
        assertEquals(PedometerScreenMode.HORIZONTAL,
                BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first().screenMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_horizontal_iv).getVisibility());
    }
}
