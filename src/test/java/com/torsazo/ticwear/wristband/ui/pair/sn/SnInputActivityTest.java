/*
 * Tests pairing by typed serial number. The submit button stays disabled until the input is a
 * valid serial, and a submitted serial is looked up on the local server under /pair/sn with a
 * timestamp and a signature. The band that the lookup returns is connected by the sync service,
 * stored with its binding, and passed on to the main health page. The second test covers the two
 * failure paths: a serial the server doesn't know shows the error tips, and a known serial whose
 * band is not in reach ends with the search-failure toast.
 */
package com.torsazo.ticwear.wristband.ui.pair.sn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import mms.BandPreferences;
import mms.PairKeys;
import mms.R;
import server.Exchange;
import server.StandInServer;
import server.routes.BandRoutes;

@RunWith(RobolectricTestRunner.class)
public class SnInputActivityTest {
    /**
     * Known to the server in both tests; only the second test first types an unknown serial.
     */
    private static final String SN = "TB2018000001";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        BandTesting.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void pairsTheBandOfTheTypedSerialNumber() throws Exception {
        // This address is written without separators, another form that the app must match to MAC.
        server.route(BandRoutes.class).addBand(SN, "https://band.assistant.example/q/1", "e13f805559aa", "ticket-1");
        BandTesting.putInReach(BandTesting.MAC);
        SnInputActivity activity = Robolectric.buildActivity(SnInputActivity.class).setup().get();
        EditText snView = (EditText) activity.findViewById(R.id.sn_et);
        Button submit = (Button) activity.findViewById(R.id.sn_submit_btn);

        // Four characters leave submit disabled, while the padded lower-case full serial enables
        // it, so the input is trimmed and upper-cased before it is checked and sent.
        snView.setText("TB20");
        assertFalse(submit.isEnabled());
        snView.setText(" tb2018000001 ");
        assertTrue(submit.isEnabled());
        submit.performClick();
        BandTesting.runSyncService();
        BandTesting.waitUntil(() -> activity.getString(R.string.band_connected).equals(ShadowToast.getTextOfLatestToast()));

        // The lookup must send the cleaned serial and a sign that PairKeys computes from the
        // request's own timestamp parameter, so the test recomputes the sign instead of fixing a
        // value.
        Exchange lookup = server.requests("band.assistant.example", "/pair/sn").get(0);
        assertEquals(SN, lookup.param("sn"));
        assertEquals(PairKeys.sign(Long.parseLong(lookup.param("timestamp"))), lookup.param("sign"));
        assertEquals(BandTesting.MAC, BandDeviceStore.getCurrentDevice().getMacAddress());
        // The binding stored under the band's address keeps the serial that was looked up.
        assertEquals(SN, BandPreferences.getBindingInfo(BandTesting.MAC).deviceSn);
        BandTesting.idleFor(500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BandMainHealthActivity.class.getName(), next.getComponent().getClassName());
        // The main page receives the address as mac_address, and the input page finishes.
        assertEquals(BandTesting.MAC, next.getStringExtra("mac_address"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownSerialNumberShowsTheErrorTipAndABandOutOfReachTheSearchFailure() throws Exception {
        server.route(BandRoutes.class).addBand(SN, "https://band.assistant.example/q/1", "e13f805559aa", "ticket-1");
        SnInputActivity activity = Robolectric.buildActivity(SnInputActivity.class).setup().get();
        View tips = activity.findViewById(R.id.error_tips_tv);

        ((EditText) activity.findViewById(R.id.sn_et)).setText("TB2018999999");
        activity.findViewById(R.id.sn_submit_btn).performClick();
        BandTesting.waitUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tips.getVisibility());

        ((EditText) activity.findViewById(R.id.sn_et)).setText(SN);
        activity.findViewById(R.id.sn_submit_btn).performClick();
        // Submitting again hides the tips at once, before any reply arrives.
        assertEquals(View.GONE, tips.getVisibility());
        // This serial is known, but no band was put in reach, so the search started by the service
        // fails, the search-failure toast appears and the page stays open.
        BandTesting.runSyncService();
        BandTesting.waitUntil(() -> activity.getString(R.string.band_search_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.band_search_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
