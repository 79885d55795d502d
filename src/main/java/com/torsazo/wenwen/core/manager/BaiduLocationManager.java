/*
 * Keeps one Baidu location client running, turns each Baidu fix into the app's Location, saves it
 * to shared preferences and hands the result to waiting callbacks. The constructor restores the
 * saved location and status first, then builds the client, applies the background options through
 * onStop and asks for a fix at once. Each result arrives on bdLocationListener and goes to
 * notifyLocationDone. That method updates currentlocation and the radius, type, time and network
 * fields, saves them, and fires an event when the fix moved more than 200 by
 * GeoUtil.calculateDistance. It then posts the result to the registered callbacks, which are
 * dropped after that one call. System location updates, once startToListenLocation is called, only
 * trigger another Baidu request, and onStart and onStop switch between foreground and background
 * scan settings.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.torsazo.streaming.location.GeoPoint;
import com.torsazo.streaming.location.Location;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.log.LogUploadLocationList;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.util.GeoUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocationManager {

    private static final String TAG = "BaiduLocationManager";
    /**
     * The single instance, created lazily by initializeInstance and set back to null by
     * destoryInstance.
     */
    private static BaiduLocationManager baiduLocationManager = null;
    private LocationClient locationClient;
    public static int DEFAULT_TIMEOUT = 60 * 1000;
    private Context context;
    /**
     * Static, so registrations outlive destoryInstance; executeCallback removes each callback as
     * it runs, so a registration serves one result only.
     */
    private static final List<Callback> callbacks = new ArrayList<Callback>();
    /**
     * Last accepted location, restored by load() and replaced only by a fix whose isAvailable() is
     * true.
     */
    private Location currentlocation;
    private LocationStatus locationStatus;
    /**
     * Results are requested in gcj02 coordinates; getBaiduLastUpdateLocation converts them when
     * Baidu coordinates are needed.
     */
    private static final String COOR_TYPE = "gcj02";
    LocationClientOption locationClientOption;
    private static final String SHARED_PREFERENCE_NAME = TAG;
    private LocationManager locationManager;

    private LogUploadLocationList logUploadLocationList;

    /**
     * These four fields change only together with currentlocation, so they always describe the
     * last accepted fix.
     */
    private float currentRadius = 0;
    private int currentLocType = 0;
    private String currentTime = "";
    private String currentNetworkType = "";
    /**
     * A no-argument Handler binds to the looper of the thread that builds this manager, so
     * callbacks run on that thread.
     */
    private Handler handler = new Handler();

    private int isPut = 0;
    /**
     * Any system fix, from GPS or network, just triggers a fresh Baidu request; the Baidu result
     * is what gets stored.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extracts) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(android.location.Location location) {
            // 系统定位变化时刷新百度定位
            startLocationUpdate();

        }
    };

    public static enum LocationStatus {
        REFRESHING, SUCCESS, FAIL, TIMEOUT,
    }

    /**
     * load() must run before initLocationClient, because the fix requested there is compared
     * against currentlocation in notifyLocationDone, which would otherwise still be null.
     */
    private BaiduLocationManager(Context context) {
        this.context = context;
        load();
        initLocationClient(context);
    }

    /**
     * Synchronized, so two first callers cannot create two clients; later calls ignore the
     * context.
     */
    public static synchronized void initializeInstance(Context context) {
        if (baiduLocationManager == null) {
            LogUtil.i(TAG, "initialize BaiduLocationManager");
            baiduLocationManager = new BaiduLocationManager(context);
        }
    }

    /**
     * Stops both the system listener and the Baidu client before dropping the instance, but leaves
     * the static callback list as it is.
     */
    public static synchronized void destoryInstance() {
        LogUtil.i(TAG, "destory baiduLocationManager");
        if (baiduLocationManager != null) {
            baiduLocationManager.stopToListenLocation();
            baiduLocationManager.stopLocationUpdate();
            baiduLocationManager = null;
        }
    }

    /**
     * Falls back to the application context when nobody initialised the manager explicitly.
     */
    public static BaiduLocationManager getInstance() {
        if (baiduLocationManager == null) {
            initializeInstance(WenwenApplication.AppContext);
        }
        return baiduLocationManager;
    }

    private void initLocationClient(Context context) {
        locationClient = new LocationClient(context);
        // The listener is registered before the client starts, so no early result is missed;
        // setLcationOption needs locationClient to exist already.
        locationClient.registerLocationListener(bdLocationListener);
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        setLcationOption();
        // 后台定位
        onStop();

        // 前台实时更新
        startLocationUpdate();
    }

    public void startLocationUpdate(Callback callback) {
        // The callback is added before the request so it is already in the list when the result is
        // posted.
        addCallBack(callback);
        startLocationUpdate();
    }

    public void startToListenLocation() {
        // 启动GPS/NET定位
        if (locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 20, locationListener);
        } else {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 20,
                    locationListener);
        }
    }

    public void stopToListenLocation() {
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Rebuilds the client if it was cleared, starts it only when needed and requests a fix on
     * every call; the status stays REFRESHING until notifyLocationDone sets SUCCESS or FAIL.
     */
    public void startLocationUpdate() {
        if (locationClient == null) {
            initLocationClient(context);
        }
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        locationClient.requestLocation();
        setStatusRefreshing();
    }

    private void executeCallback(final CallbackResult callbackResult) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Walking backwards and removing index i before the call keeps the lower,
                // unvisited indices stable; a callback that re-registers inside execute lands
                // above i, so it waits for the next result.
                for (int i = callbacks.size() - 1; i >= 0; i--) {
                    Callback callback = callbacks.get(i);
                    callbacks.remove(i);
                    try {
                        callback.execute(callbackResult);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "call back method: " + e.getMessage(),
                                e);
                    }
                }
            }
        });

    }

    public void stopLocationUpdate() {
        locationClient.stop();
    }

    public float getCurrentRadius() {
        return currentRadius;
    }

    public int getCurrentLocType() {
        return currentLocType;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getCurrentNetworkType() {
        return currentNetworkType;
    }

    /**
     * Example: a null bdLocation, or one whose built Location is not available, gives FAIL and
     * leaves currentlocation unchanged; in every case the callbacks receive the newly built
     * location, not currentlocation.
     */
    private void notifyLocationDone(BDLocation bdLocation) {
        Location location = new Location();
        CallbackResult.Status status = CallbackResult.Status.SUCCESS;
        if (bdLocation != null) {
            LogUtil.d("BaiduLocationManager -- notifyLocationDone", "update address: "
                    + bdLocation.getAddrStr() + ", time: "
                    + bdLocation.getTime() + ", radius="
                    + bdLocation.getRadius() + ", locType="
                    + bdLocation.getLocType() + ", NetworkLocationType="
                    + bdLocation.getNetworkLocationType());
            location.setCountry("中国");
            location.setProvince(StringUtil.notNullString(bdLocation
                    .getProvince()));
            location.setCity(StringUtil.notNullString(bdLocation.getCity()));
            // Baidu sublocality <==> the district attribute.
            location.setSublocality(StringUtil.notNullString(bdLocation
                    .getDistrict()));
            location.setStreet(StringUtil.notNullString(bdLocation
                    .getStreet()));
            location.setStreetNumber(StringUtil.notNullString(bdLocation
                    .getStreetNumber()));
            location.setGeoPoint(GeoPoint.parseFromDouble(
                    bdLocation.getLatitude(), bdLocation.getLongitude()));
            location.setDesc(StringUtil.notNullString(bdLocation
                    .getAddrStr()));
            // The event is raised only when both the new and the previous location are available
            // and more than 200 apart, so the first fix after an empty saved address fires no
            // event.
            if (location.isAvailable()) {
                boolean isRefresh = false;
                if (currentlocation.isAvailable()) {
                    double distance = GeoUtil.calculateDistance(
                            location.getGeoPoint(),
                            currentlocation.getGeoPoint());
                    if (distance > 200) {
                        isRefresh = true;
                    }
                }
                currentlocation = location;
                // Update radius
                currentRadius = bdLocation.getRadius();
                currentLocType = bdLocation.getLocType();
                currentNetworkType = bdLocation.getNetworkLocationType();
                currentTime = bdLocation.getTime();

                LogUtil.d("BaiduLocationManager",
                        "currentlocation.getFormAddress() --> " + currentlocation.getFormAddress());
                save();

                if (isRefresh) {
                    // when location changed, send a message
                    Event ev = new Event("10004");
                    EventParam eventParam = new EventParam(this, null);
                    EventCenter.triggerEvent(ev, eventParam);
                }
                status = CallbackResult.Status.SUCCESS;
                setStatusSuccess();
            } else {
                status = CallbackResult.Status.FAIL;
                setStatusFail();
            }
        } else {
            status = CallbackResult.Status.FAIL;
            setStatusFail();
        }
        LogUtil.i(TAG, "Address: "
                + (currentlocation != null ? currentlocation.getFormAddress() : "null"));

        // These shared fields are updated on every result, failures included, and always carry the
        // last accepted location.
        LogUploadLocationList.LOCATION_TIME = String
                .valueOf(System.currentTimeMillis());
        LogUploadLocationList.current_list_location = currentlocation;

        CallbackResult callbackResult = new CallbackResult(status, location,
                null);
        executeCallback(callbackResult);
    }

    /**
     * With nothing saved, the default form address ",,,,,,0,0" is parsed and the status defaults
     * to SUCCESS; a stored status that is not an enum name makes valueOf throw
     * IllegalArgumentException.
     */
    private void load() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String address = sharedPreferences.getString("address", ",,,,,,0,0");
        currentlocation = Location.fromFormAddress(address);
        String desc = sharedPreferences.getString("desc", "");
        currentlocation.setDesc(desc);
        locationStatus = LocationStatus.valueOf(sharedPreferences.getString("status",
                LocationStatus.SUCCESS.toString()));
    }

    private void save() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // commit() writes synchronously, on the thread that delivered the Baidu result.
        sharedPreferences.edit().putString("address", currentlocation.getFormAddress())
                .putString("desc", currentlocation.getDesc()).putString("status", locationStatus
                .toString()).commit();
    }

    /**
     * Get the last update location.
     */
    public Location getLastUpdateLocation() {
        return currentlocation;
    }

    public Location getBaiduLastUpdateLocation() {
        // The round trip through the form address builds a separate Location, so converting the
        // point to Baidu coordinates leaves currentlocation in gcj02.
        Location location = Location.fromFormAddress(currentlocation.getFormAddress());
        location.setDesc(currentlocation.getDesc());
        // Convert GCJ lat/lng to Baidu lat/lng.
        GeoPoint geoPoint = currentlocation.getGeoPoint();
        location.setGeoPoint(GeoUtil.convertGCJToBaidu(geoPoint));
        return location;
    }

    private void setStatusRefreshing() {
        locationStatus = LocationStatus.REFRESHING;
    }

    private void setStatusSuccess() {
        locationStatus = LocationStatus.SUCCESS;
    }

    private void setStatusFail() {
        locationStatus = LocationStatus.FAIL;
    }

    private void setStatusTimeout() {
        locationStatus = LocationStatus.TIMEOUT;
    }

    public LocationStatus getLocationStatus() {
        return locationStatus;
    }

    /**
     * Add a callback method which should be called when the location changed.
     * @param callback
     */
    public void addCallBack(Callback callback) {
        // Removing first prevents duplicates; re-adding also moves the callback to the end, which
        // executeCallback visits first.
        callbacks.remove(callback);
        callbacks.add(callback);
    }

    /**
     * Remove a callback method from the callback list.
     * @param callback
     */
    public void removeCallBack(Callback callback) {
        callbacks.remove(callback);
    }

    private boolean isLocationAccessOpen() {
        boolean gps = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

        boolean network = locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

        return gps || network;
    }

    // 设置locationClientOption
    private void setLcationOption() {
        // The second setLocationMode call is the one that takes effect, so the mode comes from
        // LogUploadLocationList.LOCATIONMODE.
        locationClientOption = new LocationClientOption();
        locationClientOption.setAddrType("all");// 返回的定位结果包含地址信息
        locationClientOption.setCoorType(COOR_TYPE);// 返回的定位结果是gcj02坐标系
        // 设置百度定位请求为hight_Accuracy
        locationClientOption
                .setLocationMode(LocationMode.Hight_Accuracy);
        locationClientOption
                .setScanSpan(LogUploadLocationList.LOCATION_FOREGROUND);
        locationClientOption
                .setLocationMode(LogUploadLocationList.LOCATIONMODE);
        locationClient.setLocOption(locationClientOption);
    }

    /**
     * Does nothing until initLocationClient has run; unlike onStop it also requests a fix at once,
     * without touching the status.
     */
    public void onStart() {
        LogUtil.d(TAG, "location onStart");
        if (locationClient == null || locationClientOption == null) {
            return;
        }
        // 设置百度定位请求为hight_Accuracy
        locationClientOption
                .setLocationMode(LocationMode.Hight_Accuracy);
        locationClientOption
                .setScanSpan(LogUploadLocationList.LOCATION_FOREGROUND);
        locationClient.setLocOption(locationClientOption);
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        locationClient.requestLocation();
    }

    /**
     * The client keeps running in the background, only with battery-saving mode and the background
     * scan span.
     */
    public void onStop() {
        LogUtil.d(TAG, "location onStop");
        if (locationClient == null || locationClientOption == null) {
            return;
        }
        // 设置百度定位请求为battery_saving
        locationClientOption
                .setLocationMode(LocationMode.Battery_Saving);
        locationClientOption
                .setScanSpan(LogUploadLocationList.LOCATION_BACKGROUND);
        locationClient.setLocOption(locationClientOption);
        if (!locationClient.isStarted()) {
            locationClient.start();
        }

    }

    private BDLocationListener bdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Every Baidu result, including a null one, goes through notifyLocationDone, which
            // posts the callbacks to the handler.
            notifyLocationDone(bdLocation);
        }
    };
}
