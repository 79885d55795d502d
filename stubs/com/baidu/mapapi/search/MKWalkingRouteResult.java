// Stand-in for the Baidu map SDK (not served by any registry): a walking search's result.
package com.baidu.mapapi.search;

import java.util.List;

public class MKWalkingRouteResult extends MKRouteResult<MKRoutePlan> {

    public MKWalkingRouteResult(MKPlanNode start, MKPlanNode end, int taxiPrice,
            List<MKRoutePlan> plans) {
        super(start, end, taxiPrice, plans);
    }
}
