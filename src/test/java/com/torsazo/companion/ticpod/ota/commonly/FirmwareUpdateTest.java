package com.torsazo.companion.ticpod.ota.commonly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse;
import com.torsazo.companion.ticpod.ota.csr.twogen.Csr2GenOtaActivity;
import com.torsazo.ticpod.ui.pair.TicpodTestDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import mms.R;
import mms.ResultFragment;
import mms.ToolsApi;
import server.StandInServer;
import server.routes.TicpodRoutes;

/** Firmware updates of the earbuds: the offer, the guide and the update steps. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private Application app;
    private CheckUpdateResponse update;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TicpodTestDevices.bluetoothOn();
        update = new CheckUpdateResponse();
        update.number = "12";
        update.changelog = "Better calls";
        update.url = "http://127.0.0.1/firmware.bin";
    }

    private PrepareOTAActivity offer() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        PrepareOTAActivity.start(opener, 7, update, 256);
        Intent intent = shadowOf(opener).getNextStartedActivityForResult().intent;
        shadowOf(opener).getNextStartedActivity();
        return Robolectric.buildActivity(PrepareOTAActivity.class, intent).setup().get();
    }

    private static void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offerShowsTheVersionAndIgnoringItIsKept() {
        PrepareOTAActivity screen = offer();
        assertEquals("Better calls", ((TextView) screen.findViewById(R.id.changelog)).getText().toString());

        screen.findViewById(R.id.start_ota).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("12", app.getSharedPreferences("ticpods", 0).getString("key_ignored_version", null));
    }

    @Test
    public void updateWaitsUntilTheEarbudsAreConnected() {
        PrepareOTAActivity screen = offer();
        screen.findViewById(R.id.start_ota).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        connectEarbuds();
        screen.findViewById(R.id.start_ota).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        Intent guide = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(OTAGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(7, guide.getIntExtra("type", 0));
    }

    private void connectEarbuds() {
        BluetoothDevice device = TicpodTestDevices.earbuds("00:11:22:33:44:20", "TicPods Pro");
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
    }

    @Test
    public void guideSendsTheOfferedFirmwareToConnectedEarbuds() throws Exception {
        connectEarbuds();
        try (StandInServer server = StandInServer.start()) {
            server.route(TicpodRoutes.class).firmwareFiles.put("TicpodPro", "firmware 12");
            update.url = ToolsApi.ADDRESS + "api/ota/file?app=TicpodPro";
            Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
            OTAGuideActivity.start(opener, 256, 7, update);
            Intent intent = shadowOf(opener).getNextStartedActivityForResult().intent;
            OTAGuideActivity screen = Robolectric.buildActivity(OTAGuideActivity.class, intent).setup().get();
            java.util.List<String> heard = new java.util.ArrayList<>();
            android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(
                    new android.content.BroadcastReceiver() {
                        @Override
                        public void onReceive(Context c, Intent i) {
                            heard.add(i.getAction());
                        }
                    }, new android.content.IntentFilter("com.torsazo.companion.ticpod.core.ota_left_ear_successful"));

            screen.findViewById(R.id.action).performClick();
            ShellTestSupport.await(() -> screen.getSupportFragmentManager()
                    .findFragmentById(R.id.content_view) instanceof ResultFragment);

            assertEquals(screen.getString(R.string.ticpodcompanion_ota_success),
                    ((TextView) screen.findViewById(R.id.title)).getText().toString());
            assertEquals("firmware 12", new String(java.nio.file.Files.readAllBytes(
                    new File(app.getFilesDir(), "ticpod_firmware.bin").toPath()), "UTF-8"));
            assertEquals(1, heard.size());
        }
    }

    @Test
    public void csr2GenUpdateShowsBothVersions() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        Csr2GenOtaActivity.launch(opener, update);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        Csr2GenOtaActivity screen = Robolectric.buildActivity(Csr2GenOtaActivity.class, intent).setup().get();

        assertEquals(screen.getString(R.string.version_format, "12"),
                ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(screen.getString(R.string.version_format, "0"),
                ((TextView) screen.findViewById(R.id.tv_current_version)).getText().toString());
    }

    @Test
    public void csr2GenUpdateWithoutEarbudsShowsNoSuccess() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        Csr2GenOtaActivity.launch(opener, update);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        Csr2GenOtaActivity screen = Robolectric.buildActivity(Csr2GenOtaActivity.class, intent).setup().get();

        screen.findViewById(R.id.start_ota).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, screen.findViewById(R.id.lav_success).getVisibility());
    }
}
