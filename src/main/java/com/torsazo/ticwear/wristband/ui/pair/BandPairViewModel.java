/*
 * Turns a band address into a stream of pair results. On Android M and later it first asks for
 * coarse location at runtime, and below M it fakes a granted result. It then either starts the
 * connection and relays the matching connection events, or emits a single failure result.
 * Subclasses call checkLocationPermission once they know the address.
 */
package com.torsazo.ticwear.wristband.ui.pair;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.torsazo.ticwear.wristband.connect.service.DataSyncService;
import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

import mms.BandConnectManager;
import rx.Observable;
import mms.PairResult;
import mms.PermissionHelper;
import mms.PermissionResult;

/**
 * View model for band pair scene.
 */
public class BandPairViewModel extends BandBaseViewModel {
  /**
   * Checks location permission and connect device.
   *
   * @return the pair result {@code Observable}
   */
  public Observable<PairResult> checkLocationPermission(Context context, String address) {
    // Runtime permissions exist only from M, so older versions skip the request.
    boolean needCheckPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    return Observable.just(needCheckPermission)
        .flatMap(needCheck -> requestLocationPermission(context, needCheck))
        .flatMap(permissionResult -> pairAfterPermission(context, address, permissionResult));
  }

  /**
   * On M and later the context must be a FragmentActivity, because it is cast for the permission
   * request.
   */
  private static Observable<PermissionResult> requestLocationPermission(Context context, Boolean needCheck) {
    if (needCheck) {
      return PermissionHelper.requestPermission((FragmentActivity)
          context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
    return Observable.just(new PermissionResult(Manifest.permission.ACCESS_COARSE_LOCATION, true));
  }

  private Observable<PairResult> pairAfterPermission(Context context,
                                         String address, PermissionResult PermissionResult) {
    return onPermissionChecked(context, address, PermissionResult);
  }

  private Observable<PairResult> onPermissionChecked(
      Context context,
      String address,
      PermissionResult permissionResult) {
    // DataSyncService.connect runs only when the chain is subscribed, since it sits inside
    // flatMap. The returned stream keeps only PairResult events, and it drops those for which
    // matches(address) is false.
    if (permissionResult.granted) {
      DataSyncService.connect(context, address);

      return BandConnectManager.getInstance()
          .connectObservable()
          .filter(BandPairViewModel::isPairResult)
          .map(BandPairViewModel::toPairResult)
          .filter(result -> matchesDevice(address, result));
    }
    // A denied permission yields state 1 for this address, which the QR screen reports as a
    // connect failure.
    return Observable.just(new PairResult(1, address));
  }

  private static Boolean isPairResult(Object object) {
    return object instanceof PairResult;
  }

  private static PairResult toPairResult(Object object) {
    return (PairResult) object;
  }

  private static Boolean matchesDevice(String address, PairResult result) {
    return result.matches(address);
  }
}
