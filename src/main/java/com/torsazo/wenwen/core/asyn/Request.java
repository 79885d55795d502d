/*
 * Runs an ITask on the given pool and posts its outcome to the listener through a main-looper
 * handler. run executes the task on the pool thread and posts either onReuslt or onError. cancel
 * sets a flag that the posted delivery checks, interrupts the task, and posts onCancel.
 */
package com.torsazo.wenwen.core.asyn;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A task running in a pool. Its outcome reaches the listener on the main thread; after cancel() only
 * the cancel notice does.
 */
public class Request {
    /**
     * One handler on the main looper serves every request, so every listener call runs on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ITask task;
    private final RequestListener listener;
    /**
     * volatile, because the flag can be written on one thread and read on the main thread when a
     * delivery runs.
     */
    private volatile boolean cancelled;
    private Future<?> future;

    private Request(ITask task, RequestListener listener) {
        this.task = task;
        this.listener = listener;
    }

    public static Request executeAsynRequest(ITask task, RequestListener listener, ExecutorService pool) {
        final Request request = new Request(task, listener);
        request.future = pool.submit(new Runnable() {
            @Override
            public void run() {
                request.run();
            }
        });
        return request;
    }

    private void run() {
        Object result = null;
        Exception error = null;
        try {
            result = task.execute();
        } catch (Exception e) {
            error = e;
        }
        final Object finalResult = result;
        final Exception finalError = error;
        // The cancel check is made when the delivery runs, not when the task ends, so a cancel
        // that lands between the two still suppresses the result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (finalError != null) {
                    listener.onError(task.getId(), finalError);
                } else {
                    listener.onReuslt(finalResult, task.getId());
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
        if (future != null) {
            // Interrupts the pool thread if the task is still running; a task that ignores
            // interrupts still finishes, but the flag drops its result.
            future.cancel(true);
        }
        // Posted on every call, even when the result was already delivered, and once per call when
        // cancel is repeated.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(task.getId());
            }
        });
    }
}
