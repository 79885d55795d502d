/*
 * An ITask that finds a method on the receiver by name and arguments when execute runs, then
 * invokes it, returning its value or throwing for Request to report.
 */
package com.torsazo.wenwen.core.asyn;

import com.torsazo.wenwen.core.util.MethodUtil;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Calls a receiver's method by name with the given arguments. A failing method surfaces as the
 * InvocationTargetException, whose cause is what the method threw.
 */
public class AsynMethodTask implements ITask {
    /**
     * A random UUID per task, so each create call gives a distinct id for the listener to tell
     * tasks apart.
     */
    private final String id = UUID.randomUUID().toString();
    private final Object receiver;
    private final String methodName;
    private final Object[] args;

    private AsynMethodTask(Object receiver, String methodName, Object[] args) {
        this.receiver = receiver;
        this.methodName = methodName;
        this.args = args;
    }

    /**
     * The same args array both selects the method and is passed to it.
     */
    public static ITask create(Object receiver, String methodName, Object[] args) {
        return new AsynMethodTask(receiver, methodName, args);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Object execute() throws Exception {
        Method method = MethodUtil.getMethod(receiver, methodName, args);
        // A failed lookup becomes NoSuchMethodException, so it reaches the listener as an error.
        if (method == null) {
            throw new NoSuchMethodException(receiver.getClass().getName() + "." + methodName);
        }
        // For a void method, invoke returns null, which the listener then receives as the result.
        return method.invoke(receiver, args);
    }
}
