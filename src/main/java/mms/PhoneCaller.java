/*
 * Starts a call to the number when CALL_PHONE is held, otherwise opens the dialer with the number
 * filled in, always in a new task.
 */
package mms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Calls a phone number, or opens the dialer with it when the call permission is missing.
 */
public class PhoneCaller {
    public static void call(Context context, String number) {
        boolean canCall = PermissionUtil.hasPermission(context, android.Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
