// Stand-in for the Baidu map SDK (not served by any registry; the map is a renderer): a popup
// over the map. The stand-in shows the popup's view centred in the map view, and a click on it
// reports index 0.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

    private final MapView mapView;
    private final PopupClickListener listener;
    private View shown;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    /**
     * The point and yOffset are ignored here; Baidu's popup is placed at that map point, lifted by
     * yOffset pixels, not centred.
     */
    public void showPopup(View view, GeoPoint point, int yOffset) {
        hidePop();
        if (view.getParent() == null) {
            mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickedPopup(0);
                }
            }
        });
        shown = view;
    }

    public void hidePop() {
        if (shown != null && shown.getParent() == mapView) {
            mapView.removeView(shown);
        }
        shown = null;
    }
}
