package mms;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages between the app and the account's speakers. A message to a speaker goes through the
 * API server's relay (POST device/message, the payload as bytes); one from a speaker is handed to
 * {@link #onMessageReceived}, which calls the listeners of its path. Which channels (by type, e.g.
 * 1 and 2) reach a speaker is set by {@link #setChannelState}; with none, every availability
 * query answers no, as for a speaker that is offline.
 */
public class DeviceMessageManager {
    private static final String TAG = "DeviceMessageManager";

    /** Called with each message from a speaker on the path it listens to. */
    public interface MessageListener {
        void onMessageReceived(String path, byte[] data, String deviceId);
    }

    private final Map<String, List<MessageListener>> listeners = new HashMap<>();
    private final Map<String, Set<Integer>> channels = new HashMap<>();

    // ---- sending ----

    public void sendMessage(String path, byte[] data, String deviceId) {
        sendMessage(path, data, deviceId, 0);
    }

    /** Sends on the given channel type (0 for any). */
    public void sendMessage(String path, byte[] data, String deviceId, int channel) {
        ApiClient.post("device/message", data == null ? new byte[0] : data, BindResult.class,
                "deviceId", deviceId, "path", path, "channel", channel)
                .subscribeOn(ApiClient.getScheduler())
                .subscribe(result -> Log.d(TAG, "sent " + path + " to " + deviceId),
                        e -> Log.w(TAG, "error sending " + path + " to " + deviceId, e));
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
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void addListener(String path, MessageListener listener) {
        addMessageListener(path, listener);
    }

    /** Removes the listener from every path. */
    public synchronized void removeMessageListener(MessageListener listener) {
        for (List<MessageListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        removeMessageListener(listener);
    }

    /** A message from a speaker: each listener of its path is called. */
    public void onMessageReceived(String path, byte[] data, String deviceId) {
        List<MessageListener> targets;
        synchronized (this) {
            List<MessageListener> list = listeners.get(path);
            targets = list == null ? new ArrayList<MessageListener>() : new ArrayList<>(list);
        }
        for (MessageListener listener : targets) {
            listener.onMessageReceived(path, data, deviceId);
        }
    }

    // ---- channels ----

    public synchronized void setChannelState(String deviceId, int channel, boolean available) {
        Set<Integer> set = channels.get(deviceId);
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
        return set != null && set.contains(channel);
    }

    public boolean isChannelState(String deviceId, int channel) {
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
