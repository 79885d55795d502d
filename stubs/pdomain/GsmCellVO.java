// Replacement for a bean of the bundled location SDK (not served by any registry): a GSM/UMTS/LTE
// cell seen at a time, by its area code and cell id.
package pdomain;

import org.json.JSONException;
import org.json.JSONObject;

public class GsmCellVO {

    public int lac;
    public int cid;
    public long timestamp;

    public GsmCellVO(int lac, int cid, long timestamp) {
        this.lac = lac;
        this.cid = cid;
        this.timestamp = timestamp;
    }

    /** Both codes known: above 0 and not Android's "unavailable" value. */
    public boolean isValid() {
        return lac > 0 && cid > 0 && lac != Integer.MAX_VALUE && cid != Integer.MAX_VALUE;
    }

    JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("lac", lac).put("cid", cid).put("time", timestamp);
    }
}
