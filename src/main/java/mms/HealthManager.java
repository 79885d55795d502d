/*
 * Holds a process-wide step count readable from any thread, and opens the health app by package
 * name or shows a short toast when it cannot.
 */
package mms;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torsazo.baiding.R;

/**
 * The watch's health data on the phone: today's steps, which the watch reports (none without a
 * watch link: 0), and the health centre, the watch's health app when the phone has it.
 */
public class HealthManager {
    static final String HEALTH_APP = "com.torsazo.health";
    private static final HealthManager INSTANCE = new HealthManager();

    private volatile int stepCount;

    public static HealthManager getInstance() {
        return INSTANCE;
    }

    public int getStepCount() {
        return stepCount;
    }

    public static void openHealthCenter(Context context) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which leads to the toast.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(HEALTH_APP);
        if (intent == null) {
            Toast.makeText(context, R.string.settings_health_app_missing, Toast.LENGTH_SHORT)
                    .show();
        } else {
            context.startActivity(intent);
        }
    }
}
