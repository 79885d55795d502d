/*
 * Uploads a one-off snapshot of this device to the server whenever the service receives an intent,
 * whose contents are ignored. uploadDeviceInfo collects the account id, device id, app version,
 * channel and OS release. It adds coordinates only if the location manager has a point, wraps
 * everything in a request and subscribes to the upload. Success and failure are only logged, and
 * nothing is retried or reported back.
 */
package com.torsazo.assistant.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;

import com.torsazo.be.common.ConstantProto;
import com.torsazo.be.ticassistant.DeviceInfoProto;

import mms.AccountSession;
import mms.AppContextProvider;
import mms.ApiClient;
import mms.CurrentLocation;
import mms.DeviceIds;
import mms.DeviceInfoApi;
import mms.LocationManager;
import mms.ChannelUtil;
import mms.Logger;
import rx.functions.Action1;

public class UploadInfoService extends IntentService {

  public UploadInfoService() {
    super("UploadInfoService");
  }

  /**
   * IntentService runs this on its worker thread, but subscribe returns at once, so the upload may
   * still be running after this method returns.
   */
  @Override
  protected void onHandleIntent(@Nullable Intent intent) {
    uploadDeviceInfo();
  }

  private void uploadDeviceInfo() {
    // Stays null unless both the current location and its point exist, and then the address part
    // of the request is left unset.
    DeviceInfoProto.DeviceAddressInfo addressInfo = null;
    CurrentLocation currentLocation = LocationManager.getInstance().getCurrentLocation();
    if (currentLocation != null && currentLocation.point != null) {
      addressInfo = DeviceInfoProto.DeviceAddressInfo.newBuilder()
              .setLatitude(currentLocation.point.latitude)
              .setLongitude(currentLocation.point.longitude)
              .build();
    }

    DeviceInfoProto.DeviceInfo.Builder builder = DeviceInfoProto.DeviceInfo.newBuilder()
            .setWwid(AccountSession.getWwid())
            .setDeviceId(DeviceIds.getDeviceId(this))
            .setDeviceType(ConstantProto.DeviceType.TIC_ASSISTANT)
            .setVersionName(AppContextProvider.getVersionName())
            .setVersionNumber(String.valueOf(AppContextProvider.getVersionCode()))
            .setChannel(ChannelUtil.getChannel(this))
            .setOs("Android " + Build.VERSION.RELEASE);
    if (addressInfo != null) {
      builder.setDeviceAddressInfo(addressInfo);
    }
    DeviceInfoProto.DeviceInfo deviceInfo = builder.build();

    DeviceInfoProto.DeviceInfoRequest request = DeviceInfoProto.DeviceInfoRequest.newBuilder()
            .setDeviceInfo(deviceInfo)
            .build();

    DeviceInfoApi.getInstance().uploadDeviceInfo(request)
            .subscribeOn(ApiClient.getInstance().getScheduler())
            .subscribe(new Action1<DeviceInfoProto.DeviceInfoResponse>() {
              @Override
              public void call(DeviceInfoProto.DeviceInfoResponse result) {
                onUploadResponse(result);
              }

              public void onUploadResponse(DeviceInfoProto.DeviceInfoResponse result) {
                // A response whose ok flag is false is ignored without any log line.
                if (result.getOk()) {
                  Logger.debug("UploadInfoService", "success upload device info.");
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                onUploadError(throwable);
              }

              public void onUploadError(Throwable throwable) {
                Logger.debug("UploadInfoService", "upload failed", throwable);
              }
            });
  }
}
