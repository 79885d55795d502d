// Stand-in for the Baidu map SDK (not served by any registry): one driving or walking plan, in
// metres and seconds.
package com.baidu.mapapi.search;

import java.util.List;

public class MKRoutePlan {

    private final int distance;
    private final int time;
    private final List<MKRoute> routes;

    public MKRoutePlan(int distance, int time, List<MKRoute> routes) {
        this.distance = distance;
        this.time = time;
        this.routes = routes;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public int getNumRoutes() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
