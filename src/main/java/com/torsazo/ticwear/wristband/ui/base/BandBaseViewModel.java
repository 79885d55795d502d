/*
 * Gives band view models one BandManager for commands, the shared BandDeviceStore for records, and
 * a CompositeSubscription that pages fill through addSubscription and that onCleared empties. The
 * load and observe methods turn store queries into Rx streams. loadDeviceInfo first pushes the
 * connected band's data into the record through reload and then follows the record's changes.
 * CallbackWrapper forwards band answers to a page callback, and subclasses override it to act
 * before forwarding.
 */
package com.torsazo.ticwear.wristband.ui.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import mms.AppContextProvider;
import mms.BandCallback;
import mms.BandDevice;
import mms.BandDeviceStore;
import mms.BandManager;
import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import android.arch.lifecycle.ViewModel;

/**
 * Base of the band pages' view models: the band's commands (bandManager, also under the names
 * bandClient and bandApi), the bands' records (deviceRepository), and the page's subscriptions,
 * which onCleared drops.
 */
public class BandBaseViewModel extends ViewModel {
    /**
     * One instance per view model; bandClient and bandApi refer to the same object, so state set
     * through one name is seen through the others.
     */
    protected final BandManager bandManager = new BandManager();
    protected final BandManager bandClient = bandManager;
    protected final BandManager bandApi = bandManager;
    /**
     * A process-wide store, so records written here are seen by every page.
     */
    protected final BandDeviceStore deviceRepository = BandDeviceStore.getInstance();

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscription(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void removeSubscription(rx.Subscription subscription) {
        // RxJava 1's remove also unsubscribes the removed subscription.
        subscriptions.remove(subscription);
    }

    @Override
    public void onCleared() {
        // clear() unsubscribes and forgets the children but leaves the composite open, so
        // addSubscription still works afterwards.
        subscriptions.clear();
    }

    public Context getContext() {
        // Returns the application context, which outlives any page.
        return AppContextProvider.getContext();
    }

    public boolean isBleEnabled() {
        // getDefaultAdapter returns null on a device without Bluetooth, which counts as off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** The band's record (a new one for an unknown band). */
    public Observable<BandDevice> loadDevice(String address) {
        return deviceRepository.queryDevice(address);
    }

    /**
     * The band's record, with what the connected band keeps read into it and stored; then again
     * each time the record changes.
     */
    public Observable<BandDevice> loadDeviceInfo(String address) {
        // Each record that queryDevice emits goes through reload, which asks bandManager to
        // refresh it and writes it to the store. The stream then switches to observeDevice, which
        // emits the record and each later change.
        return deviceRepository.queryDevice(address).map(this::reload)
                .flatMap(device -> deviceRepository.observeDevice(address));
    }

    public Observable<BandDevice> loadSettings(String address) {
        return loadDeviceInfo(address);
    }

    /** The band's record, or null when it has none. */
    public Observable<BandDevice> queryDeviceInfo(String address) {
        return deviceRepository.findDevice(address);
    }

    /** The band's record (null for none) now, and again each time it changes. */
    public Observable<BandDevice> observeDeviceInfo(String address) {
        return deviceRepository.observeDevice(address);
    }

    /** The band's record, for its message reminder switches. */
    public Observable<BandDevice> observeNotificationSettings(String address) {
        // The same one-shot query as loadDevice.
        return deviceRepository.queryDevice(address);
    }

    private BandDevice reload(BandDevice device) {
        bandManager.reload(device);
        deviceRepository.updateDeviceInfo(device);
        // Returns the same object, so map() passes it through unchanged.
        return device;
    }

    /** Hands the band's answer on to the page's callback. */
    public static class CallbackWrapper extends BandCallback {
        private final BandCallback callback;

        public CallbackWrapper(BandBaseViewModel owner, BandCallback callback) {
            this(callback);
        }

        public CallbackWrapper(BandCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String deviceId) {
            // With a null callback the wrapper drops the band's answers.
            if (callback != null) {
                callback.onSuccess(deviceId);
            }
        }

        @Override
        public void onFailure(int code) {
            if (callback != null) {
                callback.onFailure(code);
            }
        }
    }

    /** CallbackWrapper under the name the heart rate and message pages use. */
    public static class ForwardingCallback extends CallbackWrapper {
        public ForwardingCallback(BandCallback callback) {
            super(callback);
        }
    }
}
