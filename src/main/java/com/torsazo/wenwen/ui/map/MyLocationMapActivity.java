/*
 * Displays the device's last known location as a single marker on an AMap map and animates the
 * camera to it. The starting position comes from BaiduLocationManager's cached location when the
 * activity is created. The refresh menu item starts a location update whose result arrives through
 * onLocationChange; that method switches to the UI thread, clears the map and places a new marker.
 * Tapping the marker shows its description in a toast.
 */
package com.torsazo.wenwen.ui.map;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.torsazo.streaming.location.Location;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.MessageUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

public class MyLocationMapActivity extends WenWenActvitity {

  private static final String TAG = "MyLocationMapActivity";
  private AMap amap;
  private Marker myLocationMarker;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_location_map);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("我的位置");
    // getMap can return null, and the listeners and first marker are only set up when a map
    // instance was obtained.
    if (amap == null) {
      amap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
      if (amap != null) {
        Location location = BaiduLocationManager.getInstance().getLastUpdateLocation();
        animationTo(location);
        amap.setOnMarkerClickListener(onMarkerClickListener);
        amap.setOnInfoWindowClickListener(onInfoWindowClickListener);
      }
    }
  }

  /**
   * Expects a non-null amap and location, since both are dereferenced without checks. Places the
   * marker and then animates to zoom level 16 with north up.
   */
  private void animationTo (Location location) {
    LogUtil.d(TAG, "my address: " + location.getSimpleAddress());
    LatLng latlng = new LatLng(location.getGeoPoint().getLat(), location.getGeoPoint().getLng());
    myLocationMarker = amap.addMarker(new MarkerOptions().position(latlng)
        .title("您的位置")
        .snippet(location.getDesc())
        .icon(BitmapDescriptorFactory.defaultMarker()));
    amap.animateCamera(CameraUpdateFactory.newCameraPosition(
        new CameraPosition.Builder().target(latlng).zoom(16).bearing(0).build()));
  }

  private AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {
    @Override
    public boolean onMarkerClick(Marker marker) {
      // Only the marker added by animationTo triggers the toast; its snippet holds the location
      // description.
      if (myLocationMarker.equals(marker)) {
        MessageUtil.makeWenwenToast(MyLocationMapActivity.this, marker.getSnippet());
      }
      // Returning false lets the map's default marker handling, such as showing the info window,
      // run as well.
      return false;
    }
  };

  private AMap.OnInfoWindowClickListener onInfoWindowClickListener = new AMap.OnInfoWindowClickListener() {
    @Override
    public void onInfoWindowClick(Marker marker) {
    }
  };

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.my_location_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      onBackPressed();
    } else if (itemId == R.id.refresh_my_location) {
      // The string names the public onLocationChange method below, which receives the update
      // result.
      Callback callback = new Callback(this, "onLocationChange");
      BaiduLocationManager.getInstance().startLocationUpdate(callback);
    }
    return super.onOptionsItemSelected(item);
  }

  public void onLocationChange(final CallbackResult callbackResult) {
    // Map changes are posted to the UI thread, because the callback may arrive on another thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS && amap != null) {
          Location location = (Location) callbackResult.getResult();
          // Clearing first removes the previous marker, so only one location marker is shown after
          // each refresh; failed results and a missing map leave the map unchanged.
          amap.clear();
          animationTo(location);
        }
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(MyLocationMapActivity.class.getSimpleName());
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(MyLocationMapActivity.class.getSimpleName());
    MobclickAgent.onPause(this);
  }
}
