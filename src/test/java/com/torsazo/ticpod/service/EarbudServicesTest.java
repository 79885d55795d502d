/*
 * Tests the earbuds' background parts under Robolectric, with Bluetooth, the media player,
 * location and broadcasts shadowed. It covers GaiaCommonService looking for an earbud to update,
 * the accessibility service the app declares, MediaPlayService playing and pausing, and the
 * receiver that stores the phone's location when earbuds disconnect. Time moves only when the main
 * looper is idled for a duration, so delays of several seconds run without real waiting. After
 * each test the stored location is cleared.
 */
package com.torsazo.ticpod.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.companion.ticpod.ota.commonly.GaiaCommonService;
import com.torsazo.ticpod.ui.pair.TicpodTestDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mms.CurrentLocation;
import mms.LocationStore;
import mms.OtaManager;

/** The earbuds' background services and receivers. */
@RunWith(RobolectricTestRunner.class)
public class EarbudServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app keeps the phone's last location in a singleton: no other test may see this one's. */
    @After
    public void forgetTheLocation() throws Exception {
        ShellTestSupport.forgetTheFix();
    }

    /**
     * Advances the main looper's clock by the given seconds, running every task that falls due in
     * that time.
     */
    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void updateServiceBondsTheEarbudsWaitingForAnUpdate() {
        BluetoothAdapter adapter = TicpodTestDevices.bluetoothOn();
        org.robolectric.shadows.ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // The first result carries a plain name; the update target is only added later, under the
        // name "ota_5".
        scanner.addScanResult(new ScanResult(TicpodTestDevices.earbuds("00:11:22:33:44:40", "Headphones"), null, -40, 0));
        ServiceController<GaiaCommonService> service = Robolectric.buildService(GaiaCommonService.class).create();
        // Nothing is scanned right after create; one scan callback shows up only once five seconds
        // have passed.
        assertTrue("the first look waits five seconds", scanner.getScanCallbacks().isEmpty());
        idleFor(5);
        assertEquals(1, scanner.getScanCallbacks().size());
        idleFor(10);

        BluetoothDevice target = TicpodTestDevices.earbuds("00:11:22:33:44:41", "ota_5");
        // setCreatedBond(true) makes createBond succeed on the shadowed device.
        shadowOf(target).setCreatedBond(true);
        scanner.addScanResult(new ScanResult(target, null, -40, 0));
        idleFor(10);

        // Once the target is heard, scanning stops and OtaManager reports itself busy.
        assertTrue(scanner.getScanCallbacks().isEmpty());
        assertTrue(OtaManager.getInstance().isBusy());
        idleFor(10);
        assertTrue("a chosen target is not looked for again", scanner.getScanCallbacks().isEmpty());

        // Destroying the service starts it again, which shows as GaiaCommonService being the next
        // started service.
        service.destroy();
        assertEquals(GaiaCommonService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void notificationReaderIsOfferedToTheSystem() {
        // Asks for services in the app's own package that answer the AccessibilityService action,
        // that is, what the manifest declares. The first match must be
        // NotificationAccessibilityService.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("android.accessibilityservice.AccessibilityService").setPackage(app.getPackageName()), 0);
        assertEquals(NotificationAccessibilityService.class.getName(), services.get(0).serviceInfo.name);
    }

    @Test
    public void mediaServicePlaysTheAddressAndTellsWhenPaused() throws Exception {
        String url = "http://127.0.0.1/song.mp3";
        // Registers media info for the address, with a 60000 ms duration and a preparation delay
        // of 0, so the shadowed player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<String> heard = new ArrayList<>();
        // The pause is announced on LocalBroadcastManager, so the receiver is registered there for
        // that action only.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("action.AUDIO_PLAY_PAUSED"));
        ServiceController<MediaPlayService> service = Robolectric.buildService(MediaPlayService.class).create();

        // requestPlay and requestPause only start the service; Robolectric records those intents
        // without delivering them, so each one is passed to startCommand by hand, with start ids 1
        // and 2.
        MediaPlayService.requestPlay(app, url);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        MediaPlayService.requestPause(app);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Polls for up to about 30 seconds, idling the main looper each round until the pause
        // broadcast is heard.
        for (int i = 0; i < 1500 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one pause broadcast is expected, and no other actions.
        assertEquals(java.util.Collections.singletonList("action.AUDIO_PLAY_PAUSED"), heard);
        service.destroy();
    }

    @Test
    public void earbudsDroppingTheLinkKeepWhereThePhoneIs() {
        // A GPS fix at 31.2, 121.5 is set as the last known location, so the receiver has
        // something to store.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        TicpodTestDevices.bluetoothOn();

        // A disconnect from a device with a plain name stores nothing; the second disconnect, from
        // a device carrying the earbud name, is the one that stores the fix.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE,
                TicpodTestDevices.earbuds("00:11:22:33:44:42", "Headphones")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, LocationStore.getLocationJson());

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE,
                TicpodTestDevices.earbuds("00:11:22:33:44:43", "TicPods Free")));
        shadowOf(Looper.getMainLooper()).idle();

        // The store holds the location as JSON, which is parsed with fastjson into CurrentLocation
        // to compare the coordinates.
        CurrentLocation kept = JSON.parseObject(LocationStore.getLocationJson(), CurrentLocation.class);
        assertEquals(31.2, kept.point.latitude, 1e-9);
        assertEquals(121.5, kept.point.longitude, 1e-9);
    }
}
