// Stand-in for the Baidu map SDK (not served by any registry): one transit plan, its lines joined
// by "_" in its content, in metres and seconds.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MKTransitRoutePlan extends MKRoutePlan {

    private final GeoPoint start;
    private final GeoPoint end;
    private final String content;

    public MKTransitRoutePlan(GeoPoint start, GeoPoint end, String content, int distance,
            int time, List<MKRoute> routes) {
        super(distance, time, routes);
        this.start = start;
        this.end = end;
        this.content = content;
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }

    public String getContent() {
        return content;
    }

    public int getNumRoute() {
        return getNumRoutes();
    }
}
