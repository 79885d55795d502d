/*
 * Sends messages to the account's speakers through the API server's relay and hands every message
 * a speaker sends back to listeners registered by path. Each send runs on one shared single-thread
 * scheduler, so relay calls never overlap and their results are posted to the main thread in send
 * order. A reply with messages marks the speaker reachable. A failed call, or an empty answer to
 * the online status query, marks it unreachable. Reachability is kept as a per-speaker set of
 * channel types, and state listeners hear only real changes. The listener lists, channel sets and
 * state listener list share the instance lock.
 */
package mms;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Messages between the app and the account's speakers. A message to a speaker goes through the
 * API server's relay (POST device/message, the payload as bytes); the relay answers with what the
 * speaker sends back (the reply's data: a list of {path, deviceId, data (base64)}), and each of
 * those, like any other message from a speaker, is handed to {@link #onMessageReceived}, which
 * calls the listeners of its path and of the paths above it ("/ota" hears "/ota/get_version").
 * Which channels (by type, e.g. 1 and 2) reach a speaker is set by {@link #setChannelState};
 * with none, every availability query answers no, as for a speaker that is offline. A speaker that
 * answers is reachable on both; one whose online status goes unanswered, or that the relay cannot
 * reach, is not; the channel state listeners hear each change (state 1 reachable, 2 not). Replies
 * and state changes are delivered on the main thread, in the order the messages were sent.
 */
public class DeviceMessageManager {
    private static final String TAG = "DeviceMessageManager";

    /** Called with each message from a speaker on the path it listens to. */
    public interface MessageListener {
        void onMessageReceived(String path, byte[] data, String deviceId);
    }

    /**
     * Path to listeners; a listener appears at most once per list, though the same listener may
     * sit under several paths. Guarded by this.
     */
    private final Map<String, List<MessageListener>> listeners = new HashMap<>();
    /**
     * Speaker id to the channel types marked available; a missing entry and an empty set both mean
     * unreachable. Guarded by this.
     */
    private final Map<String, Set<Integer>> channels = new HashMap<>();
    private final List<ChannelStateManager.ChannelStateListener> stateListeners = new ArrayList<>();
    /**
     * Created lazily by mainHandler(); read that way rather than directly.
     */
    private Handler mainHandler;
    /** One message at a time, as over one channel, so an older answer never follows a newer one. */
    private final rx.Scheduler relay = rx.schedulers.Schedulers.from(Executors.newSingleThreadExecutor());

    // ---- sending ----

    public void sendMessage(String path, byte[] data, String deviceId) {
        // Channel 0 means no particular channel type.
        sendMessage(path, data, deviceId, 0);
    }

    /** Sends on the given channel type (0 for any). */
    public void sendMessage(String path, byte[] data, String deviceId, int channel) {
        // A null payload is sent as an empty byte array. Because subscribeOn uses the
        // single-thread relay scheduler, a second send waits for the first, so results are posted
        // to the main thread in the order the messages were sent.
        ApiClient.<BindResult>post("device/message", data == null ? new byte[0] : data, BindResult.class,
                "deviceId", deviceId, "path", path, "channel", channel)
                .subscribeOn(relay)
                .subscribe(result -> mainHandler().post(() -> onRelayReply(path, deviceId, result)),
                        e -> {
                            Log.w(TAG, "error sending " + path + " to " + deviceId, e);
                            // Any failure, even on a path other than the status query, marks the
                            // speaker unreachable. This is posted to the main thread like the
                            // success path.
                            mainHandler().post(() -> setReachable(deviceId, false));
                        });
    }

    private synchronized Handler mainHandler() {
        // Synchronized, so concurrent first callers still share one handler bound to the main
        // looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Asks the speaker whether it is on line: it answers if it can be reached. */
    public void reconnect(String deviceId) {
        sendMessage("/device/online_status", null, deviceId);
    }

    /** Hands on what the speaker sent back through the relay. */
    void onRelayReply(String path, String deviceId, BindResult result) {
        // A null result, or data that is not a list, counts as no replies.
        List<?> replies = result != null && result.data instanceof List
                ? (List<?>) result.data : new ArrayList<>();
        // Any reply proves the speaker answered. An empty answer only means offline for the status
        // query. For example, an empty answer to "/ota/get_version" leaves the state as it was.
        if (!replies.isEmpty()) {
            setReachable(deviceId, true);
        } else if ("/device/online_status".equals(path)) {
            setReachable(deviceId, false);
        }
        for (Object reply : replies) {
            // Each reply is read as a map. String.valueOf turns a missing path or deviceId into
            // the text "null".
            Map<?, ?> message = (Map<?, ?>) reply;
            Object payload = message.get("data");
            // A missing data field becomes an empty array; otherwise it is decoded as base64 with
            // NO_WRAP. Delivery runs on the calling thread, which is the main thread for relay
            // replies.
            onMessageReceived(String.valueOf(message.get("path")),
                    payload == null ? new byte[0] : Base64.decode(String.valueOf(payload), Base64.NO_WRAP),
                    String.valueOf(message.get("deviceId")));
        }
    }

    /** Marks the speaker reachable on channels 1 and 2, or on none, telling the state listeners. */
    void setReachable(String deviceId, boolean reachable) {
        // Channel 2 stands for the whole state. If it already matches, nothing changes and no
        // listener is called, so repeated failures for an offline speaker notify only once.
        if (isChannelAvailable(deviceId, 2) == reachable) {
            return;
        }
        setChannelState(deviceId, 1, reachable);
        setChannelState(deviceId, 2, reachable);
        // Copying under the lock lets listeners add or remove themselves during the callback, and
        // keeps the callbacks outside the lock.
        List<ChannelStateManager.ChannelStateListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(stateListeners);
        }
        for (ChannelStateManager.ChannelStateListener listener : targets) {
            // Always reports channel 2, with state 1 for reachable and 2 for not.
            listener.onAvailableChanged(deviceId, 2, reachable ? 1 : 2);
        }
    }

    public void send(String path, byte[] data, String deviceId) {
        sendMessage(path, data, deviceId);
    }

    public void send(String path, byte[] data, String deviceId, int channel) {
        sendMessage(path, data, deviceId, channel);
    }

    /** Asks the speaker for something; the answer arrives as a message on the same path. */
    public void sendRequest(String path, byte[] data, String deviceId) {
        sendMessage(path, data, deviceId);
    }

    public void requestMessage(String path, byte[] data, String deviceId, int channel) {
        sendMessage(path, data, deviceId, channel);
    }

    /**
     * The mode here, and the flag below, are passed unchanged as the channel parameter.
     */
    public void sendMessageWithMode(String path, byte[] data, String deviceId, int mode) {
        sendMessage(path, data, deviceId, mode);
    }

    public void sendMessageWithFlag(String path, byte[] data, String deviceId, int flag) {
        sendMessage(path, data, deviceId, flag);
    }

    // ---- receiving ----

    public synchronized void addMessageListener(String path, MessageListener listener) {
        List<MessageListener> list = listeners.get(path);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(path, list);
        }
        // Adding the same listener to the same path twice has no effect.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void addListener(String path, MessageListener listener) {
        addMessageListener(path, listener);
    }

    /** Removes the listener from every path. */
    public synchronized void removeMessageListener(MessageListener listener) {
        // Lists left empty stay in the map; lookups treat them like a missing path.
        for (List<MessageListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        removeMessageListener(listener);
    }

    /** A message from a speaker: each listener of its path, or of a path above it, is called. */
    public void onMessageReceived(String path, byte[] data, String deviceId) {
        List<MessageListener> targets = new ArrayList<>();
        synchronized (this) {
            // The loop walks up by cutting at the last '/'. "/ota/get_version" visits
            // "/ota/get_version", then "/ota", then the empty string, which ends it. A listener on
            // "/" alone is never reached, and a path without '/' visits only itself.
            for (String at = path; !at.isEmpty(); at = at.substring(0, Math.max(0, at.lastIndexOf('/')))) {
                List<MessageListener> list = listeners.get(at);
                if (list != null) {
                    for (MessageListener listener : list) {
                        // A listener registered at several levels is called once, at the nearest
                        // level's position in the order.
                        if (!targets.contains(listener)) {
                            targets.add(listener);
                        }
                    }
                }
            }
        }
        // Called outside the lock, so a listener may register or remove listeners, or send,
        // without deadlock.
        for (MessageListener listener : targets) {
            listener.onMessageReceived(path, data, deviceId);
        }
    }

    // ---- channels ----

    public synchronized void addChannelStateListener(ChannelStateManager.ChannelStateListener listener) {
        // Duplicates are ignored, so a listener hears each change once.
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public synchronized void removeChannelStateListener(ChannelStateManager.ChannelStateListener listener) {
        stateListeners.remove(listener);
    }

    public void addAvailabilityListener(ChannelStateManager.ChannelStateListener listener) {
        addChannelStateListener(listener);
    }

    public void removeAvailabilityListener(ChannelStateManager.ChannelStateListener listener) {
        removeChannelStateListener(listener);
    }

    public void addChannelListener(ChannelStateManager.ChannelStateListener listener) {
        addChannelStateListener(listener);
    }

    public void removeChannelListener(ChannelStateManager.ChannelStateListener listener) {
        removeChannelStateListener(listener);
    }

    public synchronized void setChannelState(String deviceId, int channel, boolean available) {
        Set<Integer> set = channels.get(deviceId);
        // Creates the set even when marking unavailable, so a speaker once seen keeps an entry,
        // possibly empty.
        if (set == null) {
            set = new HashSet<>();
            channels.put(deviceId, set);
        }
        if (available) {
            set.add(channel);
        } else {
            set.remove(channel);
        }
    }

    public synchronized boolean isChannelAvailable(String deviceId, int channel) {
        Set<Integer> set = channels.get(deviceId);
        // A speaker never seen is unavailable on every channel.
        return set != null && set.contains(channel);
    }

    public boolean isChannelState(String deviceId, int channel) {
        // This and the four methods below all give the same answer as isChannelAvailable.
        return isChannelAvailable(deviceId, channel);
    }

    public boolean isConnected(String deviceId, int channel) {
        return isChannelAvailable(deviceId, channel);
    }

    public boolean isDeviceOnline(String deviceId, int channel) {
        return isChannelAvailable(deviceId, channel);
    }

    public boolean hasOnlineStatus(String deviceId, int channel) {
        return isChannelAvailable(deviceId, channel);
    }

    /** Whether the speaker can be reached on the channel type, which the features need. */
    public boolean hasCapability(String deviceId, int channel) {
        return isChannelAvailable(deviceId, channel);
    }
}
