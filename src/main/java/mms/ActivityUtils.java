/*
 * Two static checks: whether an activity is finishing or destroyed, and whether a context leads
 * back to a live activity.
 */
package mms;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * Checks on the state of activities.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** True when the activity is null, finishing or destroyed. */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // isDestroyed exists only from API 17. Below that, only a null or finishing activity
        // counts as destroyed.
        return Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }

    /** True when the context belongs to an activity that can still show a window. */
    public static boolean canShowWindow(Context context) {
        // Unwraps layers such as a ContextThemeWrapper around an activity until it reaches the
        // activity or a non-wrapper. An application context never reaches an activity, so it gives
        // false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && !isActivityDestroyed((Activity) context);
    }
}
