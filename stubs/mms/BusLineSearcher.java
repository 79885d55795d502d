/*
 * Stand-in for com.amap.api.services.busline.BusLineSearch under another name (it answers to aox
 * too): setListener(..) sets the listener, search() starts the search.
 */
package mms;

import android.content.Context;

import com.amap.api.services.busline.BusLineQuery;

public class BusLineSearcher extends aox {
    public BusLineSearcher(Context context, BusLineQuery query) {
        super(context, query);
    }

    public void setListener(final Listener listener) {
        a((result, code) -> listener.onBusLineSearched((BusLineResult) result, code));
    }

    public void search() {
        a();
    }

    public interface Listener {
        void onBusLineSearched(BusLineResult result, int code);
    }
}
