/*
 * Static lookup of string resources by name, shared by all policies; subclasses pick texts per
 * device type.
 */
package mms;

import android.content.Context;
import android.text.TextUtils;

/**
 * Chooses the text a device-dependent view shows for a base string resource name.
 */
public abstract class TichomeViewPolicy {

    /** The text of the string resource named {@code baseResName}, or the name itself. */
    public static String getDefaultText(Context context, String baseResName) {
        String text = findString(context, baseResName);
        return text != null ? text : baseResName;
    }

    static String findString(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        // getIdentifier gives 0 when the app package has no such string; that case, a null context
        // or an empty name all give null, so getDefaultText shows the bare name, e.g. "foo".
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public abstract String getText(String baseResName);

    public abstract void setDeviceType(int deviceType);
}
