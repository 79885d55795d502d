/*
 * Checks the voice-message row of ChatAdapter against a StandInServer started before and closed
 * after each test. The test leaves an 8-second message for device d1 on the server and lets a
 * ChatPresenter load it into a list through a proxied view. It then binds row 1 of an adapter
 * built over that same list and clicks the row. Because presenter and adapter share one list
 * object, the read status the presenter writes after the tap is what the test polls.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mms.ChatContract;
import mms.ChatMessage;
import mms.ChatPresenter;
import mms.SessionInfo;
import mms.SpeakerRelayTest;
import server.StandInServer;
import server.routes.TichomeContentRoutes;

/**
 * The answering machine's rows: a message left on the speaker shows its length and, until played,
 * a red dot; a tap plays it and reports it read, which the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Signs in before any request is made, so the presenter's calls in the test run under a
        // session.
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void tappingAnUnplayedMessageMarksItRead() throws Exception {
        TichomeContentRoutes content = server.route(TichomeContentRoutes.class);
        // The returned map is the server's own record of the message, which is why reading
        // readStatus from it at the end shows what the server kept.
        Map<String, Object> left = content.leaveMessage("d1", 8, System.currentTimeMillis());
        List<ChatMessage> messages = new ArrayList<>();
        List<String> loaded = new ArrayList<>();
        // A dynamic proxy implements the view: every callback only records its method name and
        // returns null, which lets the test wait for onMessagesLoaded without a real screen.
        ChatContract.View view = (ChatContract.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ChatContract.View.class},
                (proxy, method, args) -> {
                    loaded.add(method.getName());
                    return null;
                });
        ChatPresenter presenter = new ChatPresenter(RuntimeEnvironment.getApplication(), view, "d1",
                messages);
        presenter.loadMessages();
        // Loading is asynchronous, and binding before onMessagesLoaded would see an empty list.
        SpeakerRelayTest.await(() -> loaded.contains("onMessagesLoaded"));
        ChatAdapter adapter = new ChatAdapter(RuntimeEnvironment.getApplication(), presenter,
                "Tichome Mini");
        adapter.setMessages(messages);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The test treats position 1 as the left message, and messages.get(1) below reads that
        // same entry.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);

        assertEquals("8s", ((TextView) row.itemView.findViewById(R.id.voice_length)).getText().toString());
        assertEquals("Tichome Mini",
                ((TextView) row.itemView.findViewById(R.id.device_name)).getText().toString());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.red_dot).getVisibility());

        // The red dot hides at once on the click, while a readStatus of 2 arrives later, first in
        // the shared list and then on the server record, hence the await before the last assert.
        row.itemView.performClick();
        assertEquals(View.GONE, row.itemView.findViewById(R.id.red_dot).getVisibility());
        SpeakerRelayTest.await(() -> messages.get(1).readStatus == 2);
        assertEquals(2, ((Number) left.get("readStatus")).intValue());
        presenter.destroy();
    }
}
