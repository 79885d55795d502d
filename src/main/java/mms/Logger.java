/*
 * Writes log lines to android.util.Log and drops verbose, debug and info lines unless debug
 * logging is on. Every public method funnels into write; the varargs methods run format first. The
 * overloads taking a Throwable skip formatting and append the stack trace instead. The debug flag
 * is decided once, lazily, and setDebug can override it at any time.
 */
package mms;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.Locale;

/**
 * Static logging facade over android.util.Log. Debug and info lines are written only while debug
 * logging is on (by default when the application is debuggable); warnings and errors always are.
 * A message with arguments is formatted with String.format.
 */
public final class Logger {

    /**
     * Null means not yet decided. isDebugBuild fills it on first use, and setDebug replaces it.
     */
    private static Boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebugBuild() {
        if (debug == null) {
            android.content.Context context = AppContextProvider.getContext();
            // When no context exists yet, the flag is cached as false and stays false until
            // setDebug is called.
            debug = context != null
                    && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debug;
    }

    static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        // Without arguments the message is returned untouched, so a literal '%' in it is never
        // read as a format specifier.
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            // Locale.US keeps numbers independent of the device language: format("%.1f kB", 2.5)
            // gives "2.5 kB", never "2,5 kB".
            return String.format(Locale.US, msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    static void write(int priority, String tag, String msg, Throwable tr) {
        // VERBOSE, DEBUG and INFO are below WARN, so they are dropped outside debug logging. WARN,
        // ERROR and ASSERT always pass.
        if (priority < Log.WARN && !isDebugBuild()) {
            return;
        }
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            // The trace goes on the next line of the same entry, so one call still writes one
            // entry.
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? "Logger" : tag, text);
    }

    public static void debug(String tag, String msg, Object... args) {
        write(Log.DEBUG, tag, format(msg, args), null);
    }

    /**
     * Java picks this overload over the varargs one when the last argument is a Throwable, so the
     * message is written as given, without formatting.
     */
    public static void debug(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void d(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void log(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void log(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void logFormat(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void logFormatted(String tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void debugError(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void info(String tag, String msg, Object... args) {
        write(Log.INFO, tag, format(msg, args), null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void i(String tag, String msg, Object... args) {
        info(tag, msg, args);
    }

    public static void i(String tag, String msg, Throwable tr) {
        info(tag, msg, tr);
    }

    public static void infoWithCause(String tag, String msg, Throwable tr) {
        info(tag, msg, tr);
    }

    public static void warn(String tag, String msg, Object... args) {
        write(Log.WARN, tag, format(msg, args), null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void w(String tag, String msg, Object... args) {
        warn(tag, msg, args);
    }

    public static void w(String tag, String msg, Throwable tr) {
        warn(tag, msg, tr);
    }

    public static void error(String tag, String msg, Object... args) {
        write(Log.ERROR, tag, format(msg, args), null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, String msg, Object... args) {
        error(tag, msg, args);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logThrowable(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
