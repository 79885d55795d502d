// Stand-in for the AMap 3D map SDK's map view (served, but it needs native GL code that cannot
// load under Robolectric; the map is a renderer). A plain view with a flat background that holds
// an AMap; it saves and restores the camera with the activity's state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

    private static final int BACKGROUND = 0xFFE8E4D8;

    private final AMap map = new AMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BACKGROUND);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedState) {
        if (savedState != null && savedState.containsKey("amap_zoom")) {
            CameraPosition restored = new CameraPosition(new LatLng(
                    savedState.getDouble("amap_lat"), savedState.getDouble("amap_lng")),
                    savedState.getFloat("amap_zoom"), savedState.getFloat("amap_tilt"),
                    savedState.getFloat("amap_bearing"));
            map.moveCamera(CameraUpdateFactory.newCameraPosition(restored));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble("amap_lat", camera.target.latitude);
        outState.putDouble("amap_lng", camera.target.longitude);
        outState.putFloat("amap_zoom", camera.zoom);
        outState.putFloat("amap_tilt", camera.tilt);
        outState.putFloat("amap_bearing", camera.bearing);
    }

    /**
     * Resume, pause and low-memory calls do nothing here; AMap's MapView uses them to start and
     * stop rendering and free memory.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map.clear();
    }
}
