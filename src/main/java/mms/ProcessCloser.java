/*
 * Schedules one shared Runnable on a main-looper Handler that ends the current process after a
 * delay. closeDelayed restarts the countdown and cancelClose drops it. When it fires, close looks
 * up this process's name by pid among the running processes and kills the process only if that
 * name differs from the package name.
 */
package mms;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * Ends the reader's own process a while after its last page closed, when the reader runs in a
 * process of its own; the app's main process is never ended.
 */
public final class ProcessCloser {
    private static Handler handler;
    private static final Runnable CLOSE = ProcessCloser::close;

    private ProcessCloser() {
    }

    private static synchronized Handler handler() {
        // Created lazily and recreated if it is not on the main looper. synchronized, so two
        // threads cannot create two handlers, since removeCallbacks on one would not cancel a
        // close posted to the other.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void closeDelayed(long delayMillis) {
        // Removing first keeps a single pending close, timed from the last call. For example,
        // calls at 0 s and 2 s with 5000 ms close the process at 7 s.
        handler().removeCallbacks(CLOSE);
        handler().postDelayed(CLOSE, delayMillis);
    }

    public static void cancelClose() {
        handler().removeCallbacks(CLOSE);
    }

    static void close() {
        Context context = AppContextProvider.get();
        if (!context.getPackageName().equals(processName(context))) {
            Process.killProcess(Process.myPid());
        }
    }

    private static String processName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // If the manager is unavailable or no entry has this pid, the package name is returned,
        // and close then does nothing.
        return context.getPackageName();
    }
}
