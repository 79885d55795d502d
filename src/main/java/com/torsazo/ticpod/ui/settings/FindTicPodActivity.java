/*
 * Shows the device's last stored position on an AMap map, with a caption saying how long ago it
 * was recorded. Coordinates come from the launching intent and, on refresh, from the JSON in
 * DeviceLocationStore; the pair (-1, -1) swaps the map for a failure view. Refresh and locate both
 * pass a coarse-location permission check before starting LocationHelper, whose fixes arrive in
 * onLocationChanged as extra markers, and locating stops in onDestroy. The marker icon and info
 * window image depend on DeviceState.isConnected and on which device model the base class reports.
 */
package com.torsazo.ticpod.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import mms.BaseActivity;
import mms.CurrentLocation;
import mms.DeviceLocationStore;
import mms.DeviceState;
import mms.LocationHelper;
import mms.LocationPoint;
import mms.Logger;
import mms.PermissionCheckConstant;
import mms.PermissionHelper;
import mms.R;

public class FindTicPodActivity extends BaseActivity implements AMapLocationListener {

    private static final String TAG = "FindTicPodActivity";
    private LocationHelper locationHelper;
    private AMap aMap;
    /**
     * -1 in both means no known position; refreshMap tests for exactly that pair.
     */
    private double latitude = -1, longitude = -1;
    private TextView deviceNameView;
    private TextView timeView;
    private View refreshButton;
    private ImageView locateButton;
    private View divider;
    private View mapContainer;
    private View locationFailedView;
    private View footerView;

    /**
     * Pass -1 for both lat and lng to open the screen in its location-failed state.
     */
    public static void start(Context context, double lat, double lng, int flag) {
        Intent intent = new Intent(context, FindTicPodActivity.class);
        intent.putExtra("extra_param_lat", lat);
        intent.putExtra("extra_param_lng", lng);
        intent.putExtra("type", flag);
        context.startActivity(intent);
    }

    @Override
    public String getPageCategory() {
        return "ticpodsettings";
    }

    @Override
    public String getPageName() {
        return "play_list";
    }

    @Override
    public int getLayoutId() {
        return R.layout.basemap_fragment_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.settings_find_location);

        Intent intent = getIntent();
        // With no intent there are no coordinates, so the screen closes; the return skips the rest
        // of setup.
        if (intent == null) {
            finish();
            return;
        }

        locationHelper = new LocationHelper();
        // Fixes from LocationHelper are delivered back to this activity's onLocationChanged.
        locationHelper.setLocationListener(this);

        latitude = intent.getDoubleExtra("extra_param_lat", -1);
        longitude = intent.getDoubleExtra("extra_param_lng", -1);
        initViews();
        initFakeAppBar(findViewById(R.id.fl_fake_appbar));

