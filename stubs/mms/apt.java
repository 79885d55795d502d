/*
 * Stand-in for com.amap.api.services.poisearch.PoiResult under its short name: AMap's result (a
 * final class) is held; a() is getQuery(), b() getPois().
 */
package mms;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

public class apt {
    private final PoiResult result;

    apt(PoiResult result) {
        this.result = result;
    }

    public PoiSearch.Query a() {
        return result.getQuery();
    }

    public ArrayList<PoiItem> b() {
        return result.getPois();
    }
}
