/*
 * Pairs a band from QR content. The code is sent to the pair repository on an I/O thread, and a
 * reply carrying a hardware MAC is stored and handed to the inherited permission-and-connect flow.
 * It also reads a picked gallery image and decodes its QR text off the main thread.
 */
package com.torsazo.ticwear.wristband.ui.pair.qrscan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.torsazo.ticwear.wristband.ui.pair.BandPairViewModel;

import java.io.IOException;

import mms.BandDeviceStore;
import mms.HardwareInfo;
import mms.MacAddressUtils;
import rx.Observable;
import mms.PairRepository;
import mms.PairResponse;
import mms.PairResult;
import mms.QrDecoder;
import mms.RequestIds;
import rx.schedulers.Schedulers;
import rx.Single;
import rx.SingleSubscriber;

/**
 * View model for QR pair.
 */
public class QrPairViewModel extends BandPairViewModel {
  private final PairRepository pairRepository;

  QrPairViewModel(PairRepository pairRepository) {
    this.pairRepository = pairRepository;
  }

  boolean isUrl(String content) {
    return URLUtil.isNetworkUrl(content);
  }

  Observable<PairResult> pairWithQrCode(Context context, String qrCode) {
    long currentTime = System.currentTimeMillis();

    // The current time is used both to build the request id and as the timestamp sent with the
    // code.
    return pairRepository.pair(RequestIds.fromTime(currentTime), currentTime, qrCode)
        .subscribeOn(Schedulers.io())
        .flatMap(response -> handlePairResponse(context, response));
  }

  private Observable<PairResult> handlePairResponse(Context context, PairResponse response) {
    HardwareInfo hardwareInfo = response.hardwear;
    // A missing hardware record or an empty MAC ends with state 6 and an empty address, which the
    // scanner shows as a QR error.
    if (hardwareInfo == null || TextUtils.isEmpty(hardwareInfo.mac)) {
      return Observable.just(new PairResult(6, ""));
    } else {
      BandDeviceStore.saveHardware(hardwareInfo);
      // The stored hardware keeps its raw MAC. Only the normalized form is used to connect and to
      // match results.
      String address = MacAddressUtils.normalize(hardwareInfo.mac);
      return checkLocationPermission(context, address);
    }
  }

  Single<String> decodeQrFromIntent(Intent intent) {
    return Single
        .<String>create(subscriber -> emitDecodedQr(intent, subscriber))
        .subscribeOn(Schedulers.io());
  }

  private void emitDecodedQr(Intent intent, SingleSubscriber<? super String> subscriber) {
    Uri uri = intent.getData();
    try {
      Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
      String qrContent = QrDecoder.decode(bitmap);
      // Nothing is emitted once the subscriber has gone.
      if (subscriber.isUnsubscribed()) {
        return;
      }
      // An image with no readable code yields an empty string, which isUrl then rejects.
      if (qrContent == null) {
        qrContent = "";
      }
      subscriber.onSuccess(qrContent);
    } catch (IOException e) {
      if (subscriber.isUnsubscribed()) {
        return;
      }
      subscriber.onError(e);
    }
  }
}
