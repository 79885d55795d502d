/*
 * Starts the update library's check on the given activity only when the server config allows
 * self-update and DeviceManager reports that a version check is due; otherwise it does nothing.
 */
package com.torsazo.wenwen.core.manager;

import android.app.Activity;

import com.torsazo.wenwen.core.WenwenApplication;
import com.umeng.update.UmengUpdateAgent;

/**
 * Looks for a newer version once a day, when the server's config lets the app update itself
 * ("update_apk_open").
 */
public class UpdateManager {

    public void startCheckForUpdate(Activity activity) {
        if (WenwenApplication.getInstance().getConfigManager().isUpdateApkOpen()
                && DeviceManager.getInstance().isNeedCheckVersion()) {
            UmengUpdateAgent.update(activity);
        }
    }
}
