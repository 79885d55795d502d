/*
 * Holds one chat row as plain public fields and builds two things the presenter needs from it: a
 * new outgoing message, and the JSON body that marks a message read.
 */
package mms;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the voice message chat with a speaker: type 0 is the user's message, 1 one left on
 * the speaker, 2 a time label. A voice message has its audio (url) and length in seconds; a left
 * message is unread (readStatus 1) until played (2); the user's message is sending (sendStatus 0),
 * failed (1) or sent (2).
 */
public class ChatMessage {
    public String id;
    public String deviceId;
    public String sessionId;
    public int type;
    public String text;
    public String url;
    public int duration;
    public int readStatus;
    public int sendStatus;
    public long timestamp;

    /**
     * The user's message with this text, as recognised from the recording messageId.
     */
    public static ChatMessage create(Context context, String sessionId, String text, int messageId,
                                     String deviceId) {
        ChatMessage message = new ChatMessage();
        // The id joins device, recording id and current time, so two messages from the same
        // recording still differ unless they are made in the same millisecond.
        message.id = deviceId + "-" + messageId + "-" + System.currentTimeMillis();
        message.deviceId = deviceId;
        message.sessionId = sessionId;
        message.type = 0;
        message.text = text;
        // Duration is estimated from the text at one second per four characters, with a floor of
        // one: 10 characters give 2, while 3 characters or null text give 1. The context is not
        // used.
        message.duration = Math.max(1, text == null ? 1 : text.length() / 4);
        message.sendStatus = 0;
        // A message the user made starts as read (2).
        message.readStatus = 2;
        message.timestamp = System.currentTimeMillis();
        return message;
    }

    /**
     * The body that reports a message as read: its id, device and new read status, as JSON.
     */
    public static String toRequestBody(Context context, ChatMessage message) {
        try {
            JSONObject body = new JSONObject();
            body.put("id", message.id);
            body.put("device_id", message.deviceId);
            // read_status is always 2, whatever the message holds, so the body can only mark a
            // message read.
            body.put("read_status", 2);
            return body.toString();
        } catch (JSONException e) {
            // JSONException is checked; it is rethrown unchecked so callers need not handle it.
            throw new IllegalStateException(e);
        }
    }
}
