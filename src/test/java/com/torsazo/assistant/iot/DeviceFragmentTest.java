/*
 * Robolectric tests for DeviceFragment against a StandInServer whose IotRoutes keep the cloud's
 * devices in memory. Each test gets a new server and a signed-in session, then adds the fragment
 * to a bare FragmentActivity with commitNow. As a result, the fragment's first device fetch
 * reaches this test's server. The static helpers list and rowName are shared with the other tests
 * in this package. list forces a layout so the RecyclerView binds view holders, and rowName reads
 * the name shown in one of those bound rows.
 */
package com.torsazo.assistant.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mms.SessionInfo;
import mms.SpeakerRelayTest;
import server.Reply;
import server.StandInServer;
import server.routes.IotRoutes;

/** The smart-home device list: syncing the bound brands' devices, and a device edited in place. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    private StandInServer server;
    private IotRoutes cloud;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        cloud = server.route(IotRoutes.class);
        // Runs before every test, so each test's screens and requests start with this session
        // signed in.
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
    }

    @After
    public void stopServer() {
        // A fresh server per test keeps recorded requests from one test out of the next, which
        // matters because request counts are asserted exactly.
        server.close();
    }

    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // measure(0, 0) passes unspecified specs. It is the explicit 480x1600 layout that creates
        // view holders, so findViewHolderForAdapterPosition only returns a row after this call.
        // Callers repeat the call whenever the adapter's contents change.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    static String rowName(RecyclerView list, int position) {
        // Throws a NullPointerException when the row at that position has not been laid out since
        // the adapter last changed.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void syncBringsTheBoundBrandsDevicesAndAnEditedDeviceReplacesItsRow() throws Exception {
        // Binding one brand gives the later sync that brand's devices to return, two of them here.
        // Before the sync the list stays empty.
        cloud.bind("lumen");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> broadcasts = new ArrayList<>();
        // The receiver on the local broadcast manager records only the device-changed action, so
        // the later string check proves exactly one such broadcast was sent by the sync.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action.IOT_DEVICE_CHANGED"));
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DeviceFragment()).commitNow();
        RecyclerView list = list(activity, R.id.binded_device_list);
        // The fragment fetches the device list once when it is added. Waiting for that single
        // request means the zero count below reflects a finished load, not a pending one.
        SpeakerRelayTest.await(() -> server.requests("api.assistant.example", "/iot/devices").size() == 1);
        assertEquals(0, list.getAdapter().getItemCount());

        activity.findViewById(R.id.ll_sync).performClick();
        // The sync control is disabled as soon as it is clicked, while the request is still in
        // flight.
        assertFalse(activity.findViewById(R.id.ll_sync).isEnabled());
        SpeakerRelayTest.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(activity.getString(R.string.sync_done),
                ((TextView) activity.findViewById(R.id.tv_sync)).getText().toString());
        assertEquals("[action.IOT_DEVICE_CHANGED]", broadcasts.toString());
        // The list is laid out again because the two new rows have no view holders yet.
        list(activity, R.id.binded_device_list);
        assertEquals("Lumen bulb", rowName(list, 0));

        // Clicking the second row starts DeviceInfoActivity with the device as a parcelable extra,
        // and that device's id is 102.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), started.getComponent().getClassName());
        DeviceListItem plug = started.getParcelableExtra("extra_info_device_info");
        assertEquals(102, plug.deviceId);
        plug.nameAlias = "Kettle plug";
        // Returning the edited device with RESULT_OK makes the fragment show the new alias in the
        // same row position.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("extra_info_device_info", plug));
        list(activity, R.id.binded_device_list);
        assertEquals("Kettle plug", rowName(list, 1));
    }

    @Test
    public void aSyncThatFailsCanBeStartedAgain() throws Exception {
        // Every sync POST is answered with status 500, so this test sees only the failure path.
        server.on("api.assistant.example", "POST", "/iot/devices/sync", r -> Reply.status(500, "down"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DeviceFragment()).commitNow();

        activity.findViewById(R.id.ll_sync).performClick();
        // After the failure the control becomes enabled again, and its label goes back to the idle
        // sync text rather than the done text.
        SpeakerRelayTest.await(() -> activity.findViewById(R.id.ll_sync).isEnabled());
        assertEquals(activity.getString(R.string.device_sync),
                ((TextView) activity.findViewById(R.id.tv_sync)).getText().toString());
        activity.findViewById(R.id.ll_sync).performClick();
        // The second click must reach the server as well, so two sync requests are recorded.
        SpeakerRelayTest.await(() -> server.requests("api.assistant.example", "/iot/devices/sync").size() == 2);
    }
}
