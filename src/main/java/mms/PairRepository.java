/*
 * Looks up a band by QR code with ApiClient.get on the pair/qr path under ADDRESS, and returns an
 * Observable of PairResponse.
 */
package mms;

import rx.Observable;

/** Asks the band server which band a QR code is of. */
public class PairRepository {
    /** The band server; the system property server.band.assistant.example points it elsewhere. */
    public static final String ADDRESS = "https://band.assistant.example/";

    public Observable<PairResponse> pair(String requestId, long time, String qrCode) {
        return ApiClient.get(ADDRESS + "pair/qr", PairResponse.class,
                "request_id", requestId, "time", time, "qr", qrCode);
    }
}
