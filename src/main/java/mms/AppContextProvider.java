/*
 * Answers process-wide lookups for the context, a main-thread handler, version data and an app
 * key. Every context lookup goes through getContext, which first asks the framework for the
 * running Application by reflection. When that fails it falls back to the context stored by init.
 * The version and key readers then query the PackageManager with that context.
 */
package mms;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide access to the application context and a main-thread handler. The Application calls
 * {@link #init(Context)} in its onCreate; before that (or without it) the running application is
 * looked up through the framework.
 */
public final class AppContextProvider {

    private static Context appContext;
    private static Handler mainHandler;

    private AppContextProvider() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // A context whose getApplicationContext returns null is kept as given.
        appContext = app != null ? app : context;
    }

    public static Context getContext() {
        // The reflective lookup is tried on every call and wins over the stored context whenever
        // it returns an Application.
        Application current = currentApplication();
        if (current != null) {
            return current;
        }
        return appContext;
    }

    public static Application get() {
        return getApplication();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Application getApplication() {
        // Casts whatever getContext returns, so a stored context that is not an Application throws
        // ClassCastException here.
        return (Application) getContext();
    }

    public static synchronized Handler getMainHandler() {
        // Synchronized and lazy; the main looper stays the same within a process, so the handler
        // is built once and then reused.
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // A missing package or a null version name gives an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    /** The "app_key" meta-data of the application, else the package name. */
    public static String getAppKey() {
        Context context = getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Any value type is turned into text, so integer meta-data 123 comes back as "123".
            if (meta != null && meta.get("app_key") != null) {
                return String.valueOf(meta.get("app_key"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to the package name
        }
        return context.getPackageName();
    }

    private static PackageInfo packageInfo() {
        Context context = getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflective failure, a ClassCastException included, yields null, and a null
            // result passes through as null.
            return null;
        }
    }
}
