/*
 * Holds app-wide helpers for one Application: an id read from the manifest meta-data, and a call
 * that finishes every activity listed by ActivityStack. The single instance is tied to the
 * application it was created for.
 */
package com.torsazo.companion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import mms.ActivityStack;

/**
 * App-wide set-up shared by the screens: the WeChat app id (the application's "wx_app_id"
 * meta-data), and {@link #appExit()}, which closes the open activities ({@link ActivityStack}).
 */
public class AppInitializer {

    static final String DEFAULT_WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Shared by all callers; getInstance replaces it when a different Application object asks.
     */
    private static AppInitializer instance;

    private final Application application;

    private AppInitializer(Application application) {
        this.application = application;
    }

    /** The one instance of the application of {@code context}. */
    public static synchronized AppInitializer getInstance(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Both the first call and a call from another Application build a new instance, so the
        // stored application always matches the latest caller.
        if (instance == null || instance.application != app) {
            instance = new AppInitializer(app);
        }
        return instance;
    }

    public String getWxAppId() {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the meta-data on every call; when the meta-data or key is missing, or the
            // package lookup throws, the constant default is returned.
            if (info.metaData != null && info.metaData.getString("wx_app_id") != null) {
                return info.metaData.getString("wx_app_id");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the default below
        }
        return DEFAULT_WX_APP_ID;
    }

    /** Closes every open activity of the app. */
    public void appExit() {
        for (Activity activity : ActivityStack.getInstance().getActivities()) {
            // Activities that are already closing are skipped, so finish is not called on them a
            // second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
