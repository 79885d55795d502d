/*
 * Reacts to package install, removal, change and replace broadcasts. It marks the matching tracked
 * download item, then refreshes the installed-app and share-app lists. notify posts an
 * ApkChangeParam event through EventCenter for a package name and status.
 */
package com.torsazo.wenwen.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsazo.wenwen.core.entity.ApkChangeParam;
import com.torsazo.wenwen.core.entity.AppItem;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.manager.ApkDownloadStatusManager;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.manager.InstalledAppManager;
import com.torsazo.wenwen.core.manager.ShareManager;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;

/**
 * 接受软件包在安装或卸载后广播与通知
 * 
 * */
public class ApkStatusReceiver extends BroadcastReceiver {
	private static final String TAG = "ApkStatusReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stays empty for any other action; added, changed and replaced share one label, and
		// removal gets another.
		String receivedAction = "";
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			receivedAction = "打开";
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			receivedAction = "卸载";

		} else if (Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction())) {

			receivedAction = "打开";
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			receivedAction = "打开";
		}
		LogUtil.e(TAG, "onAppListChangeReceive" + System.currentTimeMillis());
		String pkgName = "";
		try {
			// data string has the form "package:<name>"
			pkgName = intent.getDataString().substring(8);
			// If the package is not among the active items, get returns null and the field write
			// throws. The empty catch absorbs that, and a null data string too, so the two refresh
			// calls below run for every broadcast.
			AppItem appItem = ApkDownloadStatusManager.getInstance()
					.getActivedAppItems().get(pkgName);
			appItem.receivedAction = receivedAction;
			appItem.status = 4;
			ApkDownloadStatusManager.getInstance().updateActivityApkList(appItem);
		} catch (Exception e) {

		}

		InstalledAppManager.getInstance().updateInstalledApps();

		ShareManager.getInstance().updateShareApps();
		return;
	}

	public void notify(String pkgName, String status) {
		// A null or empty name raises no event.
		if (StringUtil.notNullOrEmpty(pkgName)) {
			Event event = new Event("40002");
			ApkChangeParam apkChangeParam = new ApkChangeParam(pkgName, status);
			EventParam mParam = new EventParam(this, apkChangeParam);
			EventCenter.triggerEvent(event, mParam);
		}
	}

	public void onNotifyDone(CallbackResult result) {
	}
}
