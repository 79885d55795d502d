/*
 * Stand-in client of the map search service (AMap search 6.9.2's servers, which can't be reached
 * here). The map search classes of this package (the *Searcher classes and the names that extend
 * them) ask the service at ADDRESS (its setting is server.<host>; server.routes.MapSearchRoutes is
 * its stand-in) and hand the answers on as AMap's own result classes, on the main thread, with
 * AMap's result codes (1000 for success).
 */
package mms;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.lang.reflect.Type;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class MapSearch {
    public static final String ADDRESS = "https://mapsearch.example/";
    static final Type PLACES = new com.google.gson.reflect.TypeToken<List<Place>>() { }.getType();
    static final Type LINES = new com.google.gson.reflect.TypeToken<List<Line>>() { }.getType();

    private MapSearch() {
    }

    /** A place the service knows: its name, address, city and point. */
    public static class Place {
        public String name;
        public String address;
        public String city;
        public double latitude;
        public double longitude;

        LatLonPoint point() {
            return new LatLonPoint(latitude, longitude);
        }
    }

    /** A bus or subway line: its name, city and stations, the first and last stop at the ends. */
    public static class Line {
        public String name;
        public String city;
        public List<Place> stations;
    }

    /** What a search hands on: the answer (null when it failed) and AMap's result code. */
    interface Answer<T> {
        void answer(T value, int code);
    }

    /** Asks the service at path with the query (name, value, ...) and hands the answer on. */
    static <T> void ask(String path, Type type, Answer<T> done, Object... query) {
        // Every failure gets the client network exception code, while AMap's SDK gives a distinct
        // code for each kind of failure.
        ApiClient.<T>get(ADDRESS + path, type, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> done.answer(value, AMapException.CODE_AMAP_SUCCESS),
                        error -> done.answer(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION));
    }

    static String location(LatLonPoint point) {
        return point.getLatitude() + "," + point.getLongitude();
    }
}
