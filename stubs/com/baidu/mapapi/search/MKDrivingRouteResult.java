// Stand-in for the Baidu map SDK (not served by any registry): a driving search's result.
package com.baidu.mapapi.search;

import java.util.List;

public class MKDrivingRouteResult extends MKRouteResult<MKRoutePlan> {

    public MKDrivingRouteResult(MKPlanNode start, MKPlanNode end, int taxiPrice,
            List<MKRoutePlan> plans) {
        super(start, end, taxiPrice, plans);
    }
}
