/*
 * Stand-in for the watch's Wearable API (GMS-shaped; the watch is a device, not here): the node API. Listeners are kept for the client; with no watch, no node connects.
 */
package mms;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Has no getConnectedNodes, and adding or removing a listener ignores the client and returns no
 * PendingResult, unlike the Wearable API.
 */
public class NodeApi {
    final Set<NodeListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(Object client, NodeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Object client, NodeListener listener) {
        listeners.remove(listener);
    }

    public interface NodeListener {
        void onPeerConnected(Node node);

        void onPeerDisconnected(Node node);
    }

    public interface GetConnectedNodesResult {
        List<Node> getNodes();
    }
}
