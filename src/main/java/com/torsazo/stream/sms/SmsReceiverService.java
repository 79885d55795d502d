/*
 * Handles SMS and MMS work handed over by SmsReceiver, one intent at a time on the IntentService
 * worker thread. onHandleIntent dispatches on the intent action to one of four handlers: a
 * received SMS, an MMS WAP push, a sent-message result, or an inline notification reply that is
 * sent as a new SMS. onStartCommand records whether the start was a redelivery, and onHandleIntent
 * drops such intents. resultCode is read from the intent's result extra and kept in a field for
 * handleMessageSent. Messages received by the SMS and the MMS paths pass through the same filter
 * in processSms before they reach SmsHelper.onSmsReceived.
 */
package com.torsazo.stream.sms;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.RemoteInput;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import mms.ReceivedSms;
import mms.SmsHelper;
import mms.SmsStatusReporter;

public class SmsReceiverService extends IntentService {
    public static final String TAG = "SmsReceiverService";

    /**
     * Set in onStartCommand, which runs before the intent is queued, and read later by
     * onHandleIntent on the worker thread.
     */
    private boolean redelivery = false;
    /**
     * Application context, set in onCreate and passed to every SmsHelper call.
     */
    private Context context;
    private int resultCode;

    public SmsReceiverService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reset on each start, so only a start that carries START_FLAG_REDELIVERY marks the intent
        // as redelivered.
        redelivery = false;
        if ((flags & START_FLAG_REDELIVERY) != 0) {
            redelivery = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        resultCode = 0;

        // Null or redelivered intents are not processed, but the wakeful intent is still
        // completed.
        if (intent == null || redelivery) {
            SmsReceiver.completeWakefulIntent(intent);
            return;
        }

        // Defaults to 0 when the extra is absent; only handleMessageSent reads it.
        resultCode = intent.getIntExtra("result", 0);

        final String action = intent.getAction();

        final String type = intent.getType();
        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)) {
            handleSmsReceived(intent);
        } else if (Telephony.Sms.Intents.WAP_PUSH_RECEIVED_ACTION.equals(action)) {
            // Only pushes with the MMS message type are handled; other WAP pushes go straight to
            // completion.
            if ("application/vnd.wap.mms-message".equals(type)) {
                handleWapPush(intent);
            }
        } else if ("com.android.mms.transaction.MESSAGE_SENT".equals(action)) {
            handleMessageSent(intent);
        } else if ("torsazo.action.SMS_REPLY".equals(action)) {
            CharSequence text = getReplyText(intent);
            // A reply needs both a destination number and non-empty text from the remote input;
            // otherwise nothing is sent.
            if (!intent.hasExtra("torsazo.number") || TextUtils.isEmpty(text)) {
                SmsReceiver.completeWakefulIntent(intent);
                return;
            }
            // The thread id defaults to 0 when absent and is used only by the KitKat-or-later
            // send.
            long threadId = intent.getLongExtra("torsazo.id", 0);
            String number = intent.getStringExtra("torsazo.number");
            String content = text.toString();
            if (SmsHelper.isKitKatOrLater()) {
                SmsHelper.sendSmsWithId(context, number, content, threadId);
            } else {
                SmsHelper.sendSms(context, number, content);
            }
        }

        // Every normal return from this method completes the wakeful intent, here and in the two
        // early exits above.
        SmsReceiver.completeWakefulIntent(intent);
    }

    /**
     * Reads the reply text under the key extra_voice_reply; returns null when the intent carries
     * no remote-input results.
     */
    private CharSequence getReplyText(Intent intent) {
        Bundle resultBundle = RemoteInput.getResultsFromIntent(intent);
        if (resultBundle != null) {
            CharSequence replyText = resultBundle.getCharSequence("extra_voice_reply");
            return replyText;
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleSmsReceived(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            SmsMessage[] messages = null;
            // KitKat and later use the platform parser, and earlier releases use SmsHelper's own.
            // A parse failure is logged and the message is dropped.
            try {
                messages = SmsHelper.isKitKatOrLater()
                        ? Telephony.Sms.Intents.getMessagesFromIntent(intent)
                        : SmsHelper.getMessagesFromIntent(intent);
            } catch (Exception e) {
                Log.d(TAG, "Exception when getMessagesFromIntent.", e);
            }
            if (messages != null) {
                // The receive time is the device clock when this code runs, not a time taken from
                // the message.
                ReceivedSms sms = new ReceivedSms(context, messages, System.currentTimeMillis());
                processSms(sms);
            }
        }
    }

    /**
     * Drops class 0 messages, messages that ReceivedSms flags to skip, and messages with an
     * unknown sender and an empty body; everything else goes to SmsHelper.onSmsReceived.
     */
    private void processSms(ReceivedSms sms) {
        if (sms.isSms() && sms.getMessageClass() == SmsMessage.MessageClass.CLASS_0) {
            return;
        }

        if (sms.shouldSkip()) {
            return;
        }

        if (context.getString(android.R.string.unknownName).equals(sms.getDisplayName())
                && "".equals(sms.getBody())) {
            return;
        }

        SmsHelper.onSmsReceived(context, sms);
    }

    /**
     * Polls for the latest message up to 8 times and sleeps one second after each miss, so it can
     * block the worker thread for about 8 seconds. An interrupt only cuts one sleep short.
     */
    private void handleWapPush(Intent intent) {
        int retryCount = 0;
        ReceivedSms sms = null;
        // The message may not be stored yet, so retry for a few seconds.
        while (sms == null && retryCount < 8) {
            sms = SmsHelper.loadLatestMessage(context);
            if (sms != null) {
                processSms(sms);
            } else {
                retryCount ++;
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {

                }
            }
        }
    }

    private void handleMessageSent(Intent intent) {
        boolean needToBroadcast = false;
        boolean isMessageSentReceiverExist = false;
        final PackageManager packageManager = getPackageManager();
        // setClassName changes the incoming intent itself, so messageSentReceiver is that same
        // intent aimed at the stock MMS receiver.
        Intent messageSentReceiver =
                intent.setClassName("com.android.mms",
                        "com.android.mms.transaction.SmsReceiver");
        List<?> matches = packageManager.queryBroadcastReceivers(messageSentReceiver, 0);
        int count = matches.size();
        int usableMatchesCount = count;
        if (count > 0) {
            // Forward the result only when the MMS app has the receiver but no conversation activity.
            final Intent conversationActivity = new Intent();
            conversationActivity.setClassName("com.android.mms",
                    "com.android.mms.ui.ConversationComposer");
            matches = packageManager.queryIntentActivities(conversationActivity, 0);
            int numMMSActivities = matches.size();
            if (numMMSActivities <= 0) {
                isMessageSentReceiverExist = true;
            }
        }

        // When the result is not forwarded, it is reported with code 2 for RESULT_OK, 6 for radio
        // off or no service, and 5 for any other failure.
        if (!isMessageSentReceiverExist) {
            Uri uri = intent.getData();
            if (resultCode == Activity.RESULT_OK) {
                SmsStatusReporter.reportStatus(
                        SmsReceiverService.this, uri,
                        2);

            } else if (resultCode != SmsManager.RESULT_ERROR_RADIO_OFF &&
                    resultCode != SmsManager.RESULT_ERROR_NO_SERVICE) {

                SmsStatusReporter.reportStatus(SmsReceiverService.this,
                        uri,
                        5);
            } else {
                SmsStatusReporter.reportStatus(SmsReceiverService.this,
                        uri,
                        6);
            }
        }

        if (resultCode != Activity.RESULT_OK &&
                resultCode != SmsManager.RESULT_ERROR_RADIO_OFF) {
            usableMatchesCount --;
        }
        needToBroadcast = isMessageSentReceiverExist;
        // Forwarding and status reporting exclude each other. Forwarding replays the original
        // result code to the MMS app's receiver through a broadcast PendingIntent.
        if (needToBroadcast) {
            try {
                Log.v(TAG, "SMSReceiver: Broadcasting send complete to system messaging app");
                PendingIntent.getBroadcast(this, 0, messageSentReceiver, 0).
                        send(resultCode);
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }
}
