/*
 * Tests pairing by QR code against a local HTTP server. A known code is looked up under /pair/qr,
 * and the band it maps to is connected by the sync service, saved as the current device and
 * followed by the main health page. Text that is no link is refused at once with the error toast.
 * An unknown link is refused after the lookup, and the sync service is never started for it.
 */
package com.torsazo.ticwear.wristband.ui.pair.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.torsazo.ticwear.wristband.BandTesting;
import com.torsazo.ticwear.wristband.ui.main.BandMainHealthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mms.BandDeviceStore;
import mms.R;
import server.StandInServer;
import server.routes.BandRoutes;

@RunWith(RobolectricTestRunner.class)
public class ScanBandQrActivityTest {
    private static final String QR = "https://band.assistant.example/q/1";
    /**
     * Started fresh in setUp and closed in tearDown, so each test sees only its own registered
     * bands and recorded requests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        BandTesting.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The registered address is lower case with dashes, yet the band is expected under MAC, so
        // the app must match the two forms.
        server.route(BandRoutes.class).addBand("TB2018000001", QR, "e1-3f-80-55-59-aa", "ticket-1");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void pairsTheBandOfAScannedCode() throws Exception {
        BandTesting.putInReach(BandTesting.MAC);
        ScanBandQrActivity activity = Robolectric.buildActivity(ScanBandQrActivity.class).setup().get();

        // Calling the scan callback directly replaces a camera read.
        activity.onQRCodeRead(QR, null, null);
        BandTesting.runSyncService();
        // Success is signalled by the connected toast, which may need several looper runs, so the
        // test waits for it rather than checking once.
        BandTesting.waitUntil(() -> activity.getString(R.string.band_connected).equals(ShadowToast.getTextOfLatestToast()));

        // The first recorded lookup must carry the scanned text unchanged as its qr parameter.
        assertEquals(QR, server.requests("band.assistant.example", "/pair/qr").get(0).param("qr"));
        assertEquals(BandTesting.MAC, BandDeviceStore.getCurrentDevice().getMacAddress());
        // The main page opens after a delay following the toast, and idling 500 ms lets that
        // posted start run.
        BandTesting.idleFor(500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BandMainHealthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void codesThatAreNoBandsAreRefused() throws Exception {
        ScanBandQrActivity activity = Robolectric.buildActivity(ScanBandQrActivity.class).setup().get();
        String error = activity.getString(R.string.band_qr_code_error);

        // Text that is not a link is rejected without a server call, so the toast can be checked
        // at once.
        activity.onQRCodeRead("not a link", null, null);
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        // Clears the first toast so that the wait below can only succeed on the second refusal.
        ShadowToast.reset();
        activity.onQRCodeRead("https://band.assistant.example/q/unknown", null, null);
        BandTesting.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // No started service means no connection was attempted for the unknown code.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
