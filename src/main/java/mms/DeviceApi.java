/*
 * Sends a speaker's baby profile to the assistant server: updateBabyInfo packs the session, device
 * id, model and profile into one request and posts it to the baby_info path. The returned
 * Observable carries the server's BindResult.
 */
package mms;

import android.content.Context;

import rx.Observable;

/**
 * The speaker settings kept on the assistant server, e.g. the baby a speaker tells stories to.
 */
public class DeviceApi {
    private static final DeviceApi INSTANCE = new DeviceApi();

    /**
     * Every call returns the same instance.
     */
    public static DeviceApi getInstance(Context context) {
        return INSTANCE;
    }

    public Observable<BindResult> updateBabyInfo(String session, String deviceId, String model,
                                                 BabyInfo babyInfo) {
        BabyInfoRequest request = new BabyInfoRequest();
        request.session = session;
        request.deviceId = deviceId;
        request.model = model;
        request.babyInfo = babyInfo;
        return ApiClient.post("device/baby_info", request, BindResult.class);
    }

    static class BabyInfoRequest {
        String session;
        String deviceId;
        String model;
        BabyInfo babyInfo;
    }
}
