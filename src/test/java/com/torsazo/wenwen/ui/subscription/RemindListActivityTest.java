/*
 * Robolectric tests that drive the reminder list and its edit screen against a local WenwenServer.
 * They check that a reminder held on the server appears in the list, and that editing it replaces
 * the stored item instead of adding a second one. The first test gets its data by opening
 * SubscriptionActivity, which fetches the user's subscriptions into the app. The second test puts
 * a task straight into SubscriptionManager's subscription. Each test starts its own server, and
 * tearDown stops the app system and that server.
 */
package com.torsazo.wenwen.ui.subscription;

import static com.torsazo.wenwen.WenwenServers.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionTask;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.IntentUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class RemindListActivityTest {
    /**
     * Assigned by each test so that tearDown can stop the server that test started.
     */
    private WenwenServer server;

    /**
     * Runs after every test: it shuts down SystemManager and then stops the server the test
     * started.
     */
    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    /**
     * Builds an activity from an intent that has no component, such as one from
     * IntentUtil.createDefault or one captured from a click, and runs it through setup (create,
     * start, resume). setClass names the target so Robolectric can build it.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aReminderTheServerKeepsIsListedAndAChangeToItIsKept() throws Exception {
        server = WenwenServers.start();
        String user = UserManager.getInstance().getUserId();
        // Single quotes keep the JSON readable inside Java source; replace turns them into double
        // quotes before the server stores the subscription for this user id.
        server.subscriptions(user, ("{'uid':'" + user + "','tasks':[{'name':'public.remind','cn_name':'提醒','active':true,"
                + "'items':[{'id':'r1','active':true,'params':[{'key':'content','value':'Call mum'},"
                + "{'key':'time','value':'2030-01-02 09:30:00'}]}]}]}").replace('\'', '"'));
        // Opening the subscription screen is what loads the server's subscriptions into the app,
        // so the reminder list opened below can read them.
        final ListView tasks = (ListView) open(IntentUtil.createDefault("torsazo://chumenwenwen/subscription"),
                SubscriptionActivity.class).findViewById(R.id.subscription_listview);
        // The fetch completes asynchronously, so the test idles until the list has rows, meaning
        // the reply has been applied.
        idleUntil(() -> tasks.getAdapter().getCount() > 0);

        RemindListActivity list = open(IntentUtil.createDefault("torsazo://chumenwenwen/subscription/remind"),
                RemindListActivity.class);
        ListView reminders = (ListView) list.findViewById(R.id.subscription_listview);
        // Calling getView with no recycled view builds row 0 directly, so the ListView does not
        // need to be laid out.
        View row = reminders.getAdapter().getView(0, null, reminders);
        assertTrue(((TextView) row.findViewById(R.id.title_textview)).getText().toString().contains("Call mum"));
        // The click should start ReminderEditActivity; the shadow records the started intent
        // instead of launching it.
        reminders.performItemClick(row, 0, 0);

        ReminderEditActivity edit = open(shadowOf(list).getNextStartedActivity(), ReminderEditActivity.class);
        ((EditText) edit.findViewById(R.id.content_textview)).setText("Call dad");
        edit.findViewById(R.id.save_button).performClick();
        // The save reaches the server asynchronously, so the test waits for an item/add post
        // before it reads the stored data.
        idleUntil(() -> !server.posted("/route/subscription-service/profile/item/add").isEmpty());

        // Reads the server's stored copy. It should still hold one item with id r1, and its first
        // param should hold the edited text, which shows the edit replaced the item.
        JSONArray kept = server.subscriptions(user).getJSONArray("tasks").getJSONObject(0).getJSONArray("items");
        assertEquals(1, kept.size());
        assertEquals("r1", kept.getJSONObject(0).getString("id"));
        assertEquals("Call dad", kept.getJSONObject(0).getJSONArray("params").getJSONObject(0).getString("value"));
    }

    @Test
    public void anEditedReminderIsListedOnce() throws Exception {
        server = WenwenServers.start();
        // Builds the reminder in memory, with no server round trip, so that only the list's own
        // state after an edit is checked.
        SubscriptionTask task = new SubscriptionTask();
        task.name = "public.remind";
        SubscriptionItem item = new SubscriptionItem();
        item.id = "r1";
        item.params.add(new ParamItem("content", "Call mum"));
        item.params.add(new ParamItem("time", "2030-01-02 09:30:00"));
        task.items.add(item);
        SubscriptionManager.getInstance().getSubscription().tasks.add(task);
        RemindListActivity list = open(IntentUtil.createDefault("torsazo://chumenwenwen/subscription/remind"),
                RemindListActivity.class);
        ListView reminders = (ListView) list.findViewById(R.id.subscription_listview);
        reminders.performItemClick(reminders.getAdapter().getView(0, null, reminders), 0, 0);
        ReminderEditActivity edit = open(shadowOf(list).getNextStartedActivity(), ReminderEditActivity.class);
        ((EditText) edit.findViewById(R.id.content_textview)).setText("Call dad");
        edit.findViewById(R.id.save_button).performClick();
        // A ListView with footers reports them in its adapter count, so the footers are
        // subtracted; a result of 1 means the edit did not add a duplicate row.
        assertEquals(1, reminders.getAdapter().getCount() - reminders.getFooterViewsCount());
    }
}
