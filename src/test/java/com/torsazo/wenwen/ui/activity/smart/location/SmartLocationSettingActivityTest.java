/*
 * Checks the smart location settings screen. Its list has a header plus two places. Tapping the
 * bus option caches "公交" at once. After the activity is torn down, the chosen way to travel and
 * the places are posted to the server. tearDown stops the system and then the server.
 */
package com.torsazo.wenwen.ui.activity.smart.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.manager.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class SmartLocationSettingActivityTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    @Test
    public void theChosenWayToTravelIsCachedAndSentToTheServer() throws Exception {
        server = WenwenServers.start();
        ActivityController<SmartLocationSettingActivity> controller =
                Robolectric.buildActivity(SmartLocationSettingActivity.class).setup();
        SmartLocationSettingActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.location_setting_listview);
        // the header with the ways to travel, then "家" and "公司"
        assertEquals(3, list.getAdapter().getCount());
        activity.findViewById(R.id.img_by_bus).performClick();
        assertEquals("公交", WenwenApplication.getInstance().getSmartCardManager().getLocationNaviTypeFromCache());

        // The post is expected only after the screen closes, so the full pause, stop, destroy
        // sequence runs first.
        controller.pause().stop().destroy();
        long deadline = System.currentTimeMillis() + 10000;
        String path = "/route/subscription-service/smartcard/location";
        // Polls for up to 10 s of wall time. idle() runs tasks already due without moving the
        // clock, and the 50 ms sleep gives the request thread time to post.
        while (server.posted(path).isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // If nothing was posted, get(0) throws and the test fails here. Otherwise the body is
        // parsed as JSON and its "locations" array must include "家".
        JSONObject sent = JSON.parseObject(server.posted(path).get(0));
        assertEquals("公交", sent.getString("navi_type"));
        assertTrue(sent.getJSONArray("locations").toJSONString().contains("家"));
    }
}
