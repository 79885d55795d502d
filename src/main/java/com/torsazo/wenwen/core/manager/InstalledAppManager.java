/*
 * Keeps a map from package name to AppInfo for installed packages without FLAG_SYSTEM, and uses it
 * to decide which action to show for an app. The constructor calls updateInstalledApps, which
 * gives getAppInfo to TaskManager with a Callback naming getAppInfoListDone. The map is filled by
 * that task, so lookups made before it runs return null. getFinalAction combines the requested
 * action, the local entry and a server version through isNeedUpdate. One shared instance is
 * created lazily and reached through getInstance.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.AppInfo;
import com.torsazo.wenwen.core.util.LogUtil;

import java.util.HashMap;
import java.util.List;

public class InstalledAppManager
{

    private static final String TAG = "InstalledAppManager";

    private static final String TASK_NAME = "getInstalledApps";

    /**
     * getAppInfo only puts into this map and nothing here clears it, so a rescan overwrites
     * entries with the same package name and leaves other entries in place.
     */
    private HashMap<String, AppInfo> appHashMap;

    private Context context;

    public InstalledAppManager(Context context)
    {
        this.context = context;
        appHashMap = new HashMap<String, AppInfo>();
        updateInstalledApps();
    }

    /**
     * updateInstalledApps names this method as a string in its Callback, so a rename must change
     * that string too.
     */
    public void getAppInfoListDone(CallbackResult callbackResult)
    {
        if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS)
        {

        }
    }

    public void updateInstalledApps()
    {
        Callback callback = new Callback(this, "getAppInfoListDone");
        // The work method is also named by string, with context as its argument, so getAppInfo
        // must keep that name and its single Context parameter.
        TaskManager.getInstance().startAsynTask(TASK_NAME, false, callback, this, "getAppInfo", context);
    }

    public void getAppInfo(Context context)
    {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageList = pm.getInstalledPackages(0);
        for (int i = 0; i < packageList.size(); i++)
        {
            PackageInfo packageInfo = packageList.get(i);
            AppInfo tmpInfo = new AppInfo();
            tmpInfo.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            tmpInfo.appPkgName = packageInfo.packageName;
            tmpInfo.appVersion = packageInfo.versionName;
            tmpInfo.appIcon = packageInfo.applicationInfo.loadIcon(pm);

            // only add all users apps to hashmap
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            {
                // A package with FLAG_SYSTEM set is never added, so getAppInfoByPkgName returns
                // null for it and getFinalAction treats it as not installed.
                appHashMap.put(tmpInfo.appPkgName, tmpInfo);
            }
        }
    }

    private static InstalledAppManager instance;

    public static synchronized void initializeInstance(Context context)
    {
        if (instance == null)
        {
            instance = new InstalledAppManager(context);
        }
    }

    public static synchronized void destoryInstance()
    {
        if (instance != null)
        {
            instance = null;
        }
    }

    /**
     * Rebuilds the manager, and so rescans packages, when there is none. initializeInstance is
     * synchronized and checks again, so two racing calls still create only one.
     */
    public static InstalledAppManager getInstance()
    {
        if (instance == null || instance.appHashMap == null)
        {
            initializeInstance(WenwenApplication.AppContext);
        }
        return instance;
    }


    public AppInfo getAppInfoByPkgName(String pkgName)
    {
        return appHashMap.get(pkgName);
    }

    /**
     * Requested download gives download if not installed. If installed, it gives update when
     * isNeedUpdate finds the server version newer (local 1.2 against 1.3), otherwise open.
     * Requested open gives open if installed, else download. Requested uninstall gives uninstall
     * either way.
     */
    public String getFinalAction(String userAction, String pkgName, String lastVersionName)
    {
        AppInfo nativeAppInfo = getAppInfoByPkgName(pkgName);
        // This empty value is returned when userAction matches none of the three literals. A null
        // userAction throws at the first equals.
        String action = "";
        // download
        if (userAction.equals("\u4e0b\u8f7d"))
        {
            if (nativeAppInfo == null)
            {
                action = "\u4e0b\u8f7d";
            }
            else
            {
                if (isNeedUpdate(nativeAppInfo.appVersion, lastVersionName))
                {
                    // update
                    action = "\u66f4\u65b0";
                }
                else
                {
                    LogUtil.e(TAG, nativeAppInfo.appVersion);
                    // open
                    action = "\u6253\u5f00";
                }
            }
        }
        else
        {
            if (userAction.equals("\u6253\u5f00"))
            {
                if (nativeAppInfo == null)
                {
                    action = "\u4e0b\u8f7d";
                }
                else
                {
                    action = "\u6253\u5f00";
                }
            }
            else
            {
                // uninstall
                if (userAction.equals("\u5378\u8f7d"))
                {
                    if (nativeAppInfo == null)
                    {
                        action = "\u5378\u8f7d";
                    }
                    else
                    {
                        action = "\u5378\u8f7d";
                    }
                }
            }
        }
        return action;
    }


    /**
     * Compares the dot-separated parts as numbers, a missing part counting as 0: "1.2" against
     * "1.2.1" is true, "1.10" against "1.9" false. If any step throws, for instance on a letter or
     * on a part with more digits than an int holds, any difference between the raw strings counts
     * as needing an update.
     */
    private boolean isNeedUpdate(String nativeVersion, String severVersion)
    {
        boolean needUpdate = false;
        String oNativeVersion = nativeVersion;
        String oSeverVersion = severVersion;

        try
        {
            // 按‘.’分段，逐段比较，缺少的段按0算
            String[] nativeParts = nativeVersion.split("\\.");
            // A null severVersion throws here and lands in the catch, where it differs from a
            // non-null nativeVersion and so counts as needing an update. An empty part, as in
            // "1..2", makes parseInt throw the same way.
            String[] severParts = severVersion.split("\\.");
            // Missing parts count as 0 up to the longer length, so "1.2" against "1.2.0" checks
            // three parts, finds no difference and returns false.
            for (int i = 0; i < Math.max(nativeParts.length, severParts.length); i++)
            {
                int nativeVersionInt = i < nativeParts.length ? Integer.parseInt(nativeParts[i]) : 0;
                int severVersionInt = i < severParts.length ? Integer.parseInt(severParts[i]) : 0;
                LogUtil.e(TAG, "nativeVersion = " + nativeVersionInt);
                LogUtil.e(TAG, "severVersion = " + severVersionInt);
                if (nativeVersionInt != severVersionInt)
                {
                    // The first differing part decides: "2.0" against "1.9.9" stops at part 0, and
                    // since 2 < 1 is false there is no update.
                    return nativeVersionInt < severVersionInt;
                }
            }
            return false;
        }
        catch (Exception e)
        {
            // 如果格式不符合要求 通过字符串比较
            if (!oNativeVersion.equals(oSeverVersion))
            {
                return true;
            }
        }
        // Reached only from the catch when both raw strings are equal, giving false.
        return needUpdate;
    }
}
