package com.torsazo.wenwen.ui.subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.manager.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    @Test
    public void listsTheSubscriptionsTheServerKeepsForTheUser() throws Exception {
        server = WenwenServers.start();
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.subscription_listview);
        long deadline = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(1, server.posted("/route/subscription-service/profile/get").size());
    }
}
