/*
 * Answers one question about equalizer support by type number and finds the device type carried by
 * the screen a context belongs to.
 */
package mms;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 * Speaker types: 3 the speaker, 4 the mini, 8 the mini 2, 9 the kids' speaker, 6 the portable
 * one. Screens of one speaker carry its type in the "device_type" extra.
 */
public final class DeviceTypeHelper {

    private DeviceTypeHelper() {
    }

    /** The minis and the kids' speaker have no equalizer. */
    public static boolean isEqualizerUnsupported(int deviceType) {
        // Types 4, 8 and 9 give true; every other number gives false.
        return deviceType == 4 || deviceType == 8 || deviceType == 9;
    }

    /** The "device_type" extra of the screen the context belongs to, or 0. */
    public static int getDeviceType(Context context) {
        // Unwraps wrappers such as themed contexts until an Activity is found, or a context that
        // wraps nothing further.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null) {
                return intent.getIntExtra("device_type", 0);
            }
        }
        // An application or service context, or an activity with no intent, gives 0.
        return 0;
    }
}
