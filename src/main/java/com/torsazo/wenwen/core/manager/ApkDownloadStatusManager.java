/*
 * Lazily created singleton that tracks, by package name, the app items whose download, install or
 * removal has started, and turns an action-button click into the matching step. A click on a ready
 * item starts a download, launches the app or starts removal, depending on the label formatStatus
 * gives. A click on a downloaded item installs the saved file. Items stay in the map once entered,
 * and a later item for the same package replaces the earlier one.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.content.Intent;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.AppItem;
import com.torsazo.wenwen.core.net.ApkHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app answers whose download, install or removal is under way, by package, and what their
 * action button does.
 */
public class ApkDownloadStatusManager {
    private static ApkDownloadStatusManager instance;
    private final Context context;
    private final Map<String, AppItem> activedAppItems = new HashMap<String, AppItem>();

    private ApkDownloadStatusManager(Context context) {
        this.context = context;
    }

    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new ApkDownloadStatusManager(context);
        }
    }

    public static synchronized void destoryInstance() {
        instance = null;
    }

    /**
     * Creates the instance from the application context if nothing initialized it first, so
     * callers need not call initializeInstance themselves.
     */
    public static ApkDownloadStatusManager getInstance() {
        if (instance == null) {
            initializeInstance(WenwenApplication.AppContext);
        }
        return instance;
    }

    public Map<String, AppItem> getActivedAppItems() {
        return activedAppItems;
    }

    public void updateActivityApkList(AppItem appItem) {
        activedAppItems.put(appItem.pkgName, appItem);
        // Called after the put, so the change notice goes out once the item is tracked.
        appItem.notifyAppItemStatusChange();
    }

    /**
     * Ready: downloads ("下载", "更新"), opens ("打开") or removes ("卸载") the app. Downloaded: installs
     * it. While downloading or installing the button does nothing.
     */
    public void onAppActionButtonClick(AppItem appItem) {
        if (appItem.status == AppItem.STATUS_READY) {
            String action = appItem.formatStatus();
            if ("下载".equals(action) || "更新".equals(action)) {
                // The status changes before the download starts, so a second click in the meantime
                // matches neither branch and is ignored.
                appItem.status = AppItem.STATUS_DOWLOADING;
                new ApkHelper(context, appItem.getApkName()).downloadTheApk(appItem.answerItem.res_url, appItem);
                updateActivityApkList(appItem);
            } else if ("打开".equals(action)) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(appItem.pkgName);
                // Null when the package has no launchable activity, for example when it has been
                // removed since; the click then does nothing.
                if (intent != null) {
                    // NEW_TASK is needed because the stored context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if ("卸载".equals(action)) {
                // Removal is tracked without a status change or a notification.
                activedAppItems.put(appItem.pkgName, appItem);
                ApkHelper.uninstallTheApk(appItem.pkgName, context);
            }
        } else if (appItem.status == AppItem.STATUS_DONE) {
            // getApkName is the same name that was passed to ApkHelper for the download.
            ApkHelper.installTheApk(appItem.getApkName(), context);
        }
    }
}
