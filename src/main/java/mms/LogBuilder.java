/*
 * Binds a tag once and forwards each call to Logger.format and Logger.write, so Logger's debug
 * gating and formatting apply unchanged. tag, forTag, of and withTag all build a new instance.
 * Every level method ends in the private write with a priority and an optional throwable.
 */
package mms;

import android.util.Log;

/**
 * A logger bound to one tag: {@code LogBuilder.tag("X").debug("a %s", b)}. Messages with arguments
 * are formatted like {@link Logger}; a throwable goes first, as in {@code error(e, "msg")}.
 */
public final class LogBuilder {

    private final String tag;

    private LogBuilder(String tag) {
        this.tag = tag;
    }

    public static LogBuilder tag(String tag) {
        return new LogBuilder(tag);
    }

    public static LogBuilder forTag(String tag) {
        return tag(tag);
    }

    public static LogBuilder of(String tag) {
        return tag(tag);
    }

    public static LogBuilder withTag(String tag) {
        return tag(tag);
    }

    private void write(int priority, Throwable tr, String msg, Object... args) {
        // With a throwable and no message the text is empty, so the entry is the stack trace
        // alone, after the newline Logger.write adds. A null message without a throwable is logged
        // as "null".
        Logger.write(priority, tag, msg == null && tr != null ? "" : Logger.format(msg, args), tr);
    }

    public void debug(String msg, Object... args) {
        write(Log.DEBUG, null, msg, args);
    }

    public void d(String msg, Object... args) {
        debug(msg, args);
    }

    public void log(String msg, Object... args) {
        debug(msg, args);
    }

    /**
     * Logs at debug priority, so the entry is dropped outside debug logging. log(Throwable) below
     * logs at error priority instead.
     */
    public void log(Throwable tr, String msg, Object... args) {
        write(Log.DEBUG, tr, msg, args);
    }

    public void log(Throwable tr) {
        error(tr);
    }

    public void logMessage(String msg, Object... args) {
        debug(msg, args);
    }

    public void message(String msg, Object... args) {
        debug(msg, args);
    }

    public void info(String msg, Object... args) {
        write(Log.INFO, null, msg, args);
    }

    public void warn(String msg, Object... args) {
        write(Log.WARN, null, msg, args);
    }

    public void error(String msg, Object... args) {
        write(Log.ERROR, null, msg, args);
    }

    public void error(Throwable tr) {
        write(Log.ERROR, tr, null);
    }

    public void error(Throwable tr, String msg, Object... args) {
        write(Log.ERROR, tr, msg, args);
    }

    public void logError(String msg, Object... args) {
        error(msg, args);
    }

    public void e(String msg, Object... args) {
        error(msg, args);
    }

    public void e(Throwable tr) {
        error(tr);
    }

    public void e(Throwable tr, String msg, Object... args) {
        error(tr, msg, args);
    }

    public void exception(Throwable tr) {
        error(tr);
    }

    public void logThrowable(Throwable tr) {
        error(tr);
    }
}
