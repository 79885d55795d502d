// Stand-in for the Baidu location SDK's client (not served by any registry; its positioning is a
// device plus Baidu's server). It answers each requestLocation, on the main looper, with the
// device's last known fix from Android's LocationManager (GPS first, then network), unconverted
// WGS-84 coordinates and no address; with no fix, or no permission, the listeners get null.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Only sets the flag; Baidu's client starts its location service here and, with a scan span
     * set, delivers results on its own.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (!started) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = lastKnownLocation();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            int type = BDLocation.TYPE_GPS;
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TYPE_NETWORK;
            }
            if (fix == null) {
                return null;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new Date(fix.getTime()));
            return new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), time,
                    type, type == BDLocation.TYPE_NETWORK ? fix.getProvider() : null);
        } catch (SecurityException e) {
            return null;
        }
    }
}