        // Both calls use views found in initViews, so they must come after it.
        updateLocationTime();
        refreshMap();
    }

    private void initViews() {
        deviceNameView = (TextView) findViewById(R.id.device_name);
        timeView = (TextView) findViewById(R.id.time);
        refreshButton = findViewById(R.id.location_refresh);
        locateButton = (ImageView) findViewById(R.id.location);
        divider = findViewById(R.id.divider);
        mapContainer = findViewById(R.id.ll_content_map);
        locationFailedView = findViewById(R.id.rl_content_gsp_faild);
        footerView = findViewById(R.id.cl_foot);

        refreshButton.setOnClickListener(view -> FindTicPodActivity.this.onRefreshClick(view));
        locateButton.setOnClickListener(view -> FindTicPodActivity.this.onLocateClick(view));

        if (isTicPod()) {
            deviceNameView.setText(R.string.ticpod_tips);
        } else if (isTicPodSolo()) {
            deviceNameView.setText(R.string.ticpod_solo_tips);
        } else if (isTicPodPro()) {
            deviceNameView.setText(R.string.ticpod_pro_tips);
        }
        // Asks for coarse location up front with an empty callback; locating itself starts only
        // from the refresh and locate buttons.
        PermissionHelper.check(this, new PermissionHelper.Callback() {
            @Override
            public void onGranted() {

            }
        }, PermissionCheckConstant.Permission.LOCATION_COARSE);
    }

    private void onRefreshClick(View v) {
        // When parsing yields null the previous coordinates are kept, and the caption and map are
        // redrawn anyway.
        CurrentLocation currentLocation = JSON.parseObject(DeviceLocationStore.getLocationJson(), CurrentLocation.class);
        if (currentLocation != null) {
            LocationPoint point = LocationPoint.from(currentLocation.point);
            latitude = point.latitude;
            longitude = point.longitude;
        }
        updateLocationTime();
        refreshMap();
        PermissionHelper.check(FindTicPodActivity.this, new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                startLocating();
            }
        }, PermissionCheckConstant.Permission.LOCATION_COARSE);
    }

    private void onLocateClick(View v) {
        PermissionHelper.check(FindTicPodActivity.this, new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                startLocating();
                locateButton.setImageResource(R.drawable.ic_current_location);
            }
        }, PermissionCheckConstant.Permission.LOCATION_COARSE);
    }

    private void updateLocationTime() {
        // Age in whole seconds, e.g. a location stored 3,725,000 ms ago gives 3725, shown as 1
        // hour, 2 minutes and 5 seconds; anything under 10 seconds shows the "now" string instead.
        long time = (System.currentTimeMillis() - DeviceLocationStore.getLocationTime()) / 1000;
        String formattedTime = formatDuration(time);
        if (time < 10) {
            timeView.setText(R.string.location_now);
        } else {
            timeView.setText(getString(R.string.location_time, formattedTime));
        }
        // When connected, the locate button and its divider are hidden; nothing in this class
        // shows them again.
        if (DeviceState.isConnected()) {
            divider.setVisibility(View.GONE);
            locateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocating();
    }

    /**
     * Adds a marker with the default icon and no info window, used for each location fix.
     */
    private void addMarker(LatLng item) {
        MarkerOptions markerOption = new MarkerOptions()
                .position(item);
        aMap.addMarker(markerOption);
    }

    private void showMapMarker() {
        LatLng latLng = new LatLng(latitude, longitude);
        // Centres the camera on the point with zoom 8, zero tilt and a 30 degree bearing, then a
        // second update sets zoom to 16.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 8, 0, 30));
        aMap.moveCamera(cameraUpdate);

        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(
                        DeviceState.isConnected() ? R.drawable.ic_current_marker : R.drawable.ic_old_marker
                )));

        // Replaces the info window with a single image. Solo models get their own online and
        // offline images, while the standard and Pro models share one pair.
        aMap.setInfoWindowAdapter(new AMap.ImageInfoWindowAdapter() {
            // 设置图片
            @Override
            public View getInfoWindow(Marker marker) {
                ImageView imageView = (ImageView) LayoutInflater.from(FindTicPodActivity.this)
                        .inflate(R.layout.layout_infowindow, null);
                if (DeviceState.isConnected()) {
                    if (isTicPodSolo()) {
                        imageView.setImageResource(R.drawable.ic_ticpodsolo_online);
                    } else if (isTicPod() || isTicPodPro()) {
                        imageView.setImageResource(R.drawable.ic_ticpod_online);
                    }
                } else {
                    if (isTicPodSolo()) {
                        imageView.setImageResource(R.drawable.ic_ticpodsolo_offline);
                    } else if (isTicPod() || isTicPodPro()) {
                        imageView.setImageResource(R.drawable.ic_ticpod_offline);
                    }
                }
                return imageView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public long getInfoWindowUpdateTime() {
                return 0;
            }
        });

        // Opens the info window at once, so the device image shows without a tap.
        marker.showInfoWindow();
    }

    private void refreshMap() {
        // Both values must equal -1; a position such as (-1, 5) still shows the map.
        if (latitude == -1 && longitude == -1) {
            mapContainer.setVisibility(View.GONE);
            locationFailedView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
        } else {
            mapContainer.setVisibility(View.VISIBLE);
            locationFailedView.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            // The map is fetched and configured once, on the first refresh that has coordinates;
            // later refreshes reuse it.
            if (aMap == null) {
                MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
                aMap = mapFragment.getMap();

                aMap.getUiSettings().setZoomInByScreenCenter(true);
                aMap.getUiSettings().setZoomControlsEnabled(false);
            }
            // clear also removes markers added by onLocationChanged before the stored position is
            // drawn again.
            aMap.clear();
            showMapMarker();
        }
    }

    private void startLocating() {
        locationHelper.start();
    }

    private void stopLocating() {
        locationHelper.stop();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            Logger.debug(TAG, "onLocationChanged: " + aMapLocation.getAddress());
            addMarker(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        }
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds with Chinese unit labels, leaving
     * out zero parts. For example, 3605 gives an hour part and a seconds part with no minute part,
     * and 0 gives an empty string.
     */
    public static String formatDuration(long duration) {
        StringBuilder builder = new StringBuilder();
        long remain = duration;
        long hour = remain / 3600;
        if (hour != 0L) {
            builder.append((int) hour).append("小时");
        }
        remain = remain % 3600;
        long minute = remain / 60;
        if (minute != 0L) {
            builder.append((int) minute).append("分钟");
        }
        remain = remain % 60;
        long second = remain;
        if (second != 0L) {
            builder.append(second).append("秒");
        }
        return builder.toString();
    }
}
