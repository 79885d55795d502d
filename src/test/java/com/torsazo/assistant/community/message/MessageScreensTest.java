/*
 * Adds one comment message from Bob to Ann on the server and opens MessageListActivity with "from"
 * set to 1. It waits until the list has items and the server has marked the message read. It then
 * lays the list out and searches its views for the comment text.
 */
package com.torsazo.assistant.community.message;

import static com.torsazo.assistant.community.CommunityServerTest.await;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torsazo.assistant.community.data.MessageBean;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.CommunityRoutes;

/** The user's messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    private StandInServer server;
    private CommunityRoutes community;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        community = server.route(CommunityRoutes.class);
        community.addUser("w1", "Ann");
        community.addUser("w2", "Bob");
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void commentMessagesAreListedAndMarkedRead() throws Exception {
        MessageBean message = new MessageBean();
        message.wwid = "w1";
        message.type = 2;
        message.from_wwid = "w2";
        message.from_nick_name = "Bob";
        message.comment_content = "Great picture";
        // The message object is shared with the server, so the await below can watch its
        // read_status change once the screen marks messages read.
        community.messages.add(message);

        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class,
                new Intent().putExtra("name", R.string.community_tab_topic).putExtra("from", 1)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // One await covers both conditions, so the test moves on only after the list loaded and
        // the message was marked read.
        await(() -> list.getAdapter().getItemCount() > 0 && message.read_status);
        // The layout helper comes from another test class; rows only exist as views after layout.
        com.torsazo.assistant.community.stream.TopicScreensTest.layOut(list);
        assertTrue(find(list, "Great picture"));
    }

    /**
     * Searches depth-first and stops at the first TextView whose whole text equals the given text.
     * Partial matches do not count, and views that are neither TextViews nor ViewGroups give
     * false.
     */
    private static boolean find(android.view.View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (find(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
