// Stand-in for the Baidu map SDK (not served by any registry; the map is a renderer): a transit
// plan drawn on the map, kept as its start, the steps of each of its routes, titled with the
// step's text, and its end.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends ItemizedOverlay {

    public TransitOverlay(Activity activity, MapView mapView) {
        super(null, mapView);
    }

    public void setData(MKTransitRoutePlan plan) {
        removeAll();
        addItem(new OverlayItem(plan.getStart(), null, null));
        for (int i = 0; i < plan.getNumRoute(); i++) {
            MKRoute route = plan.getRoute(i);
            for (int j = 0; j < route.getNumSteps(); j++) {
                addItem(new OverlayItem(route.getStep(j).getPoint(),
                        route.getStep(j).getContent(), null));
            }
        }
        addItem(new OverlayItem(plan.getEnd(), null, null));
    }
}
