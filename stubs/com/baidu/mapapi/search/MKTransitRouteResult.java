// Stand-in for the Baidu map SDK (not served by any registry): a transit search's result; the
// empty one has no plans.
package com.baidu.mapapi.search;

import java.util.List;

public class MKTransitRouteResult extends MKRouteResult<MKTransitRoutePlan> {

    public MKTransitRouteResult() {
        super(null, null, 0, null);
    }

    public MKTransitRouteResult(MKPlanNode start, MKPlanNode end, int taxiPrice,
            List<MKTransitRoutePlan> plans) {
        super(start, end, taxiPrice, plans);
    }
}
