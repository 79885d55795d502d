/*
 * Stand-in for com.amap.api.services.busline.BusLineResult under its own name (it answers to aow
 * too): getQuery(), getBusLines(), and getCount() for the page count.
 */
package mms;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;

import java.util.List;

public class BusLineResult extends aow {
    BusLineResult(com.amap.api.services.busline.BusLineResult result) {
        super(result);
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
