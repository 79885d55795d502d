// Stand-in for the old AMap search SDK's route (not served by any registry; routes are calculated
// on AMap's server, which cannot be reached here). calculateRoute finds no route and returns an
// empty list. A route knows its two ends and the box that holds them.
package com.amap.api.search.route;

import android.content.Context;

import com.amap.api.search.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Route {

    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;

    public Route(LatLonPoint startPos, LatLonPoint targetPos) {
        this.startPos = startPos;
        this.targetPos = targetPos;
    }

    public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode) {
        return new ArrayList<>();
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    /** The south-west corner of the box holding both ends. */
    public LatLonPoint getLowerLeftPoint() {
        return new LatLonPoint(Math.min(startPos.getLatitude(), targetPos.getLatitude()),
                Math.min(startPos.getLongitude(), targetPos.getLongitude()));
    }

    /** The north-east corner of the box holding both ends. */
    public LatLonPoint getUpperRightPoint() {
        return new LatLonPoint(Math.max(startPos.getLatitude(), targetPos.getLatitude()),
                Math.max(startPos.getLongitude(), targetPos.getLongitude()));
    }

    public static class FromAndTo {

        public final LatLonPoint from;
        public final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }
}
