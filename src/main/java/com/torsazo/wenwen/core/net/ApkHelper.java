/*
 * Starts the system installer or uninstaller for a package and downloads APK files through the
 * platform DownloadManager. The static install and uninstall methods need only a Context and fire
 * intents in a new task. downloadTheApk uses the Context held by the instance and saves the file
 * into the app's external Downloads folder under the item's apk name. It then stores the enqueued
 * download id on the AppItem and registers the item with ApkDownloadStatusManager, keyed by
 * package name.
 */
package com.torsazo.wenwen.core.net;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.torsazo.wenwen.core.entity.AppItem;
import com.torsazo.wenwen.core.manager.ApkDownloadStatusManager;
import com.torsazo.wenwen.core.util.LogUtil;

import java.io.File;

/**
 * Helper to download the apk from server-side
 */

public class ApkHelper {
    private static final String TAG = "ApkHelper";

    public static final String DOWNLOAD_FILE = "downloadFile";
    private Context context;

    public ApkHelper(Context context, String fileName) {
        this.context = context;
    }

    public static void installTheApk(String apkName, Context context) {
        String path = Environment.getExternalStorageDirectory()
                + "/Android/data/com.torsazo.baiding/files/Download/"
                + apkName;
        LogUtil.e(TAG, path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Any exception from starting the delete activity is logged and reported with a short Toast
     * instead of propagating.
     */
    public static void uninstallTheApk(String pkgName, Context context) {
        try {
            Uri packageURI = Uri.parse("package:" + pkgName);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "uninstallTheApk exception", e);
            Toast.makeText(context, "卸载失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Http Download
     *
     * @param downloadUrl
     */
    @SuppressLint("NewApi")
    public void downloadTheApk(String downloadUrl, AppItem appItem) {
        Uri mUri = Uri.parse(downloadUrl);
        // Below API 9 there is no DownloadManager, so the else branch hands the URL to whatever
        // activity can view it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(mUri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(false);

            try {
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appItem.getApkName());
            } catch (Exception e) {
            }

            // enqueue returns the id DownloadManager uses for this download, and the id is stored
            // on the item.
            long id = mDownloadManager.enqueue(request);
            appItem.setDownloadId(id);

            // The map is keyed by pkgName, so a second download of the same package replaces the
            // earlier entry.
            ApkDownloadStatusManager.getInstance().getActivedAppItems().put(appItem.pkgName, appItem);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
            context.startActivity(intent);
        }
    }

}
