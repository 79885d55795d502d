/*
 * Checks that the pairing page's button first connects an in-reach band and then disconnects it,
 * with both actions carried out by the sync service and the button text showing the resulting
 * state.
 */
package com.torsazo.ticwear.wristband.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.Button;

import com.torsazo.ticwear.wristband.BandTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mms.R;

@RunWith(RobolectricTestRunner.class)
public class PairBandActivityTest {
    @Before
    public void setUp() {
        BandTesting.reset();
        // Granted in setUp, so it already holds when setup() creates the page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH);
    }

    @Test
    public void tapsConnectAndDisconnectTheBand() throws Exception {
        BandTesting.putInReach(BandTesting.MAC);
        PairBandActivity activity = Robolectric.buildActivity(PairBandActivity.class).setup().get();
        Button button = (Button) activity.findViewById(R.id.button2);

        button.performClick();
        // Each click asks the app to start the sync service, and only running that start changes
        // the state, so the second click needs its own run before its text check.
        BandTesting.runSyncService();
        assertEquals(activity.getString(R.string.band_connected), button.getText().toString());

        button.performClick();
        BandTesting.runSyncService();
        assertEquals(activity.getString(R.string.band_disconnected), button.getText().toString());
    }
}
