/*
 * Stand-in for cn.jzvd.JZUtils (JiaoZi video player, not served): scanForActivity(context) finds
 * the activity, setRequestedOrientation(context, orientation) sets its orientation, and the
 * playback position of a url is saved (save), read (progress) and cleared (clearSavedProgress).
 */
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public final class JZUtils {
    private JZUtils() {
    }

    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    private static SharedPreferences progress(Context context) {
        return context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE);
    }

    static void save(Context context, Object url, long position) {
        progress(context).edit().putLong("newVersion:" + url, position).apply();
    }

    static long progress(Context context, Object url) {
        return progress(context).getLong("newVersion:" + url, 0);
    }

    /**
     * For a null url this stub removes only the "newVersion:null" key, while JiaoZi's
     * clearSavedProgress clears every saved position.
     */
    public static void clearSavedProgress(Context context, Object url) {
        progress(context).edit().remove("newVersion:" + url).apply();
    }
}
