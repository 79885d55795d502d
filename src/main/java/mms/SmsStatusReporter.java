/*
 * Records a sending outcome in the SMS provider by setting the type column of the one row its uri
 * names.
 */
package mms;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

/**
 * Records how sending an SMS went: the message's type becomes sent (2), failed (5) or queued (6).
 */
public class SmsStatusReporter {

    public static void reportStatus(Context context, Uri uri, int type) {
        // A null uri, such as when the outbox insert gave none, leaves the provider untouched.
        if (uri == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.TYPE, type);
        context.getContentResolver().update(uri, values, null, null);
    }
}
