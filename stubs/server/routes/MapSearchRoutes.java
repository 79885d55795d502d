/*
 * Server stand-in routes (see server.StandInServer): the map search service (mms.MapSearch). It
 * keeps the places (name, address, city, point) and the bus and subway lines (name, city,
 * stations: the first and last stop at the ends) a caller seeds with addPlace(..) and addLine(..),
 * and answers input tips and place searches (places whose name holds the text, in the city asked
 * for, within the radius of a point when one is given), geocoding (a name to its places), reverse
 * geocoding (a point to the nearest place, so its city and address) and line search (a line by
 * its name, in the city asked for).
 */
package server.routes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mms.MapSearch;
import okhttp3.HttpUrl;
import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class MapSearchRoutes implements Route {
    static final String HOST = HttpUrl.get(MapSearch.ADDRESS).host();

    private final List<MapSearch.Place> places = new ArrayList<>();
    private final List<MapSearch.Line> lines = new ArrayList<>();

    /** Makes a place known, and gives it (e.g. as a line's station). */
    public synchronized MapSearch.Place addPlace(String name, String address, String city,
            double latitude, double longitude) {
        MapSearch.Place place = new MapSearch.Place();
        place.name = name;
        place.address = address;
        place.city = city;
        place.latitude = latitude;
        place.longitude = longitude;
        places.add(place);
        return place;
    }

    /** Makes a line known by its name and city, with its stations from the first stop to the last. */
    public synchronized void addLine(String name, String city, MapSearch.Place... stations) {
        MapSearch.Line line = new MapSearch.Line();
        line.name = name;
        line.city = city;
        line.stations = Arrays.asList(stations);
        lines.add(line);
    }

    @Override
    public void register(StandInServer server) {
        server.on(HOST, "GET", "/tips", this::tips);
        server.on(HOST, "GET", "/pois", this::tips);
        server.on(HOST, "GET", "/geocode", this::geocode);
        server.on(HOST, "GET", "/regeo", this::regeo);
        server.on(HOST, "GET", "/lines", this::lines);
    }

    private static boolean inCity(String city, String asked) {
        return asked == null || asked.isEmpty() || asked.equals(city);
    }

    /** Distance in metres between two points (haversine). */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private synchronized Reply tips(Exchange request) {
        String keyword = request.param("keywords") == null ? "" : request.param("keywords").toLowerCase();
        String city = "true".equals(request.param("citylimit")) || request.path.equals("/pois")
                ? request.param("city") : null;
        String[] point = request.param("location") == null ? null : request.param("location").split(",");
        List<MapSearch.Place> found = new ArrayList<>();
        for (MapSearch.Place place : places) {
            if (place.name.toLowerCase().contains(keyword) && inCity(place.city, city)
                    && (point == null || metres(Double.parseDouble(point[0]), Double.parseDouble(point[1]),
                    place.latitude, place.longitude) <= Double.parseDouble(request.param("radius")))) {
                found.add(place);
            }
        }
        return Reply.json(found);
    }

    private synchronized Reply geocode(Exchange request) {
        List<MapSearch.Place> found = new ArrayList<>();
        for (MapSearch.Place place : places) {
            if (place.name.equals(request.param("address")) && inCity(place.city, request.param("city"))) {
                found.add(place);
            }
        }
        return Reply.json(found);
    }

    private synchronized Reply regeo(Exchange request) {
        String[] point = request.param("location").split(",");
        MapSearch.Place nearest = null;
        double best = Double.MAX_VALUE;
        for (MapSearch.Place place : places) {
            double d = metres(Double.parseDouble(point[0]), Double.parseDouble(point[1]),
                    place.latitude, place.longitude);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        return nearest == null ? Reply.status(404, "No place known") : Reply.json(nearest);
    }

    private synchronized Reply lines(Exchange request) {
        List<MapSearch.Line> found = new ArrayList<>();
        for (MapSearch.Line line : lines) {
            if (line.name.equals(request.param("keywords")) && inCity(line.city, request.param("city"))) {
                found.add(line);
            }
        }
        return Reply.json(found);
    }
}
