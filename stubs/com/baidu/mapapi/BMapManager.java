// Stand-in for the Baidu map SDK's engine (not served by any registry; the map is a renderer and
// a server). init starts nothing and succeeds; the developer key check it would run against
// Baidu's server always refuses, reported once to the listener on the main looper.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {

    /** The code reported to onGetPermissionState: the key was not verified. */
    public static final int PERMISSION_NOT_VERIFIED = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKGeneralListener listener;

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (BMapManager.this.listener != null) {
                    BMapManager.this.listener.onGetPermissionState(PERMISSION_NOT_VERIFIED);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
