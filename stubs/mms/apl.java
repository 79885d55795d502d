/*
 * Stand-in for com.amap.api.services.help.Inputtips under its short name: it asks the map search
 * service (see MapSearch) for the places whose name holds the keyword, in the query's city when the
 * query is limited to it, and hands them on as AMap's Tips. a(listener) sets the listener, a()
 * asks for the tips.
 */
package mms;

import android.content.Context;

import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

public class apl {
    private final InputtipsQuery query;
    private a listener;

    public apl(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void a(final a listener) {
        this.listener = listener;
    }

    public void a() {
        MapSearch.<List<MapSearch.Place>>ask("tips", MapSearch.PLACES, (places, code) -> {
            List<Tip> tips = new ArrayList<>();
            for (MapSearch.Place place : places == null ? new ArrayList<MapSearch.Place>() : places) {
                Tip tip = new Tip();
                tip.setName(place.name);
                tip.setAddress(place.address);
                tip.setDistrict(place.city);
                tip.setPostion(place.point());
                tips.add(tip);
            }
            if (listener != null) {
                listener.a(tips, code);
            }
        }, "keywords", query.getKeyword(), "city", query.getCity(), "citylimit", query.getCityLimit());
    }

    /** AMap's InputtipsListener under its short name. */
    public interface a {
        void a(List<Tip> tips, int code);
    }
}
