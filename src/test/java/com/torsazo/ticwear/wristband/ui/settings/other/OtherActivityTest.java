/*
 * Drives the band's other-settings screen against a StandInServer and a band that BandTesting
 * pairs and connects before each test. One test has the server offer firmware and checks the
 * version shown on screen and the version sent in the check request. It then accepts the upgrade
 * dialog and expects a success toast, one firmware download and a started DataSyncService. The
 * other test gets no offer and expects the up-to-date toast when upgrade is tapped. It then
 * confirms removal and expects the screen to close and the band to be forgotten and disconnected.
 */
package com.torsazo.ticwear.wristband.ui.settings.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.torsazo.ticwear.wristband.BandTesting;
import com.torsazo.ticwear.wristband.connect.service.DataSyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mms.AppComponent;
import mms.BandConnectManager;
import mms.BandDeviceStore;
import mms.BandPreferences;
import mms.R;
import mms.UpgradeModelResolver;
import server.StandInServer;
import server.routes.BandRoutes;

@RunWith(RobolectricTestRunner.class)
public class OtherActivityTest {
    /**
     * One server per test: it is started in setUp and closed in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The state is reset before pairing, so the reset cannot undo the pairing.
        BandTesting.reset();
        BandTesting.pairConnected();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private OtherActivity start() {
        return Robolectric.buildActivity(OtherActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup().get();
    }

    @Test
    public void upgradesTheBandToTheOfferedFirmware() throws Exception {
        // The offer is keyed by the model that UpgradeModelResolver derives from the model string
        // and from whether the environment is a release one.
        server.route(BandRoutes.class).offerFirmware(UpgradeModelResolver.resolve("TB01",
                AppComponent.getInstance().getEnvironment().isRelease()), "1.1", "firmware 1.1");
        OtherActivity activity = start();
        // The upgrade dialog only exists once the firmware check has answered, so the test waits
        // for it instead of asserting at once.
        BandTesting.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("T1.0", ((TextView) activity.findViewById(R.id.version_tv)).getText().toString());
        // The check request carries the version without the leading T that the screen shows: T1.0
        // is displayed and 1.0 is sent.
        assertEquals("1.0", server.requests("band.assistant.example", "/firmware/check").get(0).param("version"));
        assertTrue(BandPreferences.hasUpgrade("T1.0"));

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String success = activity.getString(R.string.band_upgrade_success);
        BandTesting.waitUntil(() -> success.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(success, ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests("band.assistant.example", "/firmware/file").size());
        // After the upgrade, the next service the application started must be the data sync.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DataSyncService.class.getName(), sync.getComponent().getClassName());
    }

    @Test
    public void noNewerFirmwareIsSaidAndRemovingForgetsTheBand() throws Exception {
        OtherActivity activity = start();
        // Waiting for the screen's own first check keeps the later tap from racing it.
        BandTesting.waitUntil(() -> !server.requests("band.assistant.example", "/firmware/check").isEmpty());

        activity.findViewById(R.id.fl_upgrade).performClick();
        String upToDate = activity.getString(R.string.band_no_upgrade);
        BandTesting.waitUntil(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(upToDate, ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fl_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // BandTesting.runSyncService runs before the checks below, so the band is expected to be
        // forgotten and disconnected by then.
        BandTesting.runSyncService();

        assertTrue(activity.isFinishing());
        assertNull(BandDeviceStore.getCurrentDevice());
        assertEquals(false, BandConnectManager.getInstance().isConnected());
    }
}
