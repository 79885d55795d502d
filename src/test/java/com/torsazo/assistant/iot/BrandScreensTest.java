/*
 * Walks the smart-home account screens against a StandInServer with IoT routes: the brands list,
 * binding a brand through its sign-in page, its bound devices, unbinding, and the devices
 * supported by kind. Each test starts its own server and signs in with session token t1, which
 * appears in the sign-in URL. Sign-in pages are stood in for by calling cloud.bind before
 * returning RESULT_OK, so the app's follow-up sync finds the brand bound. listen records local
 * broadcast actions in broadcasts, which the tests count alongside the server's state, polling
 * with await for both.
 */
package com.torsazo.assistant.iot;

import static com.torsazo.assistant.ShellTestSupport.await;
import static com.torsazo.assistant.iot.DeviceFragmentTest.list;
import static com.torsazo.assistant.iot.SceneScreensTest.open;
import static com.torsazo.assistant.iot.SceneScreensTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torsazo.assistant.data.network.model.AuthInfoItem;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mms.ApiClient;
import mms.ConfirmDialog;
import mms.SessionInfo;
import server.StandInServer;
import server.routes.IotRoutes;

/** The smart-home accounts: brands, binding one on its sign-in page, its devices, unbinding. */
@RunWith(RobolectricTestRunner.class)
public class BrandScreensTest {
    private StandInServer server;
    private IotRoutes cloud;
    /**
     * Actions of local broadcasts, in the order they are received; tests check that exactly one
     * arrived.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        cloud = server.route(IotRoutes.class);
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
    }

    @After
    public void stopServer() {
        server.close();
    }

    private void listen(Context context, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // The receiver is registered on the activity's context and keeps adding to broadcasts for
        // the rest of the test.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    @Test
    public void aBrandBoundOnItsSignInPageBringsItsDevices() throws Exception {
        AccessibleDeviceListActivity brands = open(AccessibleDeviceListActivity.class, new Intent());
        listen(brands, "action.BIND_DEVICE");
        RecyclerView grid = list(brands, R.id.accessible_device_list);
        // Two brands are listed: Lumen Home in row 0 and the scene hub in row 1.
        await(() -> grid.getAdapter().getItemCount() == 2);
        list(brands, R.id.accessible_device_list);
        assertEquals("Lumen Home", row(grid, 0, R.id.name));
        // Unbound, the row's button invites binding an account.
        assertEquals(brands.getString(R.string.bind_third_party_account), row(grid, 0, R.id.is_bind));

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.is_bind).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(brands).getNextStartedActivityForResult();
        assertEquals(BrowserActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Lumen's sign-in is started for a result with request code 1; the scene hub, in the next
        // test, uses 2.
        assertEquals(1, signIn.requestCode);
        // The URL ends with the session token from the sign-in, t1, and the brand type lumen.
        assertTrue(signIn.intent.getStringExtra("url").endsWith("session_id=t1&type=lumen"));
        // The brand is bound on the server before the sign-in page returns, as a finished sign-in
        // would leave it.
        cloud.bind("lumen");
        shadowOf(brands).receiveResult(signIn.intent, Activity.RESULT_OK, null);

        // After RESULT_OK the app syncs two devices and sends a single BIND_DEVICE broadcast.
        await(() -> cloud.devices.size() == 2 && broadcasts.size() == 1);
        await(() -> {
            list(brands, R.id.accessible_device_list);
            // The row's button changes to the bound label once the list refreshes, so the check is
            // repeated until it does.
            return brands.getString(R.string.have_auth).equals(row(grid, 0, R.id.is_bind));
        });
        // The description formats the device count, 2, as a string.
        assertEquals(brands.getString(R.string.binded_device_count, "2"), row(grid, 0, R.id.desc));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toDevices = shadowOf(brands).getNextStartedActivity();
        assertEquals(BoundDeviceListActivity.class.getName(), toDevices.getComponent().getClassName());
        // The recorded intent is copied and used to build the bound-devices screen.
        BoundDeviceListActivity bound = open(BoundDeviceListActivity.class, new Intent(toDevices));
        RecyclerView devices = list(bound, R.id.binded_device_list);
        await(() -> devices.getAdapter().getItemCount() == 2);
    }

    @Test
    public void signingInToTheSceneHubAlsoSyncsItsScenes() throws Exception {
        AccessibleDeviceListActivity brands = open(AccessibleDeviceListActivity.class, new Intent());
        RecyclerView grid = list(brands, R.id.accessible_device_list);
        await(() -> grid.getAdapter().getItemCount() == 2);
        list(brands, R.id.accessible_device_list);

        // Row 1 is the scene hub.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.is_bind).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(brands).getNextStartedActivityForResult();
        assertEquals(2, signIn.requestCode);
        cloud.bind("huanteng");
        shadowOf(brands).receiveResult(signIn.intent, Activity.RESULT_OK, null);

        // Binding the hub also triggers exactly one scene sync request.
        await(() -> server.requests("api.assistant.example", "/iot/third_party/scenes/sync").size() == 1);
        await(() -> cloud.devices.size() == 1);
    }

    @Test
    public void unbindingABrandAfterConfirmingDropsItsDevices() throws Exception {
        cloud.bind("lumen");
        // Devices are synced on the server and waited for before the brand page opens, so it opens
        // already bound.
        ApiClient.getService().syncDevices("u1", "").toBlocking().first();
        AuthInfoItem lumen = cloud.brands.get("lumen").info;
        ThirdPartyBrandActivity page = open(ThirdPartyBrandActivity.class,
                new Intent().putExtra("third_party_brand", lumen));
        listen(page, "action.UNBIND_DEVICE");
        RecyclerView commands = list(page, R.id.voice_command_list);
        await(() -> commands.getAdapter() != null && commands.getAdapter().getItemCount() == 2);
        RecyclerView kinds = list(page, R.id.support_device_list);
        // Four rows: a section header and a child for each kind, with "Socket" as the section in
        // row 2 and "Lumen plug" as its child in row 3.
        assertEquals(4, kinds.getAdapter().getItemCount());
        assertEquals("Socket", row(kinds, 2, R.id.tv_support_brand_section));
        assertEquals("Lumen plug", row(kinds, 3, R.id.tv_support_brand_child));
        TextView button = (TextView) page.findViewById(R.id.is_bind);
        // A bound brand shows the unbind label.
        assertEquals(page.getString(R.string.device_unbind), button.getText().toString());

        // Unbinding asks for confirmation first; the dialog's confirm button is clicked next.
        button.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();

        // Confirming removes the brand's devices from the server and sends one UNBIND_DEVICE
        // broadcast.
        await(() -> cloud.devices.isEmpty() && broadcasts.size() == 1);
        assertEquals(page.getString(R.string.bind_third_party_account), button.getText().toString());
        // The page leaves its result as RESULT_CANCELED after unbinding.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void supportedDevicesByKindOpenTheDevicesPage() throws Exception {
        AccessibleDeviceListActivity brands = open(AccessibleDeviceListActivity.class, new Intent());
        brands.findViewById(R.id.rl_support_device).performClick();
        Intent toSupport = shadowOf(brands).getNextStartedActivity();
        SupportDeviceActivity support = open(SupportDeviceActivity.class, new Intent(toSupport));
        RecyclerView kinds = list(support, R.id.alarmiot_index_list);
        // Two index rows, with "Socket" in row 1.
        await(() -> kinds.getAdapter().getItemCount() == 2);
        list(support, R.id.alarmiot_index_list);
        assertEquals("Socket", row(kinds, 1, R.id.index));

        kinds.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs any fragment transaction the click queued, so the device list is present before it
        // is looked up.
        support.getSupportFragmentManager().executePendingTransactions();
        RecyclerView devices = list(support, R.id.device_list);
        assertEquals("Lumen", row(devices, 0, R.id.tv_support_device_section));
        // Row 0 is the brand section and row 1 its device.
        assertEquals("Lumen plug", row(devices, 1, R.id.tv_support_device_child));
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(support).getNextStartedActivity();
        // The device's page address joins its brand and device name with hyphens: "Lumen plug"
        // becomes "Lumen-plug".
        assertEquals("https://iot.example/devices/Lumen-plug", page.getStringExtra("url"));
    }
}
