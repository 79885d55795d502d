// Stand-in for the Baidu map SDK (not served by any registry): what a route search returns, its
// two ends, the taxi fare in yuan and its plans. getPlan gives null past the last plan.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRouteResult<P> {

    private final MKPlanNode start;
    private final MKPlanNode end;
    private final int taxiPrice;
    private final List<P> plans;

    MKRouteResult(MKPlanNode start, MKPlanNode end, int taxiPrice, List<P> plans) {
        this.start = start;
        this.end = end;
        this.taxiPrice = taxiPrice;
        this.plans = plans == null ? new ArrayList<P>() : plans;
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKPlanNode getEnd() {
        return end;
    }

    public int getTaxiPrice() {
        return taxiPrice;
    }

    public int getNumPlan() {
        return plans.size();
    }

    public P getPlan(int index) {
        return index >= 0 && index < plans.size() ? plans.get(index) : null;
    }
}
