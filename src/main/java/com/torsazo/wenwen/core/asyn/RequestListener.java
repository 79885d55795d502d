/*
 * Receives a task's outcome; the result callback takes the id second, while the error and cancel
 * callbacks take it first.
 */
package com.torsazo.wenwen.core.asyn;

/**
 * Told on the main thread how a task ended.
 */
public interface RequestListener {
    void onReuslt(Object result, String taskId);

    void onError(String taskId, Exception exception);

    void onCancel(String taskId);
}
