/*
 * Checks for a band firmware upgrade with a GET carrying product, model, device id and version,
 * and downloads a firmware file into memory as FirmwareData.
 */
package mms;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

/** Asks the band server for a newer firmware, and downloads one. */
public class UpgradeRepository {
    public Observable<UpgradeInfo> checkUpgrade(String product, String model, String deviceId, String version) {
        return ApiClient.get(PairRepository.ADDRESS + "firmware/check", UpgradeInfo.class,
                "product", product, "model", model, "device", deviceId, "version", version);
    }

    public Observable<FirmwareData> downloadFirmware(String url) {
        // The download starts only on subscription and blocks the subscribing thread, so it should
        // be subscribed on a background scheduler. A non-2xx status becomes an IOException passed
        // to onError, and try-with-resources closes the response in either case.
        return Observable.create(subscriber -> {
            Request request = new Request.Builder().url(ApiClient.serverUrl(url)).build();
            try (Response response = ApiClient.http().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                subscriber.onNext(new FirmwareData(response.body().bytes()));
                subscriber.onCompleted();
            } catch (IOException e) {
                subscriber.onError(e);
            }
        });
    }
}
