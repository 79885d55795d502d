package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import server.routes.TichomeContentRoutes;

/**
 * The answering machine's messages: the ones left on the speaker load with a time label before
 * each that comes over five minutes after the one before, and the user's own message is sent and
 * marked sent (or failed).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPresenterTest {
    private StandInServer server;
    private final List<String> events = new ArrayList<>();
    private final ChatContract.View view = new ChatContract.View() {
        @Override
        public void setPresenter(ChatContract.Presenter presenter) {
            events.add("presenter");
        }

        @Override
        public void onMessagesLoaded() {
            events.add("loaded");
        }

        @Override
        public void onMessagesLoadFailed() {
            events.add("load failed");
        }

        @Override
        public void onMessagePreview(ChatMessage message) {
            events.add("preview");
        }

        @Override
        public void onMessageUpdated(ChatMessage message) {
            events.add("updated " + message.sendStatus);
        }

        @Override
        public void onMessagesChanged() {
        }

        @Override
        public void onMessagesInserted(int position, int itemCount) {
        }

        @Override
        public void onHistoryLoaded() {
            events.add("history");
        }

        @Override
        public void onHistoryLoadFailed() {
            events.add("history failed");
        }

        @Override
        public void onError() {
        }
    };

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void leftMessagesLoadWithTimeLabelsAndOwnMessagesAreSent() throws Exception {
        TichomeContentRoutes content = server.route(TichomeContentRoutes.class);
        long t = 1_700_000_000_000L;
        content.leaveMessage("d1", 5, t);
        content.leaveMessage("d1", 12, t + 60_000L);
        content.leaveMessage("d1", 3, t + 20 * 60_000L);
        List<ChatMessage> messages = new ArrayList<>();
        ChatPresenter presenter = new ChatPresenter(RuntimeEnvironment.getApplication(), view, "d1",
                messages);

        presenter.start();
        presenter.loadMessages();
        SpeakerRelayTest.await(() -> events.contains("loaded"));
        assertEquals(5, messages.size());
        int[] types = {2, 1, 1, 2, 1};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], messages.get(i).type);
        }
        assertEquals(12, messages.get(2).duration);
        assertEquals(1, messages.get(1).readStatus);

        ChatMessage own = ChatMessage.create(RuntimeEnvironment.getApplication(), "s1",
                "Dinner is ready", 7, "d1");
        messages.add(own);
        presenter.addMessage(own);
        SpeakerRelayTest.await(() -> events.contains("updated 2"));
        presenter.loadMessages();
        // the sent message is already in the list, so wait for the reload itself
        SpeakerRelayTest.await(() -> events.lastIndexOf("loaded") > events.indexOf("loaded"));
        assertEquals("Dinner is ready", messages.get(messages.size() - 1).text);
        assertEquals(7, messages.size());
        assertTrue(events.indexOf("preview") < events.indexOf("updated 2"));
    }

    @Test
    public void aMessageTheServerRefusesIsMarkedFailed() throws Exception {
        server.close();
        // nothing listens on port 1 of this machine: every call is refused
        System.setProperty("server.api.assistant.example", "http://127.0.0.1:1/");
        List<ChatMessage> messages = new ArrayList<>();
        ChatPresenter presenter = new ChatPresenter(RuntimeEnvironment.getApplication(), view, "d1",
                messages);
        ChatMessage own = ChatMessage.create(RuntimeEnvironment.getApplication(), "s1", "Hi", 1, "d1");

        presenter.addMessage(own);
        SpeakerRelayTest.await(() -> events.contains("updated 1"));
        presenter.loadMessages();
        SpeakerRelayTest.await(() -> events.contains("load failed"));
        System.clearProperty("server.api.assistant.example");
        server = StandInServer.start();
    }
}
