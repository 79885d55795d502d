/*
 * Looks up resource ids, trying a variant for the device type first.
 */
package mms;

import android.content.Context;

/**
 * Resources that differ per speaker type: NAME_TYPE when it exists (e.g. tichome_guide_tips_6),
 * else NAME.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getIdentifier(Context context, String name, String type, int deviceType) {
        // For name "tips", type "string" and device type 6, it tries "tips_6" first; getIdentifier
        // returns 0 for not found, and 0 comes back when neither name exists.
        int id = context.getResources().getIdentifier(name + "_" + deviceType, type,
                context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
