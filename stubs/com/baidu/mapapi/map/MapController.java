// Stand-in for the Baidu map SDK's map controller (not served by any registry; the map is a
// renderer). It keeps the map's centre and zoom level (3 to 19) and works out the zoom that fits
// a span into the view, with 256 pixels spanning 360 degrees at level 0.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;
    private static final int DEFAULT_SIZE = 256;

    private final MapView mapView;
    private GeoPoint center = new GeoPoint(0, 0);
    private float zoom = 12;
    private boolean clickEnabled = true;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Jumps to the point at once, unlike Baidu's animated move; the animation-finished event is
     * still posted afterwards.
     */
    public void animateTo(GeoPoint point) {
        center = point;
        mapView.notifyAnimationFinish();
    }

    public void setZoom(float level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        mapView.notifyMoveFinish();
    }

    float getZoom() {
        return zoom;
    }

    public void enableClick(boolean enabled) {
        clickEnabled = enabled;
    }

    /** Sets the largest zoom at which both spans, in millionths of a degree, fit the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : DEFAULT_SIZE;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : DEFAULT_SIZE;
        double level = MAX_ZOOM;
        if (lonSpanE6 > 0) {
            level = Math.min(level, log2(width * 360e6 / (DEFAULT_SIZE * (double) lonSpanE6)));
        }
        if (latSpanE6 > 0) {
            level = Math.min(level, log2(height * 360e6 / (DEFAULT_SIZE * (double) latSpanE6)));
        }
        setZoom((float) Math.floor(level));
    }

    void save(Bundle outState) {
        outState.putInt("baidu_map_lat", center.getLatitudeE6());
        outState.putInt("baidu_map_lon", center.getLongitudeE6());
        outState.putFloat("baidu_map_zoom", zoom);
    }

    void restore(Bundle savedState) {
        if (savedState != null && savedState.containsKey("baidu_map_zoom")) {
            center = new GeoPoint(savedState.getInt("baidu_map_lat"),
                    savedState.getInt("baidu_map_lon"));
            zoom = savedState.getFloat("baidu_map_zoom");
        }
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
