/*
 * Classifies scanned names with a shared prefix test and then substring tests for each model. Two
 * small stores go with it: an in-memory map of advertised values by address, guarded by its own
 * lock, and the paired device's address and name in private preferences.
 */
package mms;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Earbud model numbers (the "type" extra of the earbud screens) and the name rules that tell the
 * models apart when scanning.
 */
public class TicpodUtils {
    public static final int TYPE_TICPODS = 1;
    public static final int TYPE_SOLO = 2;
    public static final int TYPE_PRO = 3;
    public static final int TYPE_CSR2GEN = 4;

    static final String PREFS = "ticpods";
    static final String KEY_DEVICE_ADDRESS = "key_device_address";
    static final String KEY_DEVICE_NAME = "key_device_name";

    private static final Map<String, String> RECORDS = new HashMap<>();

    /** The classic earbuds: a "TicPods" name that names neither the Solo nor the Pro. */
    public static boolean matchesPair(String name) {
        // Examples: "TicPods Free" is classic, "TicPods Solo" is only Solo, and "TicPods Pro" is
        // only Pro; a name containing both words matches Solo and Pro.
        return isTicpodsName(name) && !matchesSolo(name) && !matchesPro(name);
    }

    public static boolean matchesSolo(String name) {
        return isTicpodsName(name) && name.toLowerCase().contains("solo");
    }

    public static boolean matchesPro(String name) {
        return isTicpodsName(name) && name.toLowerCase().contains("pro");
    }

    static boolean isTicpodsName(String name) {
        // Null or empty names never match; the prefix test ignores case using the default locale.
        return !TextUtils.isEmpty(name) && name.toLowerCase().startsWith("ticpod");
    }

    /** Hex dump of an advertisement payload, two digits a byte. */
    public static String describePayload(byte[] payload) {
        if (payload == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : payload) {
            // Masking with 0xff keeps negative bytes at two digits: {0x0A, -1} gives "0aff", and
            // an empty array gives "".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /** Keeps the model byte an earbud advertised, by address. */
    public static void saveRecord(String mac, String hex) {
        synchronized (RECORDS) {
            // A later value for the same address replaces the earlier one.
            RECORDS.put(mac, hex);
        }
    }

    /** Stores the paired earbuds as the bound device. */
    public static void saveDevice(Context context, BluetoothDevice device) {
        // apply writes in the background; a new device overwrites the stored one.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_DEVICE_ADDRESS, device.getAddress())
                .putString(KEY_DEVICE_NAME, device.getName())
                .apply();
    }
}
