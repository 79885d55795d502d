// Replacement for a bean of the bundled location SDK (not served by any registry): an access
// point seen at a time, its MAC address as a number, name and signal strength.
package pdomain;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public class WifiVO {

    public long mac;
    public int rssi;
    public String ssid;
    public long timestamp;

    public WifiVO(String bssid, String ssid, int rssi, long timestamp) {
        this.mac = parseMac(bssid);
        this.ssid = ssid;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    public byte[] getSSIDArr() {
        return ssid == null ? null : ssid.getBytes(Charset.forName("UTF-8"));
    }

    /** A real address: not empty, not all zeros and not broadcast. */
    public boolean isValid() {
        return mac != 0 && mac != 0xFFFFFFFFFFFFL;
    }

    JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("mac", mac).put("ssid", ssid).put("rssi", rssi)
                .put("time", timestamp);
    }

    /** "aa:bb:cc:dd:ee:ff" as a 48-bit number; 0 when not such an address. */
    static long parseMac(String bssid) {
        if (bssid == null || !bssid.matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}")) {
            return 0;
        }
        return Long.parseLong(bssid.replace(":", ""), 16);
    }
}
