/*
 * Supplies OtherActivity with device lookups, upgrade checks and the firmware upgrade itself. A
 * check reads the device and queries the upgrade repository with the resolved model, broadcast ID
 * and firmware version. It then stores, per firmware version, whether a URL came back, and
 * hasNewVersion reads that flag later. An upgrade takes the firmware from a file cache or
 * downloads it, then hands it to bandManager with a wrapper callback. The wrapper forwards events
 * to the caller's listener on the main thread; onCleared empties the wrapper map, which stops the
 * forwarding.
 */
package com.torsazo.ticwear.wristband.ui.settings.other;

import android.content.Context;
import android.text.TextUtils;

import com.lifesense.ble.bean.constant.DeviceUpgradeStatus;
import com.torsazo.ticwear.wristband.connect.service.DataSyncService;
import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import mms.AppEnvironment;
import mms.BandDevice;
import mms.BandPreferences;
import mms.DeviceUpgradeListener;
import mms.FirmwareCache;
import mms.FirmwareData;
import mms.Logger;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import mms.UpgradeCheckPolicy;
import mms.UpgradeInfo;
import mms.UpgradeModelResolver;
import mms.UpgradeRepository;

public class OtherViewModel extends BandBaseViewModel {
    private final UpgradeRepository upgradeRepository;
    private final AppEnvironment environment;
    /**
     * Written by buildUpgradeRequest and read by saveUpgradeFlag within the same chain, so the
     * flag is stored under the version of the device just queried.
     */
    private String firmwareVersion;

    public OtherViewModel(UpgradeRepository upgradeRepository, AppEnvironment environment) {
        this.upgradeRepository = upgradeRepository;
        this.environment = environment;
    }

    /**
     * markChecked runs when this method is called, not when the stream is subscribed. The flatMap
     * always runs before doOnNext, and saveUpgradeFlag depends on the firmwareVersion set there.
     */
    Observable<UpgradeInfo> queryDeviceUpgrade(String macAddress) {
        UpgradeCheckPolicy.markChecked();
        return deviceRepository.queryDevice(macAddress)
                .subscribeOn(Schedulers.io())
                .flatMap(this::buildUpgradeRequest)
                .doOnNext(this::saveUpgradeFlag);
    }

    private Observable<UpgradeInfo> buildUpgradeRequest(BandDevice info) {
        firmwareVersion = info.deviceInfo.getFirmwareVersion();
        // The model comes from the model number and the release setting. The version is sent with
        // every T removed; for example, T1.0.5 becomes 1.0.5.
        return upgradeRepository.checkUpgrade(
                "TicBand",
                UpgradeModelResolver.resolve(
                        info.deviceInfo.getModelNumber(),
                        environment.isRelease()
                ),
                info.deviceInfo.getBroadcastID(),
                stripVersionPrefix(info.deviceInfo.getFirmwareVersion())
        );
    }

    /**
     * Null and an empty URL both store false, so the activity's red dot for this version
     * disappears on its next load.
     */
    private void saveUpgradeFlag(UpgradeInfo upgradeInfoBody) {
        if (upgradeInfoBody == null || TextUtils.isEmpty(upgradeInfoBody.url)) {
            BandPreferences.setHasUpgrade(firmwareVersion, false);
        } else {
            BandPreferences.setHasUpgrade(firmwareVersion, true);
        }
    }

    /**
     * Wraps the address so the policy filter can end the stream empty. queryDeviceUpgrade, and
     * with it markChecked, runs only when the filter passes.
     */
    Observable<UpgradeInfo> checkUpgradeInfo(String macAddress) {
        return Observable.just(macAddress)
                .filter(
                        OtherViewModel::isCheckingEnabled
                )
                .flatMap(
                        this::queryDeviceUpgrade
                );
    }

    /**
     * The address is not consulted; the decision rests only on UpgradeCheckPolicy.shouldCheck.
     */
    private static Boolean isCheckingEnabled(String macAddress) {
        return UpgradeCheckPolicy.shouldCheck();
    }

    /**
     * Emits exactly once per successful preparation: true when firmware was found and the upgrade
     * started, false when no file was obtained.
     */
    Observable<Boolean> prepareAndUpgrade(String macAddress, String url, DeviceUpgradeListener listener) {
        return Observable.<Boolean>create((args) -> prepareFirmware(url, macAddress, listener, args))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Runs on the IO thread and blocks there while downloading. After saving, the cache is read
     * again, so the upgrade always uses the stored file.
     */
    private void prepareFirmware(String url, String macAddress, DeviceUpgradeListener listener, Subscriber subscriber) {
        File file = FirmwareCache.get(getContext(), url);

        if (file == null) {
            FirmwareData body = (FirmwareData) upgradeRepository
                    .downloadFirmware(url)
                    .toBlocking()
                    .first();
            FirmwareCache.save(
                    getContext(),
                    url,
                    body
            );
            file = FirmwareCache.get(getContext(), url);
        }

        // If the subscriber left during the download, the upgrade does not start and nothing is
        // emitted.
        if (subscriber.isUnsubscribed()) {
            return;
        }

        if (file != null) {
            startFirmwareUpgrade(macAddress, file, listener);
        }
        subscriber.onNext(file != null);
        subscriber.onCompleted();
    }

    void notifyDataSync(Context applicationContext, String macAddress) {
        DataSyncService.removeDevice(
                applicationContext,
                macAddress
        );
    }

    /**
     * Maps each wrapper callback to the caller's listener. The wrapper looks itself up on every
     * event, so once onCleared empties the map, events are no longer forwarded.
     */
    private final Map<DeviceUpgradeListener, DeviceUpgradeListener> callbackMap = new HashMap<>();

    private void startFirmwareUpgrade(String macAddress, File file, DeviceUpgradeListener listener) {
        Logger.d(
                "OtherViewModel",
                "Start upgrade device"
        );
        // Forwards upgrade events to the caller's listener on the main thread.
        DeviceUpgradeListener callback = new DeviceUpgradeListener() {
            @Override
            public void onUpgradeStatusChanged(String deviceAddress, DeviceUpgradeStatus deviceUpgradeStatus, int i) {
                DeviceUpgradeListener targetListener = callbackMap.get(this);
                if (targetListener != null) {
                    Observable.just(targetListener)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(it -> {
                                it.onUpgradeStatusChanged(deviceAddress, deviceUpgradeStatus, i);
                            });
                }
                // Data sync restarts after either terminal state, whether or not a listener is
                // still mapped.
                switch (deviceUpgradeStatus) {
                    case UPGRADE_SUCCESS:
                    case UPGRADE_FAILURE:
                        DataSyncService.startSync(getContext(), macAddress);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onUpgradeProgress(int i) {
                DeviceUpgradeListener listener = callbackMap.get(this);
                if (listener != null) {
                    Observable.just(listener)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(it -> it.onUpgradeProgress(i));
                }
            }
        };
        callbackMap.put(callback, listener);
        bandManager.upgrade(macAddress, file, callback);
    }

    boolean hasNewVersion(String firmwareVersion) {
        return BandPreferences.hasUpgrade(firmwareVersion);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        bandManager.release();
        callbackMap.clear();
    }

    private static String stripVersionPrefix(String version) {
        return version.replace("T", "");
    }
}
