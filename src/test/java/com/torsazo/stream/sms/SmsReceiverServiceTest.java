/*
 * Hands SmsReceiverService a received-SMS intent and checks the notification it posts: the sender
 * as title, the body as text, and a wearable reply action whose choices are the stored quick
 * messages. One quick message is inserted through SmsContentProvider before the intent is handled,
 * and it is expected as the only choice.
 */
package com.torsazo.stream.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.Arrays;

import mms.QuickMessageContract;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverServiceTest {

    /**
     * A GSM SMS-DELIVER from +15551234567 saying "hello".
     */
    private static byte[] pdu() {
        byte[] bytes = new BigInteger("0004" + "0B915155214365F7" + "0000" + "42103121435000" + "05E8329BFD06", 16)
                .toByteArray();
        // BigInteger.toByteArray returns the shortest form, so a zero byte at the front of the hex
        // is dropped. Copying into an array one byte longer at offset 1 puts that single leading
        // zero back.
        byte[] pdu = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, pdu, 1, bytes.length);
        return pdu;
    }

    @Test
    public void aReceivedSmsShowsWithTheQuickMessagesAsReplies() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SmsContentProvider.class, QuickMessageContract.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put("quickmessage", "On my way");
        context.getContentResolver().insert(QuickMessageContract.QuickMessageUris.CONTENT_URI, values);

        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // "pdus" as an array of byte arrays and "format" as "3gpp" are the extras the platform's
        // SMS-received broadcast carries.
        sms.putExtra("pdus", new Object[]{pdu()});
        sms.putExtra("format", "3gpp");
        // onHandleIntent is called directly on the created service, so the message is handled on
        // the test thread and the notification can be checked right after.
        SmsReceiverService service = Robolectric.buildService(SmsReceiverService.class, sms).create().get();
        service.onHandleIntent(sms);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("+15551234567", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello", notification.extras.getString(Notification.EXTRA_TEXT));
        // The reply action is read through WearableExtender, because it is added as a wearable
        // action rather than a plain one.
        NotificationCompat.Action reply = new NotificationCompat.WearableExtender(notification).getActions().get(0);
        RemoteInput input = reply.getRemoteInputs()[0];
        // "extra_voice_reply" is the key under which the reply text comes back to the app.
        assertEquals("extra_voice_reply", input.getResultKey());
        assertEquals("[On my way]", Arrays.toString(input.getChoices()));
    }
}
