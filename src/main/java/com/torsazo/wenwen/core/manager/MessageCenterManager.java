/*
 * Lazily created singleton that stores pushed messages through MessageManager under fresh,
 * increasing ids, and announces each stored batch as event 40001 through EventCenter. Reads use
 * the current user's uid at call time, and merging hands stored messages over to a given uid.
 */
package com.torsazo.wenwen.core.manager;

import com.torsazo.wenwen.core.entity.push.PushMessage;
import com.torsazo.wenwen.core.entity.push.PushNotification;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventParam;

import java.util.List;

/**
 * The message centre: pushed messages of the current user, newest first. New messages are announced
 * as event "40001", which the message screen listens to.
 */
public class MessageCenterManager {
    private static MessageCenterManager instance;
    private static long lastId;

    public static synchronized void initializeInstance() {
        if (instance == null) {
            instance = new MessageCenterManager();
        }
    }

    public static synchronized void destoryInstance() {
        instance = null;
    }

    public static MessageCenterManager getInstance() {
        if (instance == null) {
            initializeInstance();
        }
        return instance;
    }

    public List<PushMessage> getAllMessage() {
        return MessageManager.getInstance().getMessages(UserManager.getInstance().getUser().uid, -1, 0);
    }

    /**
     * Keeps the messages of a push; each gets its arrival time as id.
     */
    public void setMessage(PushNotification notification) {
        if (notification == null || notification.messages == null) {
            // A null push or a null message list stores nothing and fires no event; an empty list
            // still fires the event.
            return;
        }
        for (PushMessage message : notification.messages) {
            // Each message in a batch gets its own id: three messages arriving at clock 5000 get
            // 5000, 5001 and 5002.
            message.id = nextId();
            message.time = message.id;
            MessageManager.getInstance().insertMessage(message);
        }
        // Fired once after all the inserts, with the whole push as data; EventCenter runs the
        // listeners on the main thread.
        EventCenter.triggerEvent(new Event("40001"), new EventParam(this, notification));
    }

    private static synchronized long nextId() {
        // Same scheme as the history ids but with its own counter, so ids are unique and
        // increasing only among messages.
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        return lastId;
    }

    public void updateMessage(PushMessage message) {
        MessageManager.getInstance().updateMessage(message);
    }

    public void mergeMessages(String uid) {
        MessageManager.getInstance().mergeMessages(uid);
    }
}
