/*
 * Stand-in for com.amap.api.services.busline.BusLineSearch under its short name (AMap search
 * 6.9.2's own class): a(listener) sets the listener, a() starts the search; results come as
 * mms.BusLineResult.
 */
package mms;

import android.content.Context;

import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineSearch;

public class aox extends BusLineSearch {
    public aox(Context context, BusLineQuery query) {
        super(context, query);
    }

    public void a(final a listener) {
        setOnBusLineSearchListener((result, code) -> listener.a(BusLineResult.of(result), code));
    }

    public void a() {
        searchBusLineAsyn();
    }

    /** AMap's OnBusLineSearchListener under its short name. */
    public interface a {
        void a(aow result, int code);
    }
}
