/*
 * Posts the given device info request to the upload path and returns an Observable of the server's
 * response; one shared instance serves every caller.
 */
package mms;

import com.torsazo.be.ticassistant.DeviceInfoProto.DeviceInfoRequest;
import com.torsazo.be.ticassistant.DeviceInfoProto.DeviceInfoResponse;

import rx.Observable;

/** The call that reports the phone's app and system to the assistant's server. */
public class DeviceInfoApi {
    private static final DeviceInfoApi INSTANCE = new DeviceInfoApi();

    public static DeviceInfoApi getInstance() {
        return INSTANCE;
    }

    public Observable<DeviceInfoResponse> uploadDeviceInfo(DeviceInfoRequest request) {
        return ApiClient.post("device_info/upload", request, DeviceInfoResponse.class);
    }
}
