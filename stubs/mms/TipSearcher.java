/*
 * Stand-in for com.amap.api.services.help.Inputtips under another name: it asks the map search
 * service (see MapSearch) for the places whose name holds the keyword, in the query's city when the
 * query is limited to it, and hands them on as AMap's Tips. setOnTipsListener(..) sets the
 * listener, search() asks for the tips.
 */
package mms;

import android.content.Context;

import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

public class TipSearcher {
    private final InputtipsQuery query;
    private OnTipsListener listener;

    public TipSearcher(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setOnTipsListener(final OnTipsListener listener) {
        this.listener = listener;
    }

    public void search() {
        // The query's location is not sent, so results are not favoured by nearness as AMap's tips
        // are.
        MapSearch.<List<MapSearch.Place>>ask("tips", MapSearch.PLACES, (places, code) -> {
            List<Tip> tips = new ArrayList<>();
            for (MapSearch.Place place : places == null ? new ArrayList<MapSearch.Place>() : places) {
                Tip tip = new Tip();
                tip.setName(place.name);
                tip.setAddress(place.address);
                // The district gets the city, and the poi id and adcode stay unset, where AMap's
                // tips carry them.
                tip.setDistrict(place.city);
                tip.setPostion(place.point());
                tips.add(tip);
            }
            if (listener != null) {
                listener.onTips(tips, code);
            }
        }, "keywords", query.getKeyword(), "city", query.getCity(), "citylimit", query.getCityLimit());
    }

    /** AMap's InputtipsListener. */
    public interface OnTipsListener {
        void onTips(List<Tip> tips, int code);
    }
}
