// Replacement for a bean of the bundled location SDK (not served by any registry): a CDMA cell
// seen at a time, by its network, system and station ids and the station's position in
// millionths of a degree.
package pdomain;

import org.json.JSONException;
import org.json.JSONObject;

public class CdmaCellVO {

    public int networkId;
    public int systemId;
    public int stationId;
    public int lon;
    public int lat;
    public long timestamp;

    public CdmaCellVO(int networkId, int systemId, int stationId, int lon, int lat,
            long timestamp) {
        this.networkId = networkId;
        this.systemId = systemId;
        this.stationId = stationId;
        this.lon = lon;
        this.lat = lat;
        this.timestamp = timestamp;
    }

    /** The ids known: above 0 and not Android's "unavailable" value. */
    public boolean isValid() {
        return systemId > 0 && stationId > 0 && systemId != Integer.MAX_VALUE
                && stationId != Integer.MAX_VALUE;
    }

    JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("nid", networkId).put("sid", systemId).put("bid", stationId)
                .put("lon", lon).put("lat", lat).put("time", timestamp);
    }
}
