/*
 * Tracks one app download or install built from an answer item and turns its progress into a
 * display label. The constructor reads the package, version and action text from content positions
 * 6, 7 and 8, and asks the installed-app manager for the first action. formatStatus picks a label
 * from status and that first action, falling back to receivedAction. notifyAppItemStatusChange
 * broadcasts this item under event id 40001, so callers set status or receivedAction before
 * calling it.
 */
package com.torsazo.wenwen.core.entity;

import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.manager.InstalledAppManager;

import java.util.List;

public class AppItem {


    /**
     * Valid status values run from 0 to 4; formatStatus returns an empty label for any other
     * value.
     */
    public static final int STATUS_READY = 0;
    public static final int STATUS_DOWLOADING = 1;  //正在下载
    public static final int STATUS_INSTALLING = 2;  //正在安装
    public static final int STATUS_DONE = 3;
    public static final int STATUS_DONE_RECEIVED = 4;

    public int status = STATUS_READY;
    public String pkgName;
    public String versionName;
    public String query;
    private String firstAction = "";
    /**
     * Long.MIN_VALUE means no download id has been assigned yet.
     */
    private long downloadId = Long.MIN_VALUE;

    private String apkName = "";

    public String receivedAction = "";

    public AnswerItem answerItem;

    public AppItem(AnswerItem item, String query) {
        this.answerItem = item;
        this.query = query;
        List<String> content = item.content;
        // Content must hold at least 9 entries, otherwise List.get throws
        // IndexOutOfBoundsException.
        this.pkgName = content.get(6);
        this.versionName = content.get(7);
        String actionContent = content.get(8);

        this.firstAction = InstalledAppManager.getInstance().getFinalAction(actionContent, pkgName, versionName);
        // Appending the current millis keeps file names apart for repeated items of one package:
        // pkgName "a.b" at millis 1000 gives "a.b1000.apk".
        apkName = pkgName + System.currentTimeMillis() + ".apk";
    }

    public String getApkName() {
        return apkName;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadId() {
        return this.downloadId;
    }


    /**
     * Only pkgName, query and versionName are compared; status, downloadId, apkName and the action
     * texts are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AppItem other = (AppItem) obj;
        if (pkgName == null) {
            if (other.pkgName != null)
                return false;
        } else if (!pkgName.equals(other.pkgName))
            return false;
        if (query == null) {
            if (other.query != null)
                return false;
        } else if (!query.equals(other.query))
            return false;
        if (versionName == null) {
            if (other.versionName != null)
                return false;
        } else if (!versionName.equals(other.versionName))
            return false;
        return true;
    }

    public String formatStatus() {
        String s;
        switch (status) {
            case STATUS_READY:
                s = firstAction;
                break;
            // While downloading, an update action shows the updating label and a download action
            // shows the downloading label; any other action shows installing.
            case STATUS_DOWLOADING:
                if (firstAction.equals("更新")) {
                    s = "正在更新";
                } else if (firstAction.equals("下载")) {
                    s = "正在下载";
                } else {
                    s = "正在安装";
                }
                break;
            case STATUS_INSTALLING:
                s = "正在安装";
                break;
            // When done, actions other than update or download show receivedAction, which stays
            // empty until a caller sets it.
            case STATUS_DONE:
                if (firstAction.equals("更新")) {
                    s = "已更新";
                } else if (firstAction.equals("下载")) {
                    s = "已下载";
                } else {
                    s = receivedAction;
                }
                break;
            case STATUS_DONE_RECEIVED:
                s = receivedAction;
                break;
            default:
                s = "";
                break;

        }
        return s;
    }


    public void notifyAppItemStatusChange() {
        // Passes this item as both arguments of the event param.
        Event event = new Event("40001");
        EventParam param = new EventParam(this, this);
        EventCenter.triggerEvent(event, param);
    }

}
