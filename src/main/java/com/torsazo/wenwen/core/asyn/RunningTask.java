/*
 * Holds what is kept about a started task: its id and name, the Request that can cancel it,
 * whether its result is cached, its parameters and its waiting callbacks. All fields are public
 * and can be changed.
 */
package com.torsazo.wenwen.core.asyn;

import com.torsazo.wenwen.core.manager.Callback;

import java.util.List;

/**
 * A started task as TaskManager keeps it until it reports.
 */
public class RunningTask {
    public String id;
    public String taskName;
    public Request request;
    public boolean cacheResult;
    public Object[] requestParams;
    /**
     * Stores the list passed in, not a copy, so later changes by the caller show here.
     */
    public List<Callback> callbacks;

    public RunningTask(String id, String taskName, Request request, boolean cacheResult,
            Object[] requestParams, List<Callback> callbacks) {
        this.id = id;
        this.taskName = taskName;
        this.request = request;
        this.cacheResult = cacheResult;
        this.requestParams = requestParams;
        this.callbacks = callbacks;
    }
}
