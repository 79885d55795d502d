/*
 * Stand-in for com.amap.api.services.busline.BusLineResult under its own name: AMap's result (a
 * final class) is held; getQuery(), getBusLines(), and getCount() for the page count. The bus line
 * searcher hands results on as one.
 */
package mms;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;

import java.util.List;

public class BusLineResult {
    private final com.amap.api.services.busline.BusLineResult result;

    BusLineResult(com.amap.api.services.busline.BusLineResult result) {
        this.result = result;
    }

    static BusLineResult of(com.amap.api.services.busline.BusLineResult result) {
        return result == null ? null : new BusLineResult(result);
    }

    public BusLineQuery getQuery() {
        return result.getQuery();
    }

    public List<BusLineItem> getBusLines() {
        return result.getBusLines();
    }

    public int getCount() {
        return result.getPageCount();
    }
}
