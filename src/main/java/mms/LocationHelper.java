/*
 * Wraps one AMapLocationClient that exists only between start and stop. start builds the client on
 * first use, in high-accuracy mode, and hands it the listener held at that moment, so
 * setLocationListener must be called first. stop destroys the client and clears the field, so the
 * next start builds a new one.
 */
package mms;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/** Locates the phone with the AMap location client while started. */
public class LocationHelper {
    private AMapLocationClient client;
    private AMapLocationListener listener;

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (client == null) {
            client = new AMapLocationClient(AppContextProvider.getContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            client.setLocationOption(option);
            client.setLocationListener(listener);
        }
        // Called on every start, even when the client already exists and is running.
        client.startLocation();
    }

    public void stop() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }
}
