/*
 * Builds one message either from the parts of an incoming SMS, joined in order, or from values
 * read back from the inbox, and fills in a display name when the sender is missing. A process-wide
 * last key lets shouldSkip spot the same message handled twice in a row.
 */
package mms;

import android.content.Context;
import android.telephony.SmsMessage;

/**
 * A received message: its sender, text and time.
 */
public class ReceivedSms {
    /**
     * Shared by every instance and guarded by the class lock in shouldSkip.
     */
    private static String lastKey;

    private final String address;
    private final String displayName;
    private final String body;
    private final long time;
    private final SmsMessage.MessageClass messageClass;
    private final boolean sms;

    /**
     * The parts of one SMS.
     */
    public ReceivedSms(Context context, SmsMessage[] messages, long time) {
        StringBuilder text = new StringBuilder();
        for (SmsMessage message : messages) {
            // Null parts and parts without a body are skipped rather than failing the whole
            // message.
            if (message != null && message.getMessageBody() != null) {
                text.append(message.getMessageBody());
            }
        }
        // Sender and message class come from the first part only; an empty array gives a null
        // sender and class UNKNOWN.
        this.address = messages.length > 0 && messages[0] != null ? messages[0].getOriginatingAddress() : null;
        this.messageClass = messages.length > 0 && messages[0] != null ? messages[0].getMessageClass()
                : SmsMessage.MessageClass.UNKNOWN;
        this.displayName = address != null ? address : context.getString(android.R.string.unknownName);
        this.body = text.toString();
        this.time = time;
        this.sms = true;
    }

    /**
     * A message read back from the inbox.
     */
    public ReceivedSms(Context context, String address, String body, long time, boolean sms) {
        this.address = address;
        this.displayName = address != null ? address : context.getString(android.R.string.unknownName);
        this.body = body == null ? "" : body;
        this.time = time;
        this.messageClass = SmsMessage.MessageClass.UNKNOWN;
        this.sms = sms;
    }

    public boolean isSms() {
        return sms;
    }

    public SmsMessage.MessageClass getMessageClass() {
        return messageClass;
    }

    /**
     * True for the message handled just before with the same sender, text and time: it came twice.
     */
    public boolean shouldSkip() {
        // A null sender becomes the text null in the key. Only the immediately previous call is
        // compared: for A, B, A the second A is not reported. Each call records its key, so asking
        // the same object twice reports a duplicate the second time.
        String key = address + "\n" + body + "\n" + time;
        synchronized (ReceivedSms.class) {
            boolean same = key.equals(lastKey);
            lastKey = key;
            return same;
        }
    }

    public String getAddress() {
        return address;
    }

    /**
     * The sender, or the platform's unknown name when there is none.
     */
    public String getDisplayName() {
        return displayName;
    }

    public String getBody() {
        return body;
    }

    public long getTime() {
        return time;
    }
}
