// Stand-in for the Baidu map SDK (not served by any registry): one route, in metres and seconds.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MKRoute {

    private final GeoPoint start;
    private final GeoPoint end;
    private final int distance;
    private final int time;
    private final List<MKStep> steps;

    public MKRoute(GeoPoint start, GeoPoint end, int distance, int time, List<MKStep> steps) {
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.time = time;
        this.steps = steps;
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public int getNumSteps() {
        return steps.size();
    }

    public MKStep getStep(int index) {
        return steps.get(index);
    }
}
