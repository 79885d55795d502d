/*
 * Feeds push payloads to NotificationService and checks what follows. For a push without a
 * picture, the shown notification with id 100001 is tapped. Its saved intent opens
 * NewHomeActivity, which is expected to start PushService. Running that service must register the
 * client id with the server under this device's id. For a push whose picture URL cannot be
 * reached, the notification must still appear.
 */
package com.torsazo.wenwen.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.ui.NewHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    @Test
    public void tappingAPushWithoutAPictureRegistersItsClientId() throws Exception {
        server = WenwenServers.start();
        Context app = RuntimeEnvironment.getApplication();
        // The payload is JSON in the notificationObj extra; clientid travels beside it as its own
        // extra.
        Intent push = new Intent(app, NotificationService.class)
                .putExtra("notificationObj", "{\"msg_id\":\"m1\",\"title\":\"Hello\",\"summary\":\"News\"}")
                .putExtra("clientid", "client-7");
        Robolectric.buildService(NotificationService.class, push).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's pending intent is unwrapped to the intent it saved, which is what a
        // tap would send.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(100001).contentIntent).getSavedIntent();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, tap).setup().get();
        Intent started;
        // Drains the started services until PushService turns up; started is null when none
        // matched, which the next assert reports.
        while ((started = shadowOf(home).getNextStartedService()) != null
                && !PushService.class.getName().equals(started.getComponent().getClassName())) {
        }
        assertNotNull("the push service is started", started);
        // The service is built from the same intent, so it sees the extras the home screen gave
        // it.
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        String deviceId = DeviceManager.getInstance().getDeviceId();
        // Registration reaches the server on another thread, so main-thread work is run until it
        // is there.
        WenwenServers.idleUntil(() -> server.pushUser(deviceId) != null);
        JSONObject registration = server.pushUser(deviceId);
        assertNotNull("the push server keeps the registration", registration);
        assertEquals("client-7", registration.getString("client_id"));
    }

    @Test
    public void aPushWhosePictureCannotBeLoadedIsStillShown() throws Exception {
        server = WenwenServers.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, NotificationService.class).putExtra("notificationObj",
                "{\"msg_id\":\"m2\",\"title\":\"Hello\",\"is_show\":true,\"img_url\":\"http://127.0.0.1:1/p.png\"}");
        Robolectric.buildService(NotificationService.class, push).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected only after the load has failed, so the test waits for it
        // instead of checking at once.
        WenwenServers.idleUntil(() -> shadowOf(notifications).getNotification(100001) != null);
        assertNotNull("the push is shown without its picture", shadowOf(notifications).getNotification(100001));
    }
}
