/*
 * Base for log-reporting strategies: a subclass builds the log header and sends a task with extra
 * headers and a parameter string, using the context given to setContext.
 */
package com.torsazo.log.strategy;

import android.content.Context;

import com.torsazo.log.LogHead;
import com.torsazo.log.LogTask;

import java.util.HashMap;

public abstract class LogTaskStrategy {
    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract LogHead getLogHead();
    public abstract boolean report(LogTask logTask, HashMap<String, String> extraHeader, String params);
}
