/*
 * Checks that the help panel fills its expandable list from the server's help topics, and that it
 * falls back to a bundled list when the server address cannot be reached. The @Before step starts
 * a StandInServer and loads one topic into its ShellRoutes help array. show attaches a fresh
 * HelpListView to an activity and waits until its list has an adapter. @After closes the server
 * and clears the system property the test sets, so later tests use the default address again.
 */
package com.torsazo.assistant.ui.help;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.HelpItem;
import server.StandInServer;
import server.routes.ShellRoutes;

@RunWith(RobolectricTestRunner.class)
public class HelpListViewTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Gson's JsonParser accepts the unquoted keys and single quotes leniently. The one topic
        // has one example, and that example is what child (0, 0) is expected to read.
        server.route(ShellRoutes.class).help = (JsonArray) new JsonParser().parse(
                "[{domain: 'Weather', desc: 'Forecasts', icon: '', examples: ['Rain today?']}]");
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty("server.api.assistant.example");
    }

    /** Shows the panel and waits for its topics. */
    private static ExpandableListView show(HelpListView help) throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The panel is attached while hidden and then shown, so it goes through a change of
        // visibility while attached before the wait for its adapter starts.
        help.setVisibility(View.GONE);
        activity.setContentView(help);
        help.setVisibility(View.VISIBLE);
        ExpandableListView list = (ExpandableListView) help.findViewById(R.id.help_list);
        // The topics arrive asynchronously, and the adapter stays null until they do, so reading
        // it straight away would fail.
        ShellTestSupport.await(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    @Test
    public void theServersTopicsShowAndTheBundledOnesWhenItFails() throws Exception {
        ExpandableListView list = show(new HelpListView(Robolectric.setupActivity(Activity.class)));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Rain today?", list.getExpandableListAdapter().getChild(0, 0));

        // a server that cannot be reached
        System.setProperty("server.api.assistant.example", "http://127.0.0.1:9");
        // This panel is created only after the property is set. Its 25 groups, and the text of the
        // first child, come from the bundled topics rather than the server's single topic.
        ExpandableListView fallback = show(new HelpListView(Robolectric.setupActivity(Activity.class)));
        assertEquals(25, fallback.getExpandableListAdapter().getGroupCount());
        assertEquals("\u660e\u5929\u4ece\u5317\u4eac\u5230\u53a6\u95e8\u7684\u822a\u73ed",
                fallback.getExpandableListAdapter().getChild(0, 0));
    }
}
