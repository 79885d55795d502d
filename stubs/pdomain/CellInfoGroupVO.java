// Replacement for a bean of the bundled location SDK (not served by any registry): the cells seen
// at a time, as a JSON record.
package pdomain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class CellInfoGroupVO {

    private final long time;
    private final List<GsmCellVO> gsmCells;
    private final List<CdmaCellVO> cdmaCells;

    public CellInfoGroupVO(long time, List<GsmCellVO> gsmCells, List<CdmaCellVO> cdmaCells) {
        this.time = time;
        this.gsmCells = gsmCells;
        this.cdmaCells = cdmaCells;
    }

    public String toJson() throws JSONException {
        JSONArray gsm = new JSONArray();
        for (GsmCellVO cell : gsmCells) {
            gsm.put(cell.toJsonObject());
        }
        JSONArray cdma = new JSONArray();
        for (CdmaCellVO cell : cdmaCells) {
            cdma.put(cell.toJsonObject());
        }
        return new JSONObject().put("type", "cell").put("time", time).put("gsm", gsm)
                .put("cdma", cdma).toString();
    }
}
