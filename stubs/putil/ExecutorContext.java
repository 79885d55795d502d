// Replacement for a type of the bundled location SDK (not served by any registry): what the SDK's
// parts share, the context, one worker thread for their tasks and a handler on a thread of its
// own for timed steps.
package putil;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorContext {

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final HandlerThread handlerThread = new HandlerThread("SGLocHandler");
    private final Handler handler;

    public ExecutorContext(Context context) {
        this.context = context;
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public Context getContext() {
        return context;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Handler getTouchHandler() {
        return handler;
    }

    public void shutdown() {
        executor.shutdownNow();
        handlerThread.quit();
    }
}
