/*
 * Stand-in for com.amap.api.services.busline.BusLineSearch under another name: it asks the map
 * search service (see MapSearch) for the line named in the query, in its city, and hands it on as
 * AMap's BusLineItem (first and last stop, stations, their points). setListener(..) sets the
 * listener, search() starts the search; results come as AMap's BusLineResult.
 */
package mms;

import android.content.Context;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearcher {
    private final BusLineQuery query;
    private Listener listener;

    public BusLineSearcher(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    public void search() {
        // The query's search type is never read, so the query string is always sent as keywords;
        // AMap's BusLineQuery can also ask for a line by id.
        MapSearch.<List<MapSearch.Line>>ask("lines", MapSearch.LINES, (lines, code) -> {
            BusLineResult result = null;
            if (lines != null) {
                ArrayList<BusLineItem> items = new ArrayList<>();
                for (MapSearch.Line line : lines) {
                    items.add(item(line));
                }
                // The page count is 1 whenever any line is found, however many there are, whereas
                // AMap pages by the query's page size and number.
                result = BusLineResult.createPagedResult(
                        query, items.isEmpty() ? 0 : 1, new ArrayList<SuggestionCity>(),
                        new ArrayList<String>(), items);
            }
            if (listener != null) {
                listener.onBusLineSearched(result, code);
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

    /** AMap's OnBusLineSearchListener. */
    public interface Listener {
        void onBusLineSearched(BusLineResult result, int code);
    }
}
