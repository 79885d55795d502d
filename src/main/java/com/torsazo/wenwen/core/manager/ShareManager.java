/*
 * Finds the installed activities that accept plain-text ACTION_SEND, keeps only those whose label
 * matches fixed share-target names, and caches them as AppInfo objects. Creating the singleton
 * starts a task through TaskManager, passing this object and the method name "getShareAppList"
 * along with a Callback keyed "onGetShareAppsDone"; both strings match method names of this class.
 * A direct call to getShareAppList builds the list on the calling thread if it is still missing.
 * Once built, the list is kept for the life of the instance.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.AppInfo;
import com.torsazo.wenwen.core.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 获取并缓存可用于分享的应用列表
 *
 */
public class ShareManager {
  private static final String TASK_NAME = "getShareApps";
  private static final String TAG = "ShareAppManager";
  private static ShareManager instance;
  /**
   * Used for every PackageManager call; when getInstance creates the instance, this is the
   * application context.
   */
  private Context context;
  private List<AppInfo> shareAppInfos;

  /**
   * 构造时异步更新分享应用列表
   *
   * @param context 入参,去初始化此类对象
   */
  private ShareManager(Context context) {
    this.context = context;
    updateShareApps();
  }

  /**
   * 获取 ShareManager 实例
   *
   * @return the ShareManager
   */
  public static ShareManager getInstance() {
    if (instance == null) {
      initializeInstance(WenwenApplication.AppContext);
    }
    return instance;
  }

  /**
   * 初始化此对象
   *
   * @param context 作为参数传递
   */
  public static void initializeInstance(Context context) {
    if (instance == null) {
      synchronized (ShareManager.class) {
        if (instance == null) {
          LogUtil.i(TAG, "initialize history manager");
          instance = new ShareManager(context);
        }
      }
    }
  }

  /**
   * 异步方法call back
   *
   * @param result 入参result
   */
  public void onGetShareAppsDone(CallbackResult result) {
    if (result.getStatus() == CallbackResult.Status.SUCCESS) {
    }
  }

  /**
   * 异步获取分享应用列表
   */
  public void updateShareApps() {
    // 构造 callbackKey
    String callbackKey = "onGetShareAppsDone";
    // 构造 callback
    Callback callback = new Callback(this, callbackKey);
    // 启动异步 getShareAppList 任务
    TaskManager.getInstance()
        .startAsynTask(TASK_NAME, false, callback, this, "getShareAppList", null);
  }

  /**
   * 销毁此实例,用户自己销毁
   */
  public static synchronized void destoryInstance() {
    LogUtil.i(TAG, "destory history manager");
    if (instance != null) {
      instance = null;
    }
  }

  /**
   * @return List shareAppInfos
   */
  public List<AppInfo> getShareAppList() {
    // The cache is filled only once. An empty list is non-null and stays cached, while a null
    // query result returns null without caching, so the next call tries again.
    if (shareAppInfos ==null) {
      List<AppInfo> shareAppInfos = new ArrayList<AppInfo>();
      PackageManager pm = this.context.getPackageManager();
      List<ResolveInfo> cahts = getShareApps(this.context);
      if (cahts == null) {
        return null;
      }
      for (ResolveInfo app : cahts) {
        // The labels kept depend on the default locale. When its display language reads "中文",
        // labels "发送给朋友" or "发送给好友" pass; otherwise "Send to Chat" or "发送给好友" pass. Every other
        // share target is dropped.
        if (Locale.getDefault().getDisplayLanguage().equals("中文")) {
          if (app.loadLabel(pm).toString().equals("发送给朋友")
              || app.loadLabel(pm).toString().equals("发送给好友")) {
            shareAppInfos = addAppInfo(shareAppInfos, app, pm);
          }
        } else {
          if (app.loadLabel(pm).toString().equals("Send to Chat")
              || app.loadLabel(pm).toString().equals("发送给好友")) {
            shareAppInfos = addAppInfo(shareAppInfos, app, pm);
          }
        }
      }
      this.shareAppInfos = shareAppInfos;
    }
    return shareAppInfos;
  }

  /**
   * 组装data
   *
   * @param shareAppInfos list
   * @param app resolveInfo
   * @param pm packageManager
   * @return 追加后的 list
   */
  private List<AppInfo> addAppInfo(
      List<AppInfo> shareAppInfos, ResolveInfo app, PackageManager pm) {
    // Appends to the given list and returns that same list, so the caller's reassignment keeps the
    // same object.
    AppInfo appInfo = new AppInfo();
    appInfo.appPkgName = app.activityInfo.packageName;
    appInfo.appLauncherClassName = app.activityInfo.name;
    appInfo.appName = app.loadLabel(pm).toString();
    appInfo.appIcon = app.loadIcon(pm);
    shareAppInfos.add(appInfo);
    return shareAppInfos;
  }

  /**
   * 取得可以share的app列表.
   *
   * @param context 上下文
   * @return 返回分享的list
   */
  private List<ResolveInfo> getShareApps(Context context) {
    List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
    // Matches activities in the default category that can receive text/plain through ACTION_SEND;
    // flags 0 adds no extra filtering.
    Intent intent = new Intent(Intent.ACTION_SEND, null);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setType("text/plain");
    PackageManager pManager = context.getPackageManager();
    mApps = pManager.queryIntentActivities(intent, 0);
    return mApps;
  }

  /**
   * 判定某个app是否安装了.
   *
   * @param packageName 包名
   * @return true,表示已安装
   */
  public boolean checkInstallation(String packageName){
    boolean b = false;
    try {
      // getPackageInfo throws NameNotFoundException when the package is not installed; that
      // exception is the only path to a false result.
      context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      b = true;
    } catch (PackageManager.NameNotFoundException e) {
      b = false;
    }
  return b;
}
}
