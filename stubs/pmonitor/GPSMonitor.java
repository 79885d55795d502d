// Replacement for a monitor of the bundled location SDK (not served by any registry): listens,
// passively, to the fixes other apps ask Android for, keeps the latest GPS and network fix and
// passes each one on. A GPS fix counts as valid for VALID_MS after it came.
package pmonitor;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import pdomain.GpsInfo;
import pdomain.LocInfo;
import putil.BaseUtil;
import putil.ExecutorContext;
import putil.LogUtil;

public class GPSMonitor {

    public static final long VALID_MS = 10 * 1000;

    public interface PassiveLocationListener {
        void onPassiveLocationChanged(GpsInfo gpsInfo);
    }

    private final ExecutorContext context;
    private final LocationManager manager;
    private volatile PassiveLocationListener passiveListener;
    private volatile LocInfo lastGpsLocation;
    private volatile LocInfo lastNetworkLocation;
    private volatile long lastGpsFixClock;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocInfo info = new LocInfo();
            info.lat = (int) (location.getLatitude() * 1e6);
            info.lon = (int) (location.getLongitude() * 1e6);
            info.accuracy = (int) location.getAccuracy();
            info.timestamp = location.getTime();
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                lastGpsLocation = info;
                lastGpsFixClock = BaseUtil.clock();
            } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
                lastNetworkLocation = info;
            }
            PassiveLocationListener passive = passiveListener;
            if (passive != null) {
                passive.onPassiveLocationChanged(new GpsInfo(location.getProvider(),
                        location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                        location.getTime()));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public GPSMonitor(ExecutorContext context) {
        this.context = context;
        this.manager = BaseUtil.saftyGetLocationManager(context.getContext());
    }

    public void start() {
        if (manager == null) {
            return;
        }
        try {
            manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, listener,
                    context.getTouchHandler().getLooper());
        } catch (RuntimeException e) {
            LogUtil.log("GPSMonitor.start: " + e.getMessage());
        }
    }

    public void stop() {
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }

    public void setPassiveLocationListener(PassiveLocationListener listener) {
        passiveListener = listener;
    }

    public boolean isGpsEnabled() {
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isValid() {
        return lastGpsFixClock != 0 && BaseUtil.clock() - lastGpsFixClock < VALID_MS;
    }

    public long getLastGpsFixClock() {
        return lastGpsFixClock;
    }

    public void setLastGpsFixClock(long clock) {
        lastGpsFixClock = clock;
    }

    public LocInfo getLastGpsLocation() {
        return lastGpsLocation;
    }

    public LocInfo getLastNetworkLocation() {
        return lastNetworkLocation;
    }
}
