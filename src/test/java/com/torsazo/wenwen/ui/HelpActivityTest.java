/*
 * Checks the help list. The first topic group is titled "天气", and tapping its first child starts
 * HomeActivity with a "qaRequest" holding "明天天气怎么样" and "isFromHelp" set to true. The test starts
 * the server itself, and tearDown stops the system and then that server.
 */
package com.torsazo.wenwen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.manager.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.wenwen.WenwenServer;

/**
 * The help list a help card's "more" opens: what to ask, each asked on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    @Test
    public void listsWhatToAskAndAsksIt() throws Exception {
        server = WenwenServers.start();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) help.findViewById(R.id.wenwencards_help_list);
        ExpandableListAdapter topics = list.getExpandableListAdapter();
        // Built straight from the adapter, so the title is read without laying out the list.
        View weather = topics.getGroupView(0, false, null, list);
        assertEquals("天气", ((TextView) weather.findViewById(R.id.title_textview)).getText().toString());
        // The group must be expanded first so the child has a flat position.
        // getPackedPositionForChild(0, 0) packs group 0, child 0, and getFlatListPosition turns
        // that into the list index that performItemClick needs.
        list.expandGroup(0);
        int child = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(topics.getChildView(0, 0, false, null, list), child, 0);
        Intent ask = shadowOf(help).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getStringExtra("qaRequest").contains("明天天气怎么样"));
        assertTrue(ask.getBooleanExtra("isFromHelp", false));
    }
}
