/*
 * Turns incoming SMS into notifications with a wearable reply action, reads the SMS provider and
 * sends texts. onSmsReceived builds a broadcast to SmsReceiver carrying the sender and thread id,
 * plus a RemoteInput whose quick choices come from the quick-message provider. loadLatestMessage
 * walks the inbox forward using a static date mark that all callers share. sendSmsWithId first
 * stores the text in the outbox and then sends it in parts; only the last part reports back,
 * through a broadcast to SmsReceiver that carries the stored row's uri.
 */
package mms;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.torsazo.stream.sms.SmsReceiver;
import com.torsazo.wenwen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a received SMS as a notification whose reply (by voice, or a quick message) is sent back
 * through SmsReceiverService, and sends SMS.
 */
public class SmsHelper {
    public static final String ACTION_SMS_REPLY = "torsazo.action.SMS_REPLY";
    public static final String ACTION_MESSAGE_SENT = "com.android.mms.transaction.MESSAGE_SENT";
    public static final String EXTRA_NUMBER = "torsazo.number";
    public static final String EXTRA_ID = "torsazo.id";
    public static final String EXTRA_VOICE_REPLY = "extra_voice_reply";

    /**
     * Date in milliseconds of the last message loadLatestMessage returned; it starts at 0, so the
     * first call returns the newest inbox message of all.
     */
    private static long lastLoaded;

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static SmsMessage[] getMessagesFromIntent(Intent intent) {
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        String format = intent.getStringExtra("format");
        // Missing pdus give an empty array rather than null, so callers can loop without a check.
        SmsMessage[] messages = new SmsMessage[pdus == null ? 0 : pdus.length];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
        }
        return messages;
    }

    public static void onSmsReceived(Context context, ReceivedSms sms) {
        // Keeps the low 31 bits of the time so the id is never negative: 4294967297 (2^32 + 1)
        // gives 1. The same id serves as the notification id and the PendingIntent request code,
        // so each message gets its own notification and reply intent.
        int id = (int) (sms.getTime() & 0x7fffffff);
        Intent reply = new Intent(ACTION_SMS_REPLY, null, context, SmsReceiver.class);
        reply.putExtra(EXTRA_NUMBER, sms.getAddress());
        reply.putExtra(EXTRA_ID, getThreadId(context, sms.getAddress()));
        PendingIntent replyIntent = PendingIntent.getBroadcast(context, id, reply,
                PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteInput remoteInput = new RemoteInput.Builder(EXTRA_VOICE_REPLY)
                .setLabel(context.getString(R.string.wenwen_sms_reply))
                .setChoices(loadQuickMessages(context))
                .build();
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.ic_launcher,
                context.getString(R.string.wenwen_sms_reply), replyIntent).addRemoteInput(remoteInput).build();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(sms.getDisplayName())
                .setContentText(sms.getBody())
                .setWhen(sms.getTime())
                .setAutoCancel(true)
                .extend(new NotificationCompat.WearableExtender().addAction(action));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    private static CharSequence[] loadQuickMessages(Context context) {
        List<String> texts = new ArrayList<String>();
        // Only the quickmessage column is read, so column 0 below is that text.
        Cursor cursor = context.getContentResolver().query(QuickMessageContract.QuickMessageUris.CONTENT_URI,
                new String[]{"quickmessage"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                texts.add(cursor.getString(0));
            }
            cursor.close();
        }
        return texts.toArray(new CharSequence[texts.size()]);
    }

    private static long getThreadId(Context context, String address) {
        try {
            // A thread id is asked of the provider only from KitKat on. Before that, for a null
            // address, or on any runtime failure, the result is 0, which sendSmsWithId treats as
            // no thread.
            return isKitKatOrLater() && address != null ? Telephony.Threads.getOrCreateThreadId(context, address) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The newest inbox message not handed out before, or null.
     */
    public static synchronized ReceivedSms loadLatestMessage(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"address", "body", "date"}, "date > ?", new String[]{String.valueOf(lastLoaded)},
                "date desc");
        ReceivedSms sms = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The query sorts newest first, so the first row is the newest. Moving the mark to
                // its date makes the next call see only messages dated after it.
                lastLoaded = cursor.getLong(2);
                sms = new ReceivedSms(context, cursor.getString(0), cursor.getString(1), lastLoaded, false);
            }
            cursor.close();
        }
        return sms;
    }

    public static void sendSms(Context context, String number, String content) {
        // 0 means no thread id, so the stored row gets no thread_id column.
        sendSmsWithId(context, number, content, 0);
    }

    /**
     * Stores the message in the outbox of its thread and sends it; the sent broadcast reports back to
     * SmsReceiverService with the stored message's uri.
     */
    public static void sendSmsWithId(Context context, String number, String content, long threadId) {
        ContentValues values = new ContentValues();
        values.put("address", number);
        values.put("body", content);
        values.put("date", System.currentTimeMillis());
        values.put("type", 4);
        if (threadId != 0) {
            values.put("thread_id", threadId);
        }
        // The returned uri names the stored row. It goes into the sent intent as data, which also
        // makes each row's PendingIntent distinct despite request code 0.
        Uri uri = context.getContentResolver().insert(Uri.parse("content://sms/outbox"), values);
        Intent sent = new Intent(ACTION_MESSAGE_SENT, uri, context, SmsReceiver.class);
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sent, PendingIntent.FLAG_UPDATE_CURRENT);
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> parts = smsManager.divideMessage(content);
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        // divideMessage splits long text into carrier-sized parts. Only the last part gets the
        // sent intent, so a three-part text yields [null, null, sentIntent] and one broadcast per
        // message.
        for (int i = 0; i < parts.size(); i++) {
            sentIntents.add(i == parts.size() - 1 ? sentIntent : null);
        }
        smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, null);
    }
}
