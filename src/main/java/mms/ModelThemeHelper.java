/*
 * Sends the devices tab a local broadcast saying which speaker model to theme its header for. The
 * broadcast carries the model string as the "device_tag" extra.
 */
package mms;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Tells the devices tab which speaker model to theme its header for ("action_device_change" with
 * the model as "device_tag"); an empty model gives the plain header.
 */
public final class ModelThemeHelper {
    private ModelThemeHelper() {
    }

    /**
     * The broadcast needs a context, so a null activity sends nothing and returns quietly. A null
     * model is still sent as a null extra.
     */
    public static void applyModel(String model, Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("action_device_change");
        intent.putExtra("device_tag", model);
        // LocalBroadcastManager delivers only inside this app's process, to receivers registered
        // for "action_device_change".
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
