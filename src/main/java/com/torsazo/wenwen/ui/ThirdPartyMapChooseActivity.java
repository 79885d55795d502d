/*
 * Shows a chooser of installed map apps and hands the request from the launching intent to the one
 * the user taps. The intent's extras decide between turn-by-turn navigation and place search, and
 * initValue copies them into fields once in onCreate. initView then reveals a row only for map
 * packages that ThirdPartyMapManager reports as installed, and a checkbox flag decides whether the
 * tapped package is also saved as the default. Each tap handler logs an analytics event, launches
 * the map through BaiduMapNavigation or an intent built by ThirdPartyMapManager, and then finishes
 * the activity.
 */
package com.torsazo.wenwen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.ui.thirdmap.ThirdPartyMapException;
import com.torsazo.wenwen.ui.thirdmap.ThirdPartyMapManager;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class ThirdPartyMapChooseActivity extends Activity {

    private static final String TAG = "ThirdPartyMapChooseActivity";

    /**
     * Mirrors the default checkbox; it starts false and each click handler reads it to decide
     * whether to save the tapped package through setDefaultMap.
     */
    private boolean isSetDefault;

    /**
     * Values of chooseMode; initValue picks NAVIGATION when the intent has an endAddress extra and
     * POI otherwise.
     */
    private static final int NAVIGATION = 0;
    private static final int POI = 1;

    // 页面上包含了两个功能入口：导航和地点搜索
    private int chooseMode;

    // 下面是导航需要使用到的信息
    private String centerAddress;
    private String endAddress;
    private String lat;
    private String lng;
    private String endLat;
    private String endLng;

    // 下面是搜索需要使用到的信息
    private String name;

    // 跳转导航的方式
    private String naviMode;

    // 起点城市
    private String startCity;
    // 终点城市
    private String endCity;

    /**
     * Tracking values from the MSG_ID, TASK, QUERY and TYPE extras, passed unchanged to the
     * analytics event each click handler logs.
     */
    private String msg_id;
    private String task;
    private String query;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, since the platform rejects window
        // features once content is set.
        setContentView(R.layout.activity_third_map_choose);
        DeviceManager.generateDeviceId(this);
        SystemManager.startSystem();

        // Fields must be filled before initView and before any click, because the click handlers
        // read them; a failed icon lookup is only logged, leaving the layout as far as it was set
        // up.
        initValue();
        try {
            initView();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    private void initValue() {
        // The presence of endAddress alone selects the mode: e.g. extras {endAddress, lat, lng,
        // endLat, endLng} give NAVIGATION, while {lat, lng, name} give POI; lat and lng are read
        // in both branches.
        if (getIntent().hasExtra("endAddress")) {
            chooseMode = ThirdPartyMapChooseActivity.NAVIGATION;
            endAddress = getIntent().getStringExtra("endAddress");
            lat = getIntent().getStringExtra("lat");
            lng = getIntent().getStringExtra("lng");

            endLat = getIntent().getStringExtra("endLat");
            endLng = getIntent().getStringExtra("endLng");

            naviMode = getIntent().getStringExtra("mode");

            startCity = getIntent().getStringExtra("startCity");
            endCity = getIntent().getStringExtra("endCity");
        } else {
            chooseMode = ThirdPartyMapChooseActivity.POI;
            lat = getIntent().getStringExtra("lat");
            lng = getIntent().getStringExtra("lng");
            name = getIntent().getStringExtra("name");
        }
        // Read in both modes: it names the start point for navigation and is passed as the centre
        // for search.
        centerAddress = getIntent().getStringExtra("centerAddress");

        msg_id = getIntent().getStringExtra("MSG_ID");

        task = getIntent().getStringExtra("TASK");
        query = getIntent().getStringExtra("QUERY");
        type = getIntent().getStringExtra("TYPE");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library times this page while it is
        // visible.
        MobclickAgent.onPageStart(ThirdPartyMapChooseActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ThirdPartyMapChooseActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    public void onClickBaidu(View v) {
        LogUtil.d(TAG, "onClickBaidu chooseMode=" + chooseMode);
        // The choice is stored before the launch, so it is saved even if the map then fails to
        // open.
        if (isSetDefault) {
            setDefaultMap("com.baidu.BaiduMap");
        }

        LogManager.getInstance().logEvent(this, "action_nav_dialog", "baidu", msg_id, task, query,
                type);

        if (chooseMode == ThirdPartyMapChooseActivity.NAVIGATION) {
            NaviPara para = new NaviPara();
            // The SDK's GeoPoint takes integer micro-degrees: latitude "31.5" becomes 31.5 * 1E6 =
            // 31500000, and the int cast drops anything beyond six decimals.
            para.startPoint = new GeoPoint((int) (Double.parseDouble(lat) * 1E6), (int) (Double.parseDouble(lng) * 1E6));
            para.endPoint = new GeoPoint((int) (Double.parseDouble(endLat) * 1E6), (int) (Double.parseDouble(endLng) * 1E6));
            para.startName = centerAddress;
            para.endName = endAddress;

            // A failure of the SDK launch is only logged; the activity still finishes below.
            try {
                BaiduMapNavigation.openBaiduMapNavi(para, this);
            } catch (Exception e) {
                LogUtil.e(TAG, "onClickGoogle", e);
            }

        } else if (chooseMode == ThirdPartyMapChooseActivity.POI) {
            startThirdPratyPOIMap(centerAddress, "com.baidu.BaiduMap");
        }

        // Closes the chooser once the request is handed off.
        finish();
    }

    public void onClickGaode(View v) {
        LogUtil.d(TAG, "onClickGaode");
        if (isSetDefault) {
            setDefaultMap("com.autonavi.minimap");
        }

        LogManager.getInstance().logEvent(this, "action_nav_dialog", "gaode", msg_id, task,
                query, type);

        if (chooseMode == ThirdPartyMapChooseActivity.NAVIGATION) {
            // These packages take the start as text; the end coordinates, mode and cities are read
            // from fields inside startThirdPratyNaviMap.
            startThirdPratyNaviMap("" + lat, "" + lng, centerAddress, endAddress, "com.autonavi.minimap");
        } else if (chooseMode == ThirdPartyMapChooseActivity.POI) {
            startThirdPratyPOIMap(centerAddress, "com.autonavi.minimap");
        }

        finish();
    }

    public void onClickGoogle(View v) {
        LogUtil.d(TAG, "onClickGoogle");
        if (isSetDefault) {
            setDefaultMap("com.google.android.apps.maps");
        }

        LogManager.getInstance().logEvent(this, "action_nav_dialog", "google", msg_id, task,
                query, type);

        if (chooseMode == ThirdPartyMapChooseActivity.NAVIGATION) {
            startThirdPratyNaviMap("" + lat, "" + lng, centerAddress, endAddress, "com.google.android.apps.maps");
        } else if (chooseMode == ThirdPartyMapChooseActivity.POI) {
            startThirdPratyPOIMap(centerAddress, "com.google.android.apps.maps");
        }

        finish();
    }

    /**
     * Builds the navigation intent for the given package from the parameters plus the endLat,
     * endLng, naviMode, startCity and endCity fields; an intent-building or URI error is logged
     * and nothing is launched.
     */
    private void startThirdPratyNaviMap(String startLat, String startLng, String startAddress, String endAddress,
            String mapPackageName) {
        LogUtil.d(TAG, "startThirdPratyNaviMap startLat=" + startLat + ", startLng=" + startLng + ", startAddress="
                + startAddress + ", endAddress=" + endAddress + ", mapPackageName=" + mapPackageName);
        try {
            Intent intent = ThirdPartyMapManager.getThirdPartyMapNaviIntent(startLat, startLng, startAddress,
                    endAddress, endLat, endLng, mapPackageName, naviMode, startCity, endCity);
            startActivity(intent);
        } catch (ThirdPartyMapException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (URISyntaxException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Passes the lat, lng and name fields to the intent builder; the centerAddress parameter
     * shadows the field of the same name.
     */
    private void startThirdPratyPOIMap(String centerAddress, String mapPackageName) {
        LogUtil.d(TAG, "startThirdPratyPOIMap centerAddress=" + centerAddress + ", mapPackageName=" + mapPackageName);
        try {
            LogUtil.d(TAG, lat + "," + lng);
            Intent intent = ThirdPartyMapManager.getThirdPartyMapPOIIntent(centerAddress, mapPackageName, lat, lng,
                    name);
            startActivity(intent);
        } catch (ThirdPartyMapException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (URISyntaxException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Stores the package under defaultPOIMap in the private setting preferences; commit writes
     * synchronously, so the value is saved before the click handler finishes the activity.
     */
    private void setDefaultMap(String mapPackageName) {
        SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("defaultPOIMap", mapPackageName);
        editor.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the menu key keeps it from opening any options menu on this chooser.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only rows whose package appears in getInstallMaps are made visible and given that app's own
     * icon from PackageManager; a NameNotFoundException from getApplicationIcon skips the
     * remaining rows and is logged by onCreate.
     */
    private void initView() throws PackageManager.NameNotFoundException {
        ImageView bImageView = (ImageView) findViewById(R.id.baidu_imageview);
        ImageView gjImageView = (ImageView) findViewById(R.id.gaode_imageview);
        ImageView ggImageView = (ImageView) findViewById(R.id.google_imageview);

        View bView = findViewById(R.id.baidu_linearlayout);
        View gjView = findViewById(R.id.gaode_linearlayout);
        View ggView = findViewById(R.id.google_linearlayout);

        CheckBox checkbox = (CheckBox) findViewById(R.id.default_checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Tracks every toggle, so the state at tap time is what counts.
                isSetDefault = isChecked;
            }
        });

        ArrayList<String> maps = ThirdPartyMapManager.getInstallMaps();
        // With no map installed there is nothing to choose, so a toast is shown and the activity
        // is asked to finish.
        if (maps.size() == 0) {
            Toast.makeText(this, R.string.no_map, Toast.LENGTH_SHORT).show();
            finish();
        }

        if (maps.contains("com.baidu.BaiduMap")) {
            bView.setVisibility(View.VISIBLE);
            bImageView.setImageDrawable(getPackageManager().getApplicationIcon("com.baidu.BaiduMap"));
        }
        if (maps.contains("com.autonavi.minimap")) {
            gjView.setVisibility(View.VISIBLE);
            gjImageView.setImageDrawable(getPackageManager().getApplicationIcon("com.autonavi.minimap"));
        }
        if (maps.contains("com.google.android.apps.maps")) {
            ggView.setVisibility(View.VISIBLE);
            ggImageView.setImageDrawable(getPackageManager().getApplicationIcon("com.google.android.apps.maps"));
        }
    }
}
