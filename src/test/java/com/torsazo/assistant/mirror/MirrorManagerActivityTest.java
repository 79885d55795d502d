/*
 * Robolectric tests for MirrorManagerActivity. They cover showing the mirror's home and company
 * addresses from TigerRoutes, unbinding the mirror, and replacing the home address through
 * AddressActivity's place search backed by MapSearchRoutes. Setup replaces the computation
 * scheduler with a TestScheduler, so the unbind polling only advances when the test moves the
 * virtual clock. Teardown resets the hooks before closing the server, so later tests get the
 * default schedulers back. Results that arrive asynchronously are awaited with
 * BandTesting.waitUntil.
 */
package com.torsazo.assistant.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.baiding.R;
import com.torsazo.be.ticauto.TigerProto.AddressMessage;
import com.torsazo.be.ticauto.TigerProto.AddressesDetail;
import com.torsazo.ticwear.wristband.BandTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import mms.SessionInfo;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import server.StandInServer;
import server.routes.MapSearchRoutes;
import server.routes.TigerRoutes;

@RunWith(RobolectricTestRunner.class)
public class MirrorManagerActivityTest {
    private StandInServer server;
    /**
     * A virtual clock: its time moves only when advanceTimeBy is called.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Every request for the computation scheduler now gets this clock, which includes the
        // polling after an unbind.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        SessionInfo.signIn("user-1", "wwid-1", "token-1", "Nick", "", "");
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        server.close();
    }

    @Test
    public void showsTheMirrorsAddressesAndUnbindsIt() throws Exception {
        server.route(TigerRoutes.class).setAddresses(AddressesDetail.newBuilder()
                .setHome(AddressMessage.newBuilder().setName("Home Tower").setCity("Beijing")).build());
        List<String> broadcasts = new ArrayList<>();
        // The receiver is registered on the application context before the activity is built, so
        // it catches the bind broadcast sent once the unbind completes.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action.BIND_DEVICE"));
        MirrorManagerActivity activity = Robolectric.buildActivity(MirrorManagerActivity.class,
                new Intent().putExtra("mirror_info_id", 7)).setup().get();
        TextView home = (TextView) activity.findViewById(R.id.home).findViewById(R.id.desc);
        TextView company = (TextView) activity.findViewById(R.id.company).findViewById(R.id.desc);
        // Addresses load asynchronously, so the test waits until the home row has text.
        BandTesting.waitUntil(() -> home.getText().length() > 0);

        assertEquals("Home Tower", home.getText().toString());
        assertEquals(activity.getString(R.string.mirror_add_company_address), company.getText().toString());
        // The address request carries the session's token as its token parameter.
        assertEquals("token-1", server.requests("ticauto.assistant.example", "/mirror/addresses").get(0).param("token"));

        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the polling starts on a worker thread, and asks every 3 s
        for (int second = 0; second < 1500 && !activity.isFinishing(); second++) {
            // Each pass sleeps 20 ms of real time so the worker thread can subscribe. It then
            // moves the clock one virtual second and idles, so a poll falls due every third pass.
            // The loop stops after at most 1500 passes.
            Thread.sleep(20);
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            BandTesting.idle();
        }

        // The server records the mirror id 7, taken from the intent's mirror_info_id, as a string.
        assertEquals("7", server.route(TigerRoutes.class).unbound.get(0));
        assertEquals("user-1", server.requests("ticauto.assistant.example", "/mirror/unbind").get(0).param("user_id"));
        assertTrue(activity.isFinishing());
        assertEquals("action.BIND_DEVICE", broadcasts.get(0));
    }

    /** Clicks the row and gives the address page it opens once the map search found its city. */
    private static Intent addressPageOf(MirrorManagerActivity mirror, int row) throws Exception {
        mirror.findViewById(row).performClick();
        // The one-element array lets the lambda keep the intent it finds. getNextStartedActivity
        // removes the intent it returns, so the first non-null result has to be stored.
        Intent[] next = {null};
        BandTesting.waitUntil(() -> (next[0] = shadowOf(mirror).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aTippedPlaceBecomesTheHomeAddressAndItsPointGivesTheCity() throws Exception {
        MapSearchRoutes map = server.route(MapSearchRoutes.class);
        // Three places match the search text West. The first two share one city string and the
        // third has another, so only two tips are kept on a page opened for the first city.
        map.addPlace("West Lake", "1 Lake Road", "\u676d\u5dde\u5e02", 30.25, 120.14);
        map.addPlace("Westgate Mall", "2 Gate Road", "\u676d\u5dde\u5e02", 30.27, 120.16);
        map.addPlace("West Station", "3 Rail Road", "\u5317\u4eac\u5e02", 39.89, 116.32);
        server.route(TigerRoutes.class).setAddresses(AddressesDetail.newBuilder().setHome(AddressMessage.newBuilder()
                .setName("Old Home").setCity("\u676d\u5dde\u5e02").setLat(30.26).setLng(120.15)).build());
        // No mirror id is passed here; the addresses still load from the server.
        MirrorManagerActivity mirror = Robolectric.buildActivity(MirrorManagerActivity.class).setup().get();
        TextView oldHome = (TextView) mirror.findViewById(R.id.home).findViewById(R.id.desc);
        BandTesting.waitUntil(() -> oldHome.getText().toString().equals("Old Home"));
        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, addressPageOf(mirror, R.id.home)).setup().get();
        // The address page opens with the city of the current home address.
        assertEquals("\u676d\u5dde\u5e02", ((TextView) page.findViewById(R.id.city)).getText().toString());

        ((EditText) page.findViewById(R.id.address_edit)).setText("West");
        RecyclerView tips = (RecyclerView) page.findViewById(R.id.district_list);
        // each tip's city comes from its point, asked for once it is listed
        BandTesting.waitUntil(() -> server.requests("mapsearch.example", "/regeo").size() == 3);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(2, tips.getAdapter().getItemCount());
        tips.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tips.layout(0, 0, 480, 800);
        assertEquals("West Lake", ((TextView) tips.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Clicking the second tip saves it as the home address. The saved address takes its city
        // and street from that tip.
        tips.getChildAt(1).performClick();
        BandTesting.waitUntil(() -> server.route(TigerRoutes.class).addresses().getHome().getName().equals("Westgate Mall"));
        AddressMessage home = server.route(TigerRoutes.class).addresses().getHome();
        assertEquals("\u676d\u5dde\u5e02", home.getCity());
        assertEquals("2 Gate Road", home.getAddress());

        // A freshly built page reads the saved home back from the server. The address page it
        // opens carries that name and city as extras.
        MirrorManagerActivity again = Robolectric.buildActivity(MirrorManagerActivity.class).setup().get();
        TextView homeName = (TextView) again.findViewById(R.id.home).findViewById(R.id.desc);
        BandTesting.waitUntil(() -> homeName.getText().toString().equals("Westgate Mall"));
        Intent reopened = addressPageOf(again, R.id.home);
        assertEquals("Westgate Mall", reopened.getStringExtra("mirror_address_name"));
        assertEquals("\u676d\u5dde\u5e02", reopened.getStringExtra("mirror_address_city"));
    }
}
