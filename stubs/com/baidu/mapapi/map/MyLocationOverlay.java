// Stand-in for the Baidu map SDK (not served by any registry; the map is a renderer): the user's
// position on the map, kept as set.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {

    private LocationData data;
    private Drawable marker;
    private boolean compassEnabled;

    public MyLocationOverlay(MapView mapView) {
    }

    public void enableCompass() {
        compassEnabled = true;
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }
}
