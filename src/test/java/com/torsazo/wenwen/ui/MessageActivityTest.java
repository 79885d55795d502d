package com.torsazo.wenwen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.entity.push.PushMessage;
import com.torsazo.wenwen.core.entity.push.PushNotification;
import com.torsazo.wenwen.core.manager.MessageCenterManager;
import com.torsazo.wenwen.core.manager.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    private static void push(String title, String link) {
        PushNotification notification = new PushNotification();
        PushMessage message = new PushMessage();
        message.title = title;
        message.link_url = link;
        notification.messages.add(message);
        MessageCenterManager.getInstance().setMessage(notification);
    }

    @Test
    public void listsPushedMessagesNewestFirstAndOpensOne() throws Exception {
        server = WenwenServers.start();
        push("First", "http://news.example/1");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.messages_listview);
        assertEquals(1, list.getAdapter().getCount());

        push("Second", "http://news.example/2");
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("torsazo://chumenwenwen/normal_web", web.getData().toString());
        assertEquals("http://news.example/2", web.getStringExtra("webUrl"));
        assertTrue(MessageCenterManager.getInstance().getAllMessage().get(0).hasRead);
    }

    @Test
    public void onlyTheAppsOwnPagesSetRemindersFromTheOpenedPage() throws Exception {
        server = WenwenServers.start();
        push("News", "http://news.example/1");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        shadowOf((ListView) activity.findViewById(R.id.messages_listview)).performItemClick(0);
        Intent web = shadowOf(activity).getNextStartedActivity().setClass(activity, NormalWebActivity.class);
        NormalWebActivity page = Robolectric.buildActivity(NormalWebActivity.class, web).setup().get();
        WebView view = (WebView) page.findViewById(R.id.webview_content);
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        Object bridge = shadowOf(view).getJavascriptInterface("WenwenJsOnClickHanddler");
        Method remind = bridge.getClass().getMethod("onClickJumpToReminderEdit", String.class, long.class);
        remind.setAccessible(true);

        view.loadUrl("http://" + server.address() + "/train");
        shadowOf(Looper.getMainLooper()).idle();
        remind.invoke(bridge, "Train K1", 1500000000000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("torsazo://chumenwenwen/subscription/reminderedit", shadowOf(page).getNextStartedActivity().getDataString());

        view.loadUrl("http://news.example/2");
        shadowOf(Looper.getMainLooper()).idle();
        remind.invoke(bridge, "Train K1", 1500000000000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
