// Stand-in for the Baidu map SDK's map view (not served by any registry; the map is a renderer
// and a tile server). A plain view that draws no map: it keeps its overlays, its centre and zoom
// (in MapController), saves and restores them, and reports the load, animation and move events
// of the calls made on it to its MKMapViewListener on the main looper. Touches are not turned
// into map points.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final int BACKGROUND = 0xFFE8E4D8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);
    private MKMapViewListener viewListener;
    private MKMapTouchListener touchListener;
    private boolean traffic;
    private boolean builtInZoomControls;
    private boolean scaleControl;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BACKGROUND);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public float getZoomLevel() {
        return controller.getZoom();
    }

    public void setTraffic(boolean traffic) {
        this.traffic = traffic;
    }

    public void setBuiltInZoomControls(boolean enabled) {
        builtInZoomControls = enabled;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public void regMapTouchListner(MKMapTouchListener listener) {
        touchListener = listener;
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        viewListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (viewListener != null) {
                    viewListener.onMapLoadFinish();
                }
            }
        });
    }

    void notifyAnimationFinish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (viewListener != null) {
                    viewListener.onMapAnimationFinish();
                }
            }
        });
    }

    void notifyMoveFinish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (viewListener != null) {
                    viewListener.onMapMoveFinish();
                }
            }
        });
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Empty here; Baidu's map view pauses its map rendering in onPause and resumes it in onResume.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
        controller.save(outState);
    }

    public void onRestoreInstanceState(Bundle savedState) {
        controller.restore(savedState);
    }

    public void destroy() {
        overlays.clear();
        handler.removeCallbacksAndMessages(null);
        viewListener = null;
        touchListener = null;
    }
}
