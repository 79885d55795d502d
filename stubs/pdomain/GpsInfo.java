// Replacement for a bean of the bundled location SDK (not served by any registry): a fix received
// from a provider (GPS or network), when it came and the Wi-Fi state then, as a JSON record.
package pdomain;

import org.json.JSONException;
import org.json.JSONObject;

public class GpsInfo {

    private final String type;
    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final long gainTime;
    private int wifiState;

    public GpsInfo(String type, double latitude, double longitude, float accuracy, long gainTime) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.gainTime = gainTime;
    }

    public String getType() {
        return type;
    }

    public long getGainTime() {
        return gainTime;
    }

    public void setWifiState(int wifiState) {
        this.wifiState = wifiState;
    }

    public String toJson() throws JSONException {
        return new JSONObject().put("type", type).put("time", gainTime).put("lat", latitude)
                .put("lon", longitude).put("acc", accuracy).put("wifiState", wifiState)
                .toString();
    }
}
