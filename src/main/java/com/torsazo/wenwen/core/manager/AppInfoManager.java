/*
 * Lazily created singleton over a Context; it reads this app's version name and checks whether a
 * package is installed.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torsazo.wenwen.core.WenwenApplication;

/**
 * This app's version, and whether another app is installed.
 */
public class AppInfoManager {
    private static AppInfoManager instance;
    private final Context context;

    private AppInfoManager(Context context) {
        this.context = context;
    }

    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoManager(context);
        }
    }

    public static synchronized void destoryInstance() {
        instance = null;
    }

    /**
     * Falls back to the application context when nothing initialized the instance first.
     */
    public static AppInfoManager getInstance() {
        if (instance == null) {
            initializeInstance(WenwenApplication.AppContext);
        }
        return instance;
    }

    /**
     * NameNotFoundException goes on to the caller; it is not handled here.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * Uses the context passed in, not the stored one. An absent package shows as getPackageInfo
     * throwing NameNotFoundException, which becomes false.
     */
    public boolean isAPPAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
