/*
 * Builds the "+" and "-" buttons in code. Once a Baidu MapView is attached, each click steps the
 * zoom by one level within 3 to 19 and then enables or disables the buttons to match.
 */
package com.torsazo.wenwen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapView;

/**
 * The map's zoom buttons: each steps the zoom level by one, and is disabled at the end of the range.
 */
public class ZoomControlView extends LinearLayout {
    private static final int MIN_LEVEL = 3;
    private static final int MAX_LEVEL = 19;

    private final Button zoomInButton;
    private final Button zoomOutButton;
    private MapView mapView;

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        zoomInButton = new Button(context);
        zoomInButton.setText("+");
        zoomOutButton = new Button(context);
        zoomOutButton.setText("-");
        addView(zoomInButton);
        addView(zoomOutButton);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setMapView do nothing.
                if (mapView == null) {
                    return;
                }
                // The fractional zoom is rounded first. For example, 18.6 rounds to 19, plus one
                // gives 20, and the clamp brings it back to 19, which disables zoom-in.
                int level = Math.round(mapView.getZoomLevel()) + (v == zoomInButton ? 1 : -1);
                level = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
                mapView.getController().setZoom(level);
                refreshZoomButtonStatus(level);
            }
        };
        zoomInButton.setOnClickListener(listener);
        zoomOutButton.setOnClickListener(listener);
    }

    /**
     * The map must be non-null; the button states are set from its current rounded zoom straight
     * away.
     */
    public void setMapView(MapView mapView) {
        this.mapView = mapView;
        refreshZoomButtonStatus(Math.round(mapView.getZoomLevel()));
    }

    public void refreshZoomButtonStatus(int level) {
        zoomInButton.setEnabled(level < MAX_LEVEL);
        zoomOutButton.setEnabled(level > MIN_LEVEL);
    }
}
