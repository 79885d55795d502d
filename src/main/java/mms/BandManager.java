/*
 * Every setter goes through the private send, which passes a key and a value with the normalised
 * address to BleDeviceManager.send, then posts the result to the main looper. Keys are plain
 * strings, and some carry a suffix: message.<type> and alarm.<index>. Turning off a call or night
 * reminder sends a null value. reload goes the other way: it reads a few keys back into a record,
 * and only for the connected band.
 */
package mms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.bean.constant.HeartRateDetectionMode;
import com.lifesense.ble.bean.constant.MessageType;
import com.lifesense.ble.bean.constant.PedometerScreenMode;
import com.lifesense.ble.bean.constant.PedometerWearingStyles;
import com.lifesense.ble.bean.constant.VibrationMode;

import java.io.File;

/**
 * Sends the band its settings through the BLE manager and answers on the main thread:
 * onSuccess(address) once the connected band took a setting, onFailure(NOT_CONNECTED) when that
 * band is not connected. Statically, the paired band under the names the pairing pages use.
 */
public class BandManager {
    /**
     * The only failure code send reports; every refused send maps to it.
     */
    public static final int NOT_CONNECTED = 1;

    /**
     * All sends share one handler, so release can drop every pending answer at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static LsDeviceInfo getDeviceInfo() {
        return BandDeviceStore.getCurrentDevice();
    }

    public static void setHardwear(HardwearInfo hardwear) {
        BandDeviceStore.saveHardware(hardwear);
    }

    public void setHeartRateMode(String address, HeartRateDetectionMode mode, BandCallback callback) {
        send(address, "heart_rate", mode, callback);
    }

    public void setMessageReminder(String address, boolean enable, MessageType type, BandCallback callback) {
        send(address, "message." + type, enable, callback);
    }

    public void setCallReminder(String address, boolean enable, VibrationMode vibration, BandCallback callback) {
        // A turned-off reminder sends null instead of the vibration mode. For example, enable
        // false with any vibration sends the value null.
        send(address, "call", enable ? vibration : null, callback);
    }

    public void setNightMode(String address, boolean open, String quietHours, BandCallback callback) {
        send(address, "night_mode", open ? quietHours : null, callback);
    }

    public void setWearingStyle(String address, PedometerWearingStyles style, BandCallback callback) {
        send(address, "wearing_style", style, callback);
    }

    public void setScreenMode(String address, PedometerScreenMode mode, BandCallback callback) {
        send(address, "screen_mode", mode, callback);
    }

    public void setPages(String address, String pages, BandCallback callback) {
        send(address, "pages", pages, callback);
    }

    public void setSedentary(String address, com.lifesense.ble.bean.PedometerSedentaryInfo info,
            BandCallback callback) {
        send(address, "sedentary", info, callback);
    }

    /** Sends an alarm (Reminder.toSetting) into its slot. */
    public void send(String address, Reminder alarm, BandCallback callback) {
        // Each alarm slot has its own key, so slots are overwritten separately; for example, index
        // 2 becomes alarm.2.
        send(address, "alarm." + alarm.index, alarm, callback);
    }

    /** Which kinds of phone message are forwarded to the band: kept on the phone. */
    public void saveMessageConfig(String address, boolean enable, MessageConfig config) {
        // Stored only on the phone, per band and type, under <normalised address>.<type>; nothing
        // is sent to the band.
        AppContextProvider.getContext().getSharedPreferences("band_messages", Context.MODE_PRIVATE).edit()
                .putBoolean(MacAddressUtils.normalize(address) + "." + config.type, enable).apply();
    }

    public void upgrade(String address, File firmware, DeviceUpgradeListener listener) {
        BleDeviceManager.getInstance().upgrade(MacAddressUtils.normalize(address), firmware, listener);
    }

    /** Reads what the connected band keeps into its record; a band not connected leaves it. */
    public BandDevice reload(BandDevice device) {
        BleDeviceManager manager = BleDeviceManager.getInstance();
        String address = MacAddressUtils.normalize(device.getAddress());
        // Any band other than the connected one is returned untouched, old description included.
        if (!address.equals(manager.getConnectedAddress())) {
            return device;
        }
        device.deviceInfo = manager.getDeviceInfo(address);
        Object value = manager.read(address, "heart_rate");
        // A null read keeps the record's earlier value instead of clearing it.
        if (value != null) {
            device.hrDetectionMode = (HeartRateDetectionMode) value;
        }
        value = manager.read(address, "wearing_style");
        if (value != null) {
            device.wearingStyle = (PedometerWearingStyles) value;
        }
        value = manager.read(address, "screen_mode");
        if (value != null) {
            device.screenMode = (PedometerScreenMode) value;
        }
        return device;
    }

    /** Drops the answers not yet handed on. */
    public void release() {
        // After release, the callbacks of sends already made never run.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void send(String address, String key, Object value, BandCallback callback) {
        String normalized = MacAddressUtils.normalize(address);
        // The send result is taken synchronously; only the callback waits for the main thread.
        boolean taken = BleDeviceManager.getInstance().send(normalized, key, value);
        mainHandler.post(() -> {
            if (taken) {
                callback.onSuccess(normalized);
            } else {
                callback.onFailure(NOT_CONNECTED);
            }
        });
    }
}
