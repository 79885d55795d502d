/*
 * Wraps two place searches as Observables. The nearby search is a GET through ApiClient, and the
 * keyword search is handed to a new ApiClient2 on every call.
 */
package mms;

import com.torsazo.assistant.data.model.cardstream.PoiListData;

import rx.Observable;

/** Place searches: the places near a point, or those matching a name within a city. */
public class PoiSearchApi {

    /** Places nearest first; the point's coordinates as text, longitude first. */
    public Observable<PoiListData> searchNearby(String longitude, String latitude) {
        // Both coordinates arrive as strings and are passed on unparsed, as query parameters lng
        // and then lat.
        return ApiClient.get("poi/nearby", PoiListData.class, "lng", longitude, "lat", latitude);
    }

    public Observable<PoiListData> searchByKeyword(String query, String city) {
        return new ApiClient2().searchPoi(query, city);
    }
}
