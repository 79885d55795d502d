package com.torsazo.assistant.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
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

import mms.SessionInfo;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import server.StandInServer;
import server.routes.TigerRoutes;

@RunWith(RobolectricTestRunner.class)
public class MirrorManagerActivityTest {
    private StandInServer server;
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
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
        BandTesting.waitUntil(() -> home.getText().length() > 0);

        assertEquals("Home Tower", home.getText().toString());
        assertEquals(activity.getString(R.string.mirror_add_company_address), company.getText().toString());
        assertEquals("token-1", server.requests("ticauto.assistant.example", "/mirror/addresses").get(0).param("token"));

        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the polling starts on a worker thread, and asks every 3 s
        for (int second = 0; second < 1500 && !activity.isFinishing(); second++) {
            Thread.sleep(20);
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            BandTesting.idle();
        }

        assertEquals("7", server.route(TigerRoutes.class).unbound.get(0));
        assertEquals("user-1", server.requests("ticauto.assistant.example", "/mirror/unbind").get(0).param("user_id"));
        assertTrue(activity.isFinishing());
        assertEquals("action.BIND_DEVICE", broadcasts.get(0));
    }
}
