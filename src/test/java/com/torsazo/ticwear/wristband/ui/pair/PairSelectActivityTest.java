/*
 * Tests the page where the pairing method is chosen. Choosing the serial-number entry opens
 * SnInputActivity and closes this page. When a band is already paired, a dialog shows during
 * setup, and its positive button has the sync service disconnect the band while the page stays
 * open for a new pairing.
 */
package com.torsazo.ticwear.wristband.ui.pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.torsazo.ticwear.wristband.BandTesting;
import com.torsazo.ticwear.wristband.ui.pair.sn.SnInputActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import mms.BleDeviceManager;
import mms.R;

@RunWith(RobolectricTestRunner.class)
public class PairSelectActivityTest {
    @Before
    public void setUp() {
        BandTesting.reset();
    }

    @Test
    public void serialNumberChoiceOpensItsPage() {
        PairSelectActivity activity = Robolectric.buildActivity(PairSelectActivity.class).setup().get();

        activity.findViewById(R.id.fl_sn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SnInputActivity.class.getName(), next.getComponent().getClassName());
        // The page must finish itself after starting the next page, so Back doesn't return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPairedBandIsDisconnectedOnlyWhenTheUserGoesOn() throws Exception {
        BandTesting.pairConnected();
        PairSelectActivity activity = Robolectric.buildActivity(PairSelectActivity.class).setup().get();
        // Because pairConnected ran before the activity was built, the dialog shown during setup
        // is the latest one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BandTesting.runSyncService();

        assertFalse(dialog.isShowing());
        // The disconnect is checked on the device manager only after runSyncService, since the
        // service is what performs it.
        assertEquals(null, BleDeviceManager.getInstance().getConnectedAddress());
        assertFalse(activity.isFinishing());
    }
}
