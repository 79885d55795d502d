package com.torsazo.companion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide set-up shared by the screens: the WeChat app id (the application's "wx_app_id"
 * meta-data) and the list of open activities, which {@link #appExit()} closes.
 */
public class AppInitializer {

    static final String DEFAULT_WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private static AppInitializer instance;

    private final Application application;
    private final List<Activity> activities = new ArrayList<>();

    private AppInitializer(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /** The one instance of the application of {@code context}. */
    public static synchronized AppInitializer getInstance(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (instance == null || instance.application != app) {
            instance = new AppInitializer(app);
            if (context instanceof Activity) {
                instance.activities.add((Activity) context);
            }
        }
        return instance;
    }

    public String getWxAppId() {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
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
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
