/*
 * Reads the band's stored binding info by MAC address and turns it into a serial string and a QR
 * bitmap. It also saves a captured view to the gallery after requesting write-storage permission.
 */
package com.torsazo.ticwear.wristband.ui.settings.other;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

import mms.BandPreferences;
import mms.DeviceBindingInfo;
import mms.ImageUtils;
import rx.Observable;
import mms.PermissionHelper;
import mms.PermissionResult;
import mms.QrCodeGenerator;
import rx.schedulers.Schedulers;
import rx.Single;
import rx.SingleSubscriber;

public class SnQrCodeViewModel extends BandBaseViewModel {
    Single<Bitmap> generateQrCode(String macAddress, int w, int h) {
        return Single.<Bitmap>create(
                args -> produceQrBitmap(macAddress, w, h, args)
        ).subscribeOn(Schedulers.io());
    }

    /**
     * When no binding info exists, an empty ticket is encoded, so a bitmap is still produced
     * rather than an error. The result is dropped if the subscriber has left.
     */
    private void produceQrBitmap(String macAddress, int w, int h, SingleSubscriber subscriber) {
        String ticket;
        DeviceBindingInfo body = findDevice(macAddress);
        if (body != null) {
            ticket = body.qrTicket;
        } else {
            ticket = "";
        }
        Bitmap bitmap = QrCodeGenerator.create(
                ticket,
                w,
                h
        );
        if (subscriber.isUnsubscribed()) {
            return;
        }
        subscriber.onSuccess(bitmap);
    }

    @Nullable
    DeviceBindingInfo findDevice(String macAddress) {
        return BandPreferences.getBindingInfo(macAddress);
    }

    Observable<Boolean> saveQrToGallery(FragmentActivity activity, View canvasArea, String mac) {
        return PermissionHelper.requestPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).flatMap(
                result -> buildSaveObservable(canvasArea, mac, result)
        );
    }

    /**
     * A denied permission emits false without capturing anything. When permission is granted, the
     * view is captured and saved under a fixed prefix followed by the MAC, with a .jpg extension.
     */
    private static Observable<Boolean> buildSaveObservable(View canvasArea, String mac, PermissionResult result) {
        return Observable.just(
                result.granted ?
                        ImageUtils.saveImage(
                                ImageUtils.captureView(canvasArea),
                                "TicBand" + mac,
                                ".jpg"
                        )
                        : false
        );
    }

    /**
     * Returns an empty string instead of null when no binding exists, so the formatted serial text
     * never contains "null".
     */
    String getDeviceSn(String macAddress) {
        DeviceBindingInfo body = findDevice(macAddress);
        return (body != null ?
                body.deviceSn
                : "");
    }
}
