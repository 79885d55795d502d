/*
 * Tests the feedback device grid, where each cell stands for a device kind and shows how many
 * known speakers belong to it. Devices come from DeviceCache, or from DeviceManager after a
 * refresh against the StandInServer. A click opens FeedSubListActivity directly, or first asks
 * which device when the kind has several. The last cell opens FeedbackActivity instead. stopServer
 * empties DeviceManager's speaker list because that list is shared and would carry into the next
 * test.
 */
package com.torsazo.assistant.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;
import com.torsazo.feedback.FeedbackActivity;
import com.torsazo.feedback.ui.type.FeedSubListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import mms.DeviceCache;
import mms.DeviceManager;
import mms.SessionInfo;
import server.StandInServer;
import server.routes.SpeakerDeviceRoutes;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDeviceListActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        DeviceManager.getInstance().setSpeakers(new ArrayList<>());
        server.close();
    }

    private static DeviceInfo speaker(String id, String name, int type) {
        DeviceInfo device = new DeviceInfo();
        device.deviceId = id;
        device.deviceName = name;
        device.deviceType = type;
        return device;
    }

    /** The grid's cell of a category, laid out. */
    private static View cell(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aSpeakerKindWithSeveralDevicesAsksWhichOneAndHandsItOn() {
        // Two devices of type 3 and one of type 6 under one cache key; the assertions show type 3
        // counted at cell 1 and type 6 at cell 2.
        DeviceCache.save(Collections.singletonMap("tichome", Arrays.asList(
                speaker("s1", "Kitchen", 3), speaker("s2", "Bedroom", 3), speaker("m1", "Mini", 6))));
        FeedbackDeviceListActivity list = Robolectric.buildActivity(FeedbackDeviceListActivity.class,
                new Intent().putExtra("wwid", "wwid-1")).setup().get();
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.list);

        // the speaker cell (second) counts two devices, the mini cell one, the kids' none
        View speakers = cell(grid, 1);
        assertEquals(View.VISIBLE, speakers.findViewById(R.id.count).getVisibility());
        assertEquals(list.getString(R.string.feedback_device_count, 2),
                ((TextView) speakers.findViewById(R.id.count)).getText().toString());
        // Cell 3 has no device, so its count view is INVISIBLE rather than GONE, which keeps its
        // space in the cell.
        assertEquals(View.INVISIBLE, cell(grid, 3).findViewById(R.id.count).getVisibility());

        speakers.performClick();
        // Idling lets the click's posted work run, so the picker dialog exists before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        ListView rows = picker.getListView();
        assertEquals(2, rows.getAdapter().getCount());
        // Picks row 1 of the two, Bedroom with id s2 in cache order; the started intent carries
        // the kind, the chosen id and the wwid given to this screen, but no
        // feedback_device_version.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        ShadowLooper.idleMainLooper();

        Intent topics = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedSubListActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals("tichome", topics.getStringExtra("type"));
        assertEquals("s2", topics.getStringExtra("feedback_device_id"));
        assertEquals("wwid-1", topics.getStringExtra("wwid"));
        assertFalse(topics.hasExtra("feedback_device_version"));

        // a single mini is used without asking
        cell(grid, 2).performClick();
        Intent mini = shadowOf(list).getNextStartedActivity();
        assertEquals("tichome-mini", mini.getStringExtra("type"));
        assertEquals("m1", mini.getStringExtra("feedback_device_id"));
    }

    @Test
    public void boundSpeakersOfTwoKindsCountUnderTheirCellsOnceTheDeviceTabHasShownThem() throws Exception {
        SpeakerDeviceRoutes speakers = server.route(SpeakerDeviceRoutes.class);
        // Two speakers of different models are put on the server; after signIn, refresh fetches
        // them, and the test waits until both are known.
        speakers.addSpeaker("m1", "Kitchen", "Tichome Mini");
        speakers.addSpeaker("n1", "Bedroom", "TicKasa Nano");
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        DeviceManager.getInstance().refresh();
        ShellTestSupport.await(() -> DeviceManager.getSpeakers().size() == 2);
        // MainActivity is opened on its device tab before the grid is built, matching the
        // condition in the test name.
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("index", MainActivity.TAB_DEVICE)).setup();

        FeedbackDeviceListActivity list = Robolectric.buildActivity(FeedbackDeviceListActivity.class,
                new Intent().putExtra("wwid", SessionInfo.getWwid())).setup().get();
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.list);
        // The expected text comes from the same string resource formatted with 1, so the check
        // holds whatever the translation says.
        String one = list.getString(R.string.feedback_device_count, 1);
        assertEquals(one, ((TextView) cell(grid, 2).findViewById(R.id.count)).getText().toString());
        assertEquals(one, ((TextView) cell(grid, 4).findViewById(R.id.count)).getText().toString());
        // Neither model falls under cell 1, so its count stays hidden.
        assertEquals(View.INVISIBLE, cell(grid, 1).findViewById(R.id.count).getVisibility());

        // Cell 4 holds one device, so its click goes straight on with n1 and that cell's kind.
        cell(grid, 4).performClick();
        Intent topics = shadowOf(list).getNextStartedActivity();
        assertEquals("tichome-mini2", topics.getStringExtra("type"));
        assertEquals("n1", topics.getStringExtra("feedback_device_id"));
    }

    @Test
    public void kindsWithoutDevicesOpenTheirTopicsAndTheBandItsFormAtOnce() {
        // Nothing is cached and the server has no speakers, so every kind counts zero.
        FeedbackDeviceListActivity list = Robolectric.buildActivity(FeedbackDeviceListActivity.class)
                .setup().get();
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.list);

        // no speaker of the kind: its topics open without a device
        cell(grid, 1).performClick();
        Intent speaker = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedSubListActivity.class.getName(), speaker.getComponent().getClassName());
        assertEquals("tichome", speaker.getStringExtra("type"));
        assertFalse(speaker.hasExtra("feedback_device_id"));

        // The band cell is taken as the last adapter position, so the test follows it wherever the
        // cell count puts it.
        int band = grid.getAdapter().getItemCount() - 1;
        cell(grid, band).performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("ticband", form.getStringExtra("type"));
    }
}
