/*
 * A singleton that passes connect and disconnect to BleDeviceManager and turns each state callback
 * into two events on one shared publish subject. A connected state first stores the band as the
 * current device, so listeners that react to the event already find it paired. The subject never
 * completes, so subscribers must unsubscribe to stop receiving events.
 */
package mms;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The band's connection: connects and disconnects through the BLE manager and tells every step
 * to its listeners, as a PairResult (connectObservable) and a BandStateEvent (getEvents, the same
 * stream). A band that connects becomes the paired band.
 */
public class BandConnectManager {
    private static BandConnectManager instance;

    /**
     * The serialized wrapper lets onNext be called from any thread without emissions overlapping.
     */
    private final Subject<Object, Object> events = new SerializedSubject<>(PublishSubject.create());

    public static synchronized BandConnectManager getInstance() {
        if (instance == null) {
            instance = new BandConnectManager();
        }
        return instance;
    }

    public Observable<Object> connectObservable() {
        // Each subscriber is attached straight to the shared subject, so it sees only the events
        // sent after it subscribes; nothing is replayed.
        return Observable.create(subscriber -> events.unsafeSubscribe(subscriber));
    }

    public Observable<Object> getEvents() {
        return connectObservable();
    }

    public boolean isConnected() {
        return BleDeviceManager.getInstance().getManagerStatus()
                == com.lifesense.ble.bean.constant.ManagerStatus.DATA_RECEIVE;
    }

    public void connect(String address) {
        BleDeviceManager.getInstance().connect(MacAddressUtils.normalize(address), this::onStateChanged);
    }

    public void disconnect() {
        BleDeviceManager.getInstance().disconnect(this::onStateChanged);
    }

    /** Disconnects the band if it is the connected one, and forgets it. */
    public void remove(String address) {
        // Only the connected band is disconnected. Removing any other band only deletes its stored
        // record and binding.
        if (MacAddressUtils.normalize(address).equals(BleDeviceManager.getInstance().getConnectedAddress())) {
            disconnect();
        }
        BandDeviceStore.removeDevice(address);
    }

    /** Reads the connected band's description (firmware version ...) into its record again. */
    public void sync(String address) {
        com.lifesense.ble.bean.LsDeviceInfo info =
                BleDeviceManager.getInstance().getDeviceInfo(MacAddressUtils.normalize(address));
        // If the manager has no description for the band, its record is left as it was.
        if (info != null) {
            BandDeviceStore.updateDescription(info);
        }
    }

    /**
     * Each change sends a PairResult and then a BandStateEvent, so a subscriber that filters by
     * type gets one of each per state.
     */
    private void onStateChanged(String address, int state) {
        if (state == BleDeviceManager.STATE_CONNECTED) {
            BandDeviceStore.setCurrentDevice(BleDeviceManager.getInstance().getDeviceInfo(address));
        }
        events.onNext(new PairResult(state, address));
        events.onNext(new BandStateEvent(state));
    }
}
