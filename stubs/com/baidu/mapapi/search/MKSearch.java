// Stand-in for the Baidu map SDK's search (not served by any registry; route search runs on
// Baidu's server, which cannot be reached here). Each search is answered on the main looper with
// no result and ERROR_NO_SERVER; destory drops the answers not yet delivered.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {

    /** The error of every answer: there is no route server. */
    public static final int ERROR_NO_SERVER = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(null, ERROR_NO_SERVER);
            }
        });
        return 0;
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(null, ERROR_NO_SERVER);
            }
        });
        return 0;
    }

    public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTransitRouteResult(null, ERROR_NO_SERVER);
            }
        });
        return 0;
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
    }
}
