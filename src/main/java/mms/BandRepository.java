/*
 * Calls ApiClient.get on pair/sn under PairRepository's address with sign, timestamp and sn as
 * named parameters, and maps the reply to PairResponse.
 */
package mms;

import rx.Observable;

/** Asks the band server which band a serial number is of. */
public class BandRepository {
    public Observable<PairResponse> queryHardwear(String sign, long timestamp, String sn) {
        return ApiClient.get(PairRepository.ADDRESS + "pair/sn", PairResponse.class,
                "sign", sign, "timestamp", timestamp, "sn", sn);
    }
}
