/*
 * Tests the wrist choice screen for a band paired before each test. With the band connected,
 * choosing the right wrist reaches the band and the store, and the mark moves to the right. With
 * the band disconnected first, the same tap sends nothing. The mark then returns to the left wrist
 * and a failure toast is shown.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.lifesense.ble.bean.constant.PedometerWearingStyles;
import com.torsazo.ticwear.wristband.BandTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mms.BandDeviceStore;
import mms.BleDeviceManager;
import mms.R;

@RunWith(RobolectricTestRunner.class)
public class PrefWearStyleActivityTest {
    /**
     * The band paired in setUp; its settings map shows what was actually written to it.
     */
    private BleDeviceManager.Band band;

    @Before
    public void setUp() {
        BandTesting.reset();
        band = BandTesting.pairConnected();
    }

    /**
     * Starts the screen and waits for the left mark, so each test begins from the loaded state.
     */
    private PrefWearStyleActivity start() throws Exception {
        PrefWearStyleActivity activity = Robolectric.buildActivity(PrefWearStyleActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup().get();
        BandTesting.waitUntil(() -> activity.findViewById(R.id.wear_left_iv).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void theRightWristIsSentToTheBand() throws Exception {
        PrefWearStyleActivity activity = start();

        activity.findViewById(R.id.fl_wear_right).performClick();
        BandTesting.idle();

        assertEquals(PedometerWearingStyles.RIGHT, band.settings.get("wearing_style"));
        assertEquals(PedometerWearingStyles.RIGHT,
                BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first().wearingStyle);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wear_right_iv).getVisibility());
    }

    @Test
    public void aBandThatDoesNotTakeItGetsTheOldWristBack() throws Exception {
        PrefWearStyleActivity activity = start();
        // Disconnecting with an empty callback leaves no band to take the next write.
        BleDeviceManager.getInstance().disconnect((address, state) -> { });

        activity.findViewById(R.id.fl_wear_right).performClick();
        BandTesting.idle();

        // containsKey, not a value check: the band must not have received any wearing style at
        // all.
        assertFalse(band.settings.containsKey("wearing_style"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wear_left_iv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wear_right_iv).getVisibility());
        assertEquals(activity.getString(R.string.ticwearmirror_band_operation_failed), ShadowToast.getTextOfLatestToast());
    }
}
