// Stand-in for the Baidu map SDK (not served by any registry; the map is a renderer): a route
// drawn on the map, kept as its start, its steps' points and its end.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends ItemizedOverlay {

    public RouteOverlay(Activity activity, MapView mapView) {
        super(null, mapView);
    }

    public void setData(MKRoute route) {
        removeAll();
        addItem(new OverlayItem(route.getStart(), null, null));
        for (int i = 0; i < route.getNumSteps(); i++) {
            addItem(new OverlayItem(route.getStep(i).getPoint(), route.getStep(i).getContent(),
                    null));
        }
        addItem(new OverlayItem(route.getEnd(), null, null));
    }
}
