/*
 * Asks ContactsContract for the system's label of a contact phone type, taken from the device
 * resources, and returns it as a String.
 */
package mms;

import android.content.Context;
import android.provider.ContactsContract;

/**
 * The label of a phone number type (mobile, home, work ...), in the system's words.
 */
public class PhoneTypeUtils {
    public static String getTypeLabel(Context context, int type) {
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, "").toString();
    }
}
