// Replacement for a bean of the bundled location SDK (not served by any registry): the access
// point the phone is connected to, with the Wi-Fi state (WifiManager.WIFI_STATE_*). Its MAC text
// is null when there is no connection.
package pdomain;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkedWifiVO extends WifiVO {

    public int wifiState;
    private final String macStr;

    public LinkedWifiVO(String bssid, String ssid, int rssi, long timestamp, int wifiState) {
        super(bssid, ssid, rssi, timestamp);
        this.wifiState = wifiState;
        this.macStr = parseMac(bssid) == 0 ? null : bssid;
    }

    public String getMacStr() {
        return macStr;
    }

    @Override
    JSONObject toJsonObject() throws JSONException {
        return super.toJsonObject().put("state", wifiState);
    }
}
