/*
 * Holds a route and the map it belongs to. addMarkerLine puts a start marker and an end marker,
 * with the same icon, on that map and remembers them. removeFormMap takes exactly those markers
 * off again. Only the two end markers are drawn; nothing connects them.
 */
package com.torsazo.wenwen.ui.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.route.Route;
import com.torsazo.wenwen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A route drawn on a map: a marker at its start and one at its end.
 */
public class RouteOverlay {

    private final Context context;
    private final AMap aMap;
    private final Route route;
    /**
     * Holds only the markers this overlay added. It is emptied on removal, so a second removal
     * does nothing.
     */
    private final List<Marker> markers = new ArrayList<Marker>();

    public RouteOverlay(Context context, AMap aMap, Route route) {
        this.context = context;
        this.aMap = aMap;
        this.route = route;
    }

    /**
     * Converts the search library's point into the map library's LatLng, keeping latitude and
     * longitude unchanged.
     */
    public static LatLng SearchPointConvert(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Calling this twice adds a second pair of markers; removeFormMap still removes all four
     * together.
     */
    public void addMarkerLine() {
        markers.add(aMap.addMarker(new MarkerOptions().position(SearchPointConvert(route.getStartPos()))
                .title(context.getString(R.string.wenwencards_route_start))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_indicator_large))));
        markers.add(aMap.addMarker(new MarkerOptions().position(SearchPointConvert(route.getTargetPos()))
                .title(context.getString(R.string.wenwencards_route_end))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_indicator_large))));
    }

    public void removeFormMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
