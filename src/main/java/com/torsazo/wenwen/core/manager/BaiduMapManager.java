/*
 * Holds one Baidu BMapManager, started with a listener that shows network and permission errors as
 * toasts, but only in debug mode. getInstance destroys and rebuilds the manager whenever the last
 * init() returned false, so each call retries initialisation until it succeeds. getMapView only
 * looks up the map view already laid out in the given activity.
 */
package com.torsazo.wenwen.core.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MapView;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.util.LogUtil;

public class BaiduMapManager {

    private static final String TAG = "BaiduMapManager";

    private static final String debugKey = "YOUR_BAIDU_MAP_DEBUG_KEY";
    private static final String releaseKey = "YOUR_BAIDU_MAP_RELEASE_KEY";

    private BMapManager bMapManager;
    private static BaiduMapManager instance;
    /**
     * Static, so getInstance can check it without an instance; only the constructor sets it, from
     * init()'s result.
     */
    private static boolean isInitSuccess = false;

    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new BaiduMapManager(context);
        }
    }

    private BaiduMapManager(Context context) {
        bMapManager = new BMapManager(context);
        isInitSuccess = bMapManager.init(new MyGeneralListener());
        // The init-error toast appears only in debug mode; in other builds the failure is retried
        // quietly by getInstance.
        if (!isInitSuccess && LogUtil.isDebugModeEnable()) {
            Toast.makeText(WenwenApplication.AppContext, R.string.bmap_init_error,
                    Toast.LENGTH_LONG).show();

        }
    }

    public static BaiduMapManager getInstance() {
        // While init keeps failing, every call destroys the previous BMapManager and builds a new
        // one.
        if (!isInitSuccess) {
            destoryInstance();
            initializeInstance(WenwenApplication.AppContext);
        }
        return instance;
    }

    public static void destoryInstance() {
        if (instance != null) {
            // The SDK manager is destroyed before the reference is dropped, so its resources are
            // not left behind.
            instance.bMapManager.destroy();
            instance = null;
        }
    }

    public MapView getMapView(Activity context) {
        // Returns null when the activity's layout has no content_mapview.
        MapView mMapView = (MapView) context.findViewById(R.id.content_mapview);
        return mMapView;
    }

    public BMapManager getBMapManager() {
        return bMapManager;
    }

    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            if (LogUtil.isDebugModeEnable()) {
                // Only error codes 2 and 3 produce a message; all other codes are ignored.
                if (iError == 2) {
                    Toast.makeText(WenwenApplication.AppContext, R.string.failed_link_to_net,
                            Toast.LENGTH_LONG).show();
                } else if (iError == 3) {
                    Toast.makeText(WenwenApplication.AppContext, "输入正确的检索条件！",
                            Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Any non-zero permission code counts as a failure.
            if (iError != 0) {
                if (LogUtil.isDebugModeEnable()) {
                    Toast.makeText(WenwenApplication.AppContext, R.string.bmap_permissions_error,
                            Toast.LENGTH_LONG).show();
                }
            }
        }

    }

}
