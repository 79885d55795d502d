/*
 * Reflection-based handler: it looks up a public method on the target's class that takes one
 * EventParam, and invokes it with the trigger's param.
 */
package com.torsazo.wenwen.core.event;

import com.torsazo.wenwen.core.util.LogUtil;

import java.lang.reflect.Method;

/**
 * Calls the public method of the given name, taking an EventParam, on its target.
 */
public class EventHandler {
    private static final String TAG = "EventHandler";
    private final Object target;
    private final String methodName;

    public EventHandler(Object target, String methodName) {
        this.target = target;
        this.methodName = methodName;
    }

    void handle(EventParam param) {
        try {
            // The method is looked up on every call; getMethod finds only public methods,
            // inherited ones included, whose single parameter type is exactly EventParam.
            Method method = target.getClass().getMethod(methodName, EventParam.class);
            method.invoke(target, param);
        } catch (Exception e) {
            // Any failure, a missing method or an exception thrown inside it, is logged and
            // swallowed, so the remaining handlers still run.
            LogUtil.e(TAG, "handle " + methodName + " failed", e);
        }
    }
}
