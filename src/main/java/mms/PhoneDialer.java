/*
 * Opens the dialer with a trimmed number and reports whether it could; a null or empty number
 * returns false without building an intent.
 */
package mms;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the dialer with a number filled in.
 */
public final class PhoneDialer {

    private PhoneDialer() {
    }

    /** False when there is no number or no dialer. */
    public static boolean dial(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Only the ends are trimmed; inner spaces stay in the tel: URI.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start the dialer.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
