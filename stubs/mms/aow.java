/*
 * Stand-in for com.amap.api.services.busline.BusLineResult under its short name: AMap's result (a
 * final class) is held; a() is getPageCount(), b() getQuery(), c() getBusLines(). The bus line
 * searchers hand results on as mms.BusLineResult, which is one.
 */
package mms;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;

import java.util.List;

public class aow {
    final com.amap.api.services.busline.BusLineResult result;

    aow(com.amap.api.services.busline.BusLineResult result) {
        this.result = result;
    }

    public int a() {
        return result.getPageCount();
    }

    public BusLineQuery b() {
        return result.getQuery();
    }

    public List<BusLineItem> c() {
        return result.getBusLines();
    }
}
