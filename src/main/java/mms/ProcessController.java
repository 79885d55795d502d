/*
 * The same delayed-close scheme with one Handler made on the main looper when the class loads.
 * closeProcessDelayed restarts the countdown and removePendingMessages cancels it. closeProcess
 * kills the process only when Application.getProcessName differs from the package name.
 */
package mms;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * Ends the web pages' own process a while after its last page closed, to free what the web view
 * kept; a page that opens in the meantime cancels that. The app's main process is never ended.
 */
public class ProcessController {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable CLOSE = ProcessController::closeProcess;

    public static void removePendingMessages() {
        HANDLER.removeCallbacks(CLOSE);
    }

    public static void closeProcessDelayed(long delayMs) {
        // Removing first keeps at most one pending close, timed from the latest call.
        HANDLER.removeCallbacks(CLOSE);
        HANDLER.postDelayed(CLOSE, delayMs);
    }

    static void closeProcess() {
        String packageName = AppContextProvider.getContext().getPackageName();
        if (!packageName.equals(Application.getProcessName())) {
            Process.killProcess(Process.myPid());
        }
    }
}
