/*
 * Walks the earbud pairing path across its screens and the background search:
 * SearchTicpodsService, FindTicpodsActivity, OpenBoxActivity, SearchTicpodActivity,
 * PairingTicpodActivity and ResetSoloActivity. setUp turns Bluetooth on through TicpodTestDevices,
 * whose found and bondChanged deliver discovery and bond-state broadcasts; idle then runs the main
 * looper so receivers react before the asserts. Each screen hands the next a "type" extra, which
 * the tests show choosing the title and which earbuds match, and PairingTicpodActivity also
 * receives the chosen address as "params".
 */
package com.torsazo.ticpod.ui.pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.ticpod.service.SearchTicpodsService;
import com.torsazo.ticpod.ui.dialog.FindTicpodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mms.R;

/** Earbud pairing as the app joins it: the background search, the pairing screens. */
@RunWith(RobolectricTestRunner.class)
public class EarbudPairingFlowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TicpodTestDevices.bluetoothOn();
    }

    /**
     * Runs every task already queued on the main looper, such as broadcasts delivered by
     * TicpodTestDevices.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backgroundSearchOffersToPairEarbudsItHears() {
        SearchTicpodsService service = Robolectric.buildService(SearchTicpodsService.class).create().get();
        // A device with a plain name is heard without any offer opening.
        TicpodTestDevices.found(TicpodTestDevices.earbuds("00:11:22:33:44:01", "Headphones"));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A device with an earbud name opens FindTicpodsActivity with type 1, and the service then
        // stops itself.
        TicpodTestDevices.found(TicpodTestDevices.earbuds("00:11:22:33:44:02", "TicPods Free"));
        idle();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FindTicpodsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void backgroundSearchStopsAtOnceWhenBluetoothIsOff() {
        // With Bluetooth off, the service stops itself already during create.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SearchTicpodsService service = Robolectric.buildService(SearchTicpodsService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // A second instance goes through create and destroy while Bluetooth is still off; the test
        // passes only if neither call throws.
        Robolectric.buildService(SearchTicpodsService.class).create().destroy();
    }

    @Test
    public void openBoxLeadsToTheSearchOfItsModel() {
        // Fine location is granted before the screen is built, and with it the action leads
        // straight to the search.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Type 2 selects the solo title and is passed on unchanged to the search screen.
        Intent intent = new Intent(app, OpenBoxActivity.class).putExtra("type", 2);
        OpenBoxActivity screen = Robolectric.buildActivity(OpenBoxActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.pair_ticpod_solo_title),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());

        screen.findViewById(R.id.action).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchTicpodActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
    }

    @Test
    public void searchListsTheMatchingEarbudsAndPairsTheChosenOne() {
        Intent intent = new Intent(app, SearchTicpodActivity.class).putExtra("type", 1);
        ActivityController<SearchTicpodActivity> controller =
                Robolectric.buildActivity(SearchTicpodActivity.class, intent).setup();
        SearchTicpodActivity screen = controller.get();
        // The action stays disabled until an entry has been chosen.
        assertFalse(screen.findViewById(R.id.action).isEnabled());

        // Of the two devices found, only the one ending in :04 fits type 1, so the list holds one
        // entry and that address becomes "params".
        TicpodTestDevices.found(TicpodTestDevices.earbuds("00:11:22:33:44:03", "TicPods Solo"));
        TicpodTestDevices.found(TicpodTestDevices.earbuds("00:11:22:33:44:04", "TicPods Free"));
        idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.ticpod_list);
        // A RecyclerView only creates its children once measured and laid out; the 480 by 800
        // layout makes getChildAt(0) exist for the click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        screen.findViewById(R.id.action).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PairingTicpodActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00:11:22:33:44:04", next.getStringExtra("params"));
        assertEquals(1, next.getIntExtra("type", 0));
        // The controller is taken through pause, stop and destroy so the screen's teardown also
        // runs.
        controller.pause().stop().destroy();
    }

    @Test
    public void searchPairsTheChosenEarbudsHeardBothWays() {
        Intent intent = new Intent(app, SearchTicpodActivity.class).putExtra("type", 1);
        SearchTicpodActivity screen = Robolectric.buildActivity(SearchTicpodActivity.class, intent).setup().get();
        BluetoothDevice earbuds = TicpodTestDevices.earbuds("00:11:22:33:44:08", "TicPods Free");
        TicpodTestDevices.found(earbuds);
        idle();
        byte[] advertisement = {2, 1, 6, 11, (byte) 0xff, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        // The same device is also delivered to every registered BLE scan callback, so it is heard
        // both by discovery and by scan. The chosen entry must still lead to that one address.
        for (android.bluetooth.le.ScanCallback scan : shadowOf(
                android.bluetooth.BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(1, new android.bluetooth.le.ScanResult(earbuds,
                    android.bluetooth.le.ScanRecord.parseFromBytes(advertisement), -40, 0));
        }
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.ticpod_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        list.getChildAt(0).performClick();
        screen.findViewById(R.id.action).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PairingTicpodActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00:11:22:33:44:08", next.getStringExtra("params"));
    }

    @Test
    public void searchThatFindsNothingShowsTheFailurePage() {
        Intent intent = new Intent(app, SearchTicpodActivity.class).putExtra("type", 3);
        SearchTicpodActivity screen = Robolectric.buildActivity(SearchTicpodActivity.class, intent).setup().get();

        // The clock moves 31 seconds with nothing found, and by then the title must have switched
        // to the failure text with its description shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));

        assertEquals(screen.getString(R.string.search_failed),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.desc).getVisibility());
    }

    @Test
    public void pairingBondsTheEarbudsAndKeepsThem() {
        BluetoothDevice device = TicpodTestDevices.earbuds("00:11:22:33:44:05", "TicPods Free");
        // setCreatedBond(true) lets the pairing screen's bond request succeed on the shadowed
        // device.
        shadowOf(device).setCreatedBond(true);
        Intent intent = new Intent(app, PairingTicpodActivity.class)
                .putExtra("type", 1).putExtra("params", device.getAddress());
        PairingTicpodActivity screen = Robolectric.buildActivity(PairingTicpodActivity.class, intent).setup().get();
        // The action is disabled while pairing is still under way.
        assertFalse(screen.findViewById(R.id.action).isEnabled());

        // A change from bonding to bonded shows pair_done, keeps the address in the "ticpods"
        // preferences, and lets the action close the screen.
        TicpodTestDevices.bondChanged(device, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED);
        idle();

        assertEquals(screen.getString(R.string.pair_done),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(device.getAddress(),
                app.getSharedPreferences("ticpods", 0).getString("key_device_address", null));
        screen.findViewById(R.id.action).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pairingThatTheSystemDropsShowsTheFailurePage() {
        BluetoothDevice device = TicpodTestDevices.earbuds("00:11:22:33:44:06", "TicPods Solo");
        shadowOf(device).setCreatedBond(true);
        Intent intent = new Intent(app, PairingTicpodActivity.class)
                .putExtra("type", 2).putExtra("params", device.getAddress());
        PairingTicpodActivity screen = Robolectric.buildActivity(PairingTicpodActivity.class, intent).setup().get();

        // A change from bonding to none shows the failure page; with type 2, its buy button opens
        // ResetSoloActivity.
        TicpodTestDevices.bondChanged(device, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        idle();

        assertEquals(screen.getString(R.string.pair_failed),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());
        screen.findViewById(R.id.buy).performClick();
        assertEquals(ResetSoloActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pairOfferAsksToSignInFirstThenGoesOnToTheBox() {
        Intent intent = new Intent(app, FindTicpodsActivity.class).putExtra("type", 2);
        FindTicpodsActivity offer = Robolectric.buildActivity(FindTicpodsActivity.class, intent).setup().get();
        assertEquals(offer.getString(R.string.ticpod_solo_title),
                ((TextView) offer.findViewById(R.id.title)).getText().toString());

        // The first click opens the account screen, named by its class string, while the offer
        // stays open behind it.
        offer.findViewById(R.id.action).performClick();
        assertEquals("com.torsazo.assistant.account.AccountHomeActivity",
                shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
        assertFalse(offer.isFinishing());

        // The "action.LOGIN" local broadcast lets the offer continue to OpenBoxActivity with the
        // same type, finish, and set key_start_scan to true.
        android.support.v4.content.LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action.LOGIN"));
        idle();
        Intent next = shadowOf(offer).getNextStartedActivity();
        assertEquals(OpenBoxActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertTrue(offer.isFinishing());
        assertTrue(app.getSharedPreferences("ticpods", 0).getBoolean("key_start_scan", false));
    }

    @Test
    public void proSearchOffersTheNewerFirmwareTheServerHas() throws Exception {
        // try-with-resources closes the server even when an assert fails. The firmware map is
        // keyed by model, and the entry holds the number and the address the server offers.
        try (server.StandInServer stub = server.StandInServer.start()) {
            com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse newest =
                    new com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse();
            newest.number = "12";
            newest.url = "http://127.0.0.1/pro.bin";
            stub.route(server.routes.TicpodRoutes.class).firmware.put("TicpodPro", newest);
            Intent intent = new Intent(app, SearchTicpodActivity.class).putExtra("type", 3);
            SearchTicpodActivity screen = Robolectric.buildActivity(SearchTicpodActivity.class, intent).setup().get();

            // The click sends a check request to the vendor route, which is why the next started
            // activity is polled for rather than read at once.
            screen.findViewById(R.id.tv_ota_update_reboot).performClick();
            Intent next = null;
            // Polls for up to about 30 seconds; if no screen was started, next stays null and the
            // assert below fails.
            for (int i = 0; i < 1500 && next == null; i++) {
                Thread.sleep(20);
                idle();
                next = shadowOf(screen).getNextStartedActivity();
            }

            assertEquals("com.torsazo.companion.ticpod.ota.commonly.PrepareOTAActivity",
                    next.getComponent().getClassName());
            // The check request names the model in its "app" parameter, the same key the firmware
            // entry was stored under.
            assertEquals("TicpodPro", stub.requests("ticpods.vendor.example", "/api/ota/check").get(0).param("app"));
        }
    }
}
