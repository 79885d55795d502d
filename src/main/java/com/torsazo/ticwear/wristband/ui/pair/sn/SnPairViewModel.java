/*
 * Turns a serial number into a stream of pairing results. The repository is queried with a
 * timestamp and its signature, and each response is then flat-mapped. A response without hardware
 * or MAC yields a pair-failure result; otherwise the hardware is stored and the decoded MAC goes
 * to the base class's checkLocationPermission.
 */
package com.torsazo.ticwear.wristband.ui.pair.sn;

import android.content.Context;
import android.text.TextUtils;

import com.torsazo.ticwear.wristband.ui.pair.BandPairViewModel;

import mms.BandManager;
import mms.BandRepository;
import mms.HardwearInfo;
import mms.MacAddressCodec;
import rx.Observable;
import mms.PairKeys;
import mms.PairResponse;
import mms.PairResult;
import rx.schedulers.Schedulers;

class SnPairViewModel extends BandPairViewModel {

    private final BandRepository repository;

    SnPairViewModel(BandRepository repository) {
        this.repository = repository;
    }

    Observable<PairResult> pairBySn(Context context, String sn) {
        // One timestamp is passed both to the signer and to the query, so the signature matches
        // the time that is sent.
        long timestamp = System.currentTimeMillis();
        return repository.queryHardwear(PairKeys.sign(timestamp), timestamp, sn)
            .subscribeOn(Schedulers.io())
            .flatMap(pairResponse -> handlePairResponse(context, pairResponse));
    }

    private Observable handlePairResponse(Context context, PairResponse pairResponse) {
        HardwearInfo hardwear = pairResponse.hardwear;
        // Result state 6 is the case that SnInputActivity shows as its inline error tip rather
        // than as a toast.
        if (hardwear == null || TextUtils.isEmpty(hardwear.mac)) {
            return Observable.just(new PairResult(6, ""));
        }

        // The hardware is stored before the MAC is decoded, so later pairing steps can read it
        // through BandManager.
        BandManager.setHardwear(hardwear);
        String mac = MacAddressCodec.decode(hardwear.mac);
        return checkLocationPermission(context, mac);
    }

}
