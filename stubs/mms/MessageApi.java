/*
 * Stand-in for the watch's Wearable API (GMS-shaped; the watch is a device, not here): the message API. Listeners are kept for the client; with no watch, no message comes.
 */
package mms;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessageApi {
    final Set<MessageListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Ignores the client and returns nothing; the Wearable API returns a PendingResult.
     */
    public void addListener(Object client, MessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Object client, MessageListener listener) {
        listeners.remove(listener);
    }

    public interface MessageListener {
        void onMessageReceived(MessageEvent event);
    }
}
