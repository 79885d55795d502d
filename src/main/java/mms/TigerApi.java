/*
 * Builds each mirror call as an rx Observable through ApiClient, all under the one base ADDRESS,
 * with user_id and token passed as name-value pairs. Request and response bodies are TigerProto
 * messages, except in getCities, which reads a CityListResponse and maps it to City objects. One
 * lazily created instance serves all callers.
 */
package mms;

import android.content.Context;

import com.torsazo.be.ticauto.TigerProto.TigerRequest;
import com.torsazo.be.ticauto.TigerProto.TigerResponse;
import com.torsazo.ticmirror.data.model.City;
import com.torsazo.ticmirror.data.model.CityListResponse;

import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * The smart mirror server: the cities it knows, the account's home and company addresses,
 * unbinding the mirror, and photos it takes. Messages travel as protobuf (TigerProto).
 */
public class TigerApi {
    /** The mirror server; the system property server.ticauto.assistant.example points it elsewhere. */
    public static final String ADDRESS = "https://ticauto.assistant.example/";

    private static TigerApi instance;

    /**
     * Synchronized so that concurrent first calls create only one instance; the context is not
     * used.
     */
    public static synchronized TigerApi getInstance(Context context) {
        if (instance == null) {
            instance = new TigerApi();
        }
        return instance;
    }

    public static TigerApi get(Context context) {
        return getInstance(context);
    }

    public Observable<List<City>> getCities() {
        return ApiClient.<CityListResponse>get(ADDRESS + "mirror/cities", CityListResponse.class)
                .map(response -> City.from(response.cityList == null
                        ? Collections.<String>emptyList() : response.cityList));
    }

    public Observable<TigerResponse> sendRequest(String userId, String token, TigerRequest request) {
        return ApiClient.post(ADDRESS + "mirror/request", request, TigerResponse.class,
                "user_id", userId, "token", token);
    }

    /**
     * A GET with no body; the addresses come back inside a TigerResponse.
     */
    public Observable<TigerResponse> getAddresses(String userId, String token) {
        return ApiClient.get(ADDRESS + "mirror/addresses", TigerResponse.class,
                "user_id", userId, "token", token);
    }

    public Observable<TigerResponse> unbind(String deviceId, String userId, String token) {
        // Carries no payload of its own: the default TigerRequest is sent, and device_id names the
        // mirror.
        return ApiClient.post(ADDRESS + "mirror/unbind", TigerRequest.getDefaultInstance(), TigerResponse.class,
                "device_id", deviceId, "user_id", userId, "token", token);
    }

    public Observable<TigerResponse> takePicture(String userId, String token) {
        return ApiClient.post(ADDRESS + "mirror/picture", TigerRequest.getDefaultInstance(), TigerResponse.class,
                "user_id", userId, "token", token);
    }

    /**
     * Same path as takePicture, but a GET that adds ticket_id.
     */
    public Observable<TigerResponse> fetchImage(String ticketId, String userId, String token) {
        return ApiClient.get(ADDRESS + "mirror/picture", TigerResponse.class,
                "ticket_id", ticketId, "user_id", userId, "token", token);
    }
}
