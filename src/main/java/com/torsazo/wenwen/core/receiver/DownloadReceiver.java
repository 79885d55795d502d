/*
 * When a system download completes, finds the tracked app item with the same download id. It sets
 * that item's status to 3, notifies its listeners, stores it back under its package name and
 * starts installing its APK.
 */
package com.torsazo.wenwen.core.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torsazo.wenwen.core.entity.AppItem;
import com.torsazo.wenwen.core.manager.ApkDownloadStatusManager;
import com.torsazo.wenwen.core.net.ApkHelper;

import java.util.Collection;

public class DownloadReceiver extends BroadcastReceiver {

	@SuppressLint("NewApi") @Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Falls back to 0 when the extra is missing, which matches only an item whose download id
		// is 0.
		long dlid = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0);
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
		
			// Shown for every completed download, even one with no matching item.
			Toast.makeText(context, "下载完成", Toast.LENGTH_LONG).show();
			Collection<AppItem> items = ApkDownloadStatusManager.getInstance().getActivedAppItems().values();
			
			AppItem toInstallItem = null;
			// Stops at the first item with the id; if none matches, toInstallItem stays null and
			// nothing else happens.
			for(AppItem item : items){
				if(item.getDownloadId() == dlid){
					toInstallItem = item;
					break;
				}
			}
			
			if(toInstallItem!=null){
				toInstallItem.status = 3;
				toInstallItem.notifyAppItemStatusChange();
				ApkDownloadStatusManager.getInstance().getActivedAppItems().put(toInstallItem.pkgName, toInstallItem);
				ApkHelper.installTheApk(toInstallItem.getApkName(), context);
			}
			
		} else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
		}
	}
}
