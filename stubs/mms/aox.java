/*
 * Stand-in for com.amap.api.services.busline.BusLineSearch under its short name: it asks the map
 * search service (see MapSearch) for the line named in the query, in its city, and hands it on as
 * AMap's BusLineItem (first and last stop, stations, their points). a(listener) sets the listener,
 * a() starts the search; results come as mms.BusLineResult.
 */
package mms;

import android.content.Context;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class aox {
    private final BusLineQuery query;
    private a listener;

    public aox(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void a(final a listener) {
        this.listener = listener;
    }

    public void a() {
        MapSearch.<List<MapSearch.Line>>ask("lines", MapSearch.LINES, (lines, code) -> {
            BusLineResult result = null;
            if (lines != null) {
                ArrayList<BusLineItem> items = new ArrayList<>();
                for (MapSearch.Line line : lines) {
                    items.add(item(line));
                }
                result = BusLineResult.of(com.amap.api.services.busline.BusLineResult.createPagedResult(
                        query, items.isEmpty() ? 0 : 1, new ArrayList<SuggestionCity>(),
                        new ArrayList<String>(), items));
            }
            if (listener != null) {
                listener.a(result, code);
            }
        }, "keywords", query.getQueryString(), "city", query.getCity());
    }

    private static BusLineItem item(MapSearch.Line line) {
        BusLineItem item = new BusLineItem();
        item.setBusLineName(line.name);
        List<BusStationItem> stations = new ArrayList<>();
        List<LatLonPoint> points = new ArrayList<>();
        for (MapSearch.Place place : line.stations) {
            BusStationItem station = new BusStationItem();
            station.setBusStationName(place.name);
            station.setLatLonPoint(place.point());
            stations.add(station);
            points.add(place.point());
        }
        item.setBusStations(stations);
        item.setDirectionsCoordinates(points);
        if (!stations.isEmpty()) {
            item.setOriginatingStation(stations.get(0).getBusStationName());
            item.setTerminalStation(stations.get(stations.size() - 1).getBusStationName());
        }
        return item;
    }

    /** AMap's OnBusLineSearchListener under its short name. */
    public interface a {
        void a(aow result, int code);
    }
}
