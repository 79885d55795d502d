/*
 * Process-wide singleton holding a map from channel name to member list. channel() creates a
 * channel on its first request and returns the same one afterwards, so register and unregister
 * calls from different screens meet in one list.
 */
package mms;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named channels that screens join while they show a device kind.
 */
public final class EventHub {
    private static final EventHub INSTANCE = new EventHub();

    private final Map<String, Channel> channels = new HashMap<>();

    private EventHub() {
    }

    public static EventHub getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized because the HashMap is not thread-safe, and two first callers must not each
     * create their own channel.
     */
    public synchronized Channel channel(String name) {
        Channel channel = channels.get(name);
        if (channel == null) {
            channel = new Channel();
            channels.put(name, channel);
        }
        return channel;
    }

    /**
     * The members of one channel.
     */
    public static final class Channel {
        /**
         * Copy-on-write, so the list can be iterated while members join or leave; members are
         * compared with equals.
         */
        final List<Object> members = new CopyOnWriteArrayList<>();

        public void register(Object member) {
            // A member already present is not added twice, so repeated register calls need only
            // one unregister.
            if (!members.contains(member)) {
                members.add(member);
            }
        }

        public void unregister(Object member) {
            members.remove(member);
        }
    }
}
