package com.torsazo.wenwen.core.manager;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.torsazo.wenwen.core.util.LogUtil;

/**
 * <h1>锁屏的单例类</h1>
 */
public class ScreenLockManager {


  private static final String TAG = "ScreenLockManager";

  private static Context mAppContext;
  private static ComponentName componentName;
  private static DevicePolicyManager policyManager;
  private static ScreenLockManager instance;


  /**
   * 初始化此单例类
   *
   * @param context  当前的Activity.
   */
  public static void initializeInstance(Activity context) {
    // Must run before isAdminActive, lock, removeLock or activeManager, which all read the static
    // fields set here.
    if (instance == null) {
      synchronized (ScreenLockManager.class) {
        if (instance == null) {
          instance = new ScreenLockManager();

          policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
          // The admin component checked and requested is LockReceiver.
          componentName = new ComponentName(context, LockReceiver.class);
          mAppContext = context.getApplicationContext();
        }
      }
    }
  }

  /**
   * 干掉此单例类
   */
  public synchronized static void destoryInstance() {
    if (instance != null) {
      mAppContext = null;
      componentName = null;
      policyManager = null;
      instance = null;
    }
  }


  /**
   * 单例类获取
   *
   * @return instance
   */
  public static ScreenLockManager getInstance(Activity context) {
    // Takes an Activity; only its application context is stored and later used to start the admin
    // request screen.
    if (instance == null) {
      initializeInstance(context);
    }
    return instance;
  }

  /**
   * 构造函数.
   */
  private ScreenLockManager() {
  }

  /**
   * 判定此应用的设备管理权限是否生效
   *
   * @return 该权限是否生效
   */
  public static boolean isAdminActive() {
    return policyManager.isAdminActive(componentName);
  }

  /**
   * 直接触发锁屏
   */
  public static void lock() {
    // lockNow is called only while the admin is active; otherwise nothing happens.
    if (policyManager.isAdminActive(componentName)) {
      policyManager.lockNow();
    }
  }

  /**
   * 删除对锁屏的权限设置
   */
  public static void removeLock() {
    // Removes the admin right and then immediately opens the request to grant it again.
    if (componentName != null) {
      policyManager.removeActiveAdmin(componentName);
      activeManager();
    }
  }

  /**
   * Opens the system screen asking the user to grant device admin. It starts from the stored
   * application context, so a new-task flag is needed.
   */
  public static void activeManager() {
    LogUtil.d(TAG, "activeManager");
    // 使用隐式意图，激活管理器
    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
    // 要激活的设备管理组件
    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
    // 解释用的文字
    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "出门问问");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // 启动
    mAppContext.startActivity(intent);
  }

  /**
   * <h1>安卓系统自行调用的接口</h1>
   */
  public static class LockReceiver extends DeviceAdminReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The super calls keep DeviceAdminReceiver dispatching to onEnabled and onDisabled.
      super.onReceive(context, intent);
      LogUtil.d(TAG, "onReceive");//回调
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
      LogUtil.d(TAG, "激活使用");//激活使用
      super.onEnabled(context, intent);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
      LogUtil.d(TAG, "取消激活");//取消激活
      super.onDisabled(context, intent);
    }

  }
}
