// Replacement for a bean of the bundled location SDK (not served by any registry): the Wi-Fi
// picture at a time, the connected access point and the latest scan, as a JSON record.
package pdomain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiMInfo {

    private final long time;
    private LinkedWifiVO linkedWifi;
    private ScanRecordVO scanRecord;

    public WifiMInfo(long time, LinkedWifiVO linkedWifi) {
        this.time = time;
        this.linkedWifi = linkedWifi;
    }

    public LinkedWifiVO getLinkedWifi() {
        return linkedWifi;
    }

    public void setLinkedWifi(LinkedWifiVO linkedWifi) {
        this.linkedWifi = linkedWifi;
    }

    public void setScanRecord(ScanRecordVO scanRecord) {
        this.scanRecord = scanRecord;
    }

    public String toJson() throws JSONException {
        JSONObject json = new JSONObject().put("type", "wifi").put("time", time);
        if (linkedWifi != null) {
            json.put("linked", linkedWifi.toJsonObject());
        }
        if (scanRecord != null && scanRecord.wifiLs != null) {
            JSONArray scan = new JSONArray();
            for (WifiVO wifi : scanRecord.wifiLs) {
                scan.put(wifi.toJsonObject());
            }
            json.put("scan", scan);
        }
        return json.toString();
    }
}
