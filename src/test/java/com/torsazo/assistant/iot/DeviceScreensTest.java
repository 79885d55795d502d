/*
 * Robolectric tests for DeviceInfoActivity and the room pages it leads to, run against a
 * StandInServer whose IotRoutes hold the cloud's devices. Setup binds one brand and syncs in a
 * blocking call, so cloud.devices is filled before any page opens. Each page is built alone with
 * SceneScreensTest.open, and a page's result is handed back to its caller with receiveResult. That
 * step is needed because Robolectric does not run a started activity on its own.
 */
package com.torsazo.assistant.iot;

import static com.torsazo.assistant.ShellTestSupport.await;
import static com.torsazo.assistant.iot.DeviceFragmentTest.list;
import static com.torsazo.assistant.iot.SceneScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mms.ApiClient;
import mms.SessionInfo;
import server.StandInServer;
import server.routes.IotRoutes;

/** A smart-home device's page: its name and room, saved to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    private StandInServer server;
    private IotRoutes cloud;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        cloud = server.route(IotRoutes.class);
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        cloud.bind("lumen");
        // toBlocking().first() waits for the sync response, so cloud.devices.get(0) exists in
        // every test.
        ApiClient.getService().syncDevices("u1", "").toBlocking().first();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The device goes under the same extra key the device list uses when it starts this page.
     */
    private DeviceInfoActivity openDevice(DeviceListItem device) {
        return open(DeviceInfoActivity.class, new Intent().putExtra("extra_info_device_info", device));
    }

    @Test
    public void renamedDeviceInANewRoomIsSaved() throws Exception {
        DeviceInfoActivity info = openDevice(cloud.devices.get(0));
        TextView location = (TextView) info.findViewById(R.id.location);
        // A freshly synced device has no room, so the location shows the unset label.
        assertEquals(info.getString(R.string.unset), location.getText().toString());
        ((TextView) info.findViewById(R.id.name)).setText("Desk lamp");

        info.findViewById(R.id.location_container).performClick();
        Intent toRoom = shadowOf(info).getNextStartedActivity();
        // open calls setClass on the intent it is given, so a copy is passed. That keeps toRoom
        // unchanged for the later receiveResult, which matches on that intent.
        LocationEditActivity rooms = open(LocationEditActivity.class, new Intent(toRoom));
        RecyclerView list = list(rooms, R.id.list);
        // The row at position 3 is the room the test expects back. Picking a row finishes the room
        // page with that room as its result.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(rooms.isFinishing());
        shadowOf(info).receiveResult(toRoom, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        assertEquals("Study", location.getText().toString());

        info.findViewById(R.id.save_tv).performClick();
        await(info::isFinishing);
        // The page finishes only after the server accepts the update, so by the time it is
        // finishing the stored device holds both the new alias and the new tag.
        assertEquals("Desk lamp", cloud.devices.get(0).nameAlias);
        assertEquals("Study", cloud.devices.get(0).tag);
    }

    @Test
    public void aRefusedChangeKeepsThePageOpen() throws Exception {
        DeviceListItem gone = new DeviceListItem();
        // Id 999 is absent from the server's devices, so the update is refused, and the server's
        // message comes back as a toast while the page stays open.
        gone.deviceId = 999;
        gone.nameAlias = "Old kettle";
        DeviceInfoActivity info = openDevice(gone);
        ((TextView) info.findViewById(R.id.name)).setText("Kettle");

        info.findViewById(R.id.save_tv).performClick();
        await(() -> "no device 999".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
    }

    @Test
    public void anUnchangedDeviceClosesWithoutSaving() {
        DeviceInfoActivity info = openDevice(cloud.devices.get(0));
        info.findViewById(R.id.save_tv).performClick();

        // No await is needed: with the name and room unchanged, the page finishes straight away
        // and never sends an update request.
        assertTrue(info.isFinishing());
        assertTrue(server.requests("api.assistant.example", "/iot/devices/update").isEmpty());
    }

    @Test
    public void renamingARoomAsksForConfirmation() {
        ModifyLocationActivity modify = open(ModifyLocationActivity.class,
                new Intent().putExtra("extra_param_location_name", "Study"));
        assertEquals("Study", ((TextView) modify.findViewById(R.id.location)).getText().toString());

        // Idling the main looper lets the toolbar menu be set up before its action item is
        // triggered by id.
        ShadowLooper.idleMainLooper();
        ((Toolbar) modify.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }
}
