/*
 * Keeps one JSON record per band in private preferences under the key device.<normalised address>,
 * and the paired band's address under current. find parses the JSON again on every call, so each
 * caller gets its own object. Every write and every removal sends the address on a subject;
 * observeDevice filters that subject and reads the record again. setCurrentDevice and saveHardware
 * create the record when it is missing before they write it.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lifesense.ble.bean.LsDeviceInfo;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The paired band and every band's record (BandDevice), kept as JSON in the "band_devices"
 * preferences under the band's address. The band's pages read a record with queryDevice (a new
 * one for an unknown band), findDevice (null then) or observeDevice (again on each change), and
 * write it back with updateDeviceInfo.
 */
public class BandDeviceStore {
    private static final String PREFS = "band_devices";
    private static final String KEY_CURRENT = "current";
    private static final Gson GSON = new Gson();
    private static BandDeviceStore instance;

    /**
     * Carries only addresses. Observers read preferences again on each emission instead of
     * receiving the record.
     */
    private final Subject<String, String> changes = new SerializedSubject<>(PublishSubject.<String>create());

    public static synchronized BandDeviceStore getInstance() {
        if (instance == null) {
            instance = new BandDeviceStore();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The paired band, or null when none is. */
    public static LsDeviceInfo getCurrentDevice() {
        String address = prefs().getString(KEY_CURRENT, null);
        // If the current address has no record left, the result is null, the same as when no band
        // is paired.
        BandDevice device = address == null ? null : find(address);
        return device == null ? null : device.deviceInfo;
    }

    /** Makes the band the paired one, keeping its description in its record. */
    public static void setCurrentDevice(LsDeviceInfo info) {
        String address = updateDescription(info);
        prefs().edit().putString(KEY_CURRENT, address).apply();
    }

    static String updateDescription(LsDeviceInfo info) {
        // The address is normalised and written back into the info, so the record's key and its
        // stored address always agree.
        String address = MacAddressUtils.normalize(info.getMacAddress());
        BandDevice device = findOrCreate(address);
        device.deviceInfo = info;
        info.setMacAddress(address);
        getInstance().updateDeviceInfo(device);
        return address;
    }

    /** Keeps what the band server told of a band: its record, and its binding. */
    public static void saveHardware(HardwareInfo hardware) {
        String address = MacAddressUtils.normalize(hardware.mac);
        // Writes back an existing record unchanged, or stores a new empty one, so a band known
        // only from the server still gets a record.
        getInstance().updateDeviceInfo(findOrCreate(address));
        BandPreferences.saveBindingInfo(address, new DeviceBindingInfo(hardware.qrTicket, hardware.sn));
    }

    /** Forgets a band: its record, its binding, and that it is the paired one. */
    public static void removeDevice(String mac) {
        String address = MacAddressUtils.normalize(mac);
        SharedPreferences.Editor editor = prefs().edit().remove("device." + address);
        // current is cleared only when it names this band; removing any other band leaves the
        // paired band in place.
        if (address.equals(prefs().getString(KEY_CURRENT, null))) {
            editor.remove(KEY_CURRENT);
        }
        editor.apply();
        BandPreferences.removeBindingInfo(address);
        // observeDevice subscribers for this band then read again and receive null.
        getInstance().changes.onNext(address);
    }

    /**
     * Shares the class lock with updateDeviceInfo, so a read never runs in the middle of a write.
     */
    static synchronized BandDevice find(String mac) {
        String json = prefs().getString("device." + MacAddressUtils.normalize(mac), null);
        return json == null ? null : GSON.fromJson(json, BandDevice.class);
    }

    static BandDevice findOrCreate(String mac) {
        BandDevice device = find(mac);
        if (device == null) {
            device = new BandDevice();
            device.deviceInfo = new LsDeviceInfo();
            device.deviceInfo.setMacAddress(MacAddressUtils.normalize(mac));
        }
        return device;
    }

    /** The band's record; a new, empty one for a band with none. */
    public Observable<BandDevice> queryDevice(String mac) {
        return Observable.create(subscriber -> {
            subscriber.onNext(findOrCreate(mac));
            subscriber.onCompleted();
        });
    }

    /** The band's record, or null for a band with none. */
    public Observable<BandDevice> findDevice(String mac) {
        return Observable.create(subscriber -> {
            subscriber.onNext(find(mac));
            subscriber.onCompleted();
        });
    }

    /** The band's record (null for none) now, and again each time it is written. */
    public Observable<BandDevice> observeDevice(String mac) {
        String address = MacAddressUtils.normalize(mac);
        return Observable.create(subscriber -> {
            // Subscribes to changes before sending the current record, so a write in between is
            // not missed. The observable never completes; callers unsubscribe to stop it.
            subscriber.add(changes.filter(address::equals).subscribe(changed -> subscriber.onNext(find(changed))));
            subscriber.onNext(find(address));
        });
    }

    /** Writes a record (one of this store's BandDevices) back under its band's address. */
    public void updateDeviceInfo(DeviceInfo info) {
        // The argument must be a BandDevice; any other DeviceInfo throws ClassCastException here.
        BandDevice device = (BandDevice) info;
        String address = MacAddressUtils.normalize(device.getAddress());
        synchronized (BandDeviceStore.class) {
            // commit writes synchronously, so the change notice below goes out only after the new
            // JSON can be read.
            prefs().edit().putString("device." + address, GSON.toJson(device)).commit();
        }
        changes.onNext(address);
    }

    /**
     * Insert and update are the same write, so an existing record is overwritten.
     */
    public void insertDeviceInfo(DeviceInfo info) {
        updateDeviceInfo(info);
    }
}
