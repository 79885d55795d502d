/*
 * Shows the band's normalized MAC address, the current device's firmware version, and whether that
 * address is the one BleDeviceManager has connected. All three are read once in onCreate; nothing
 * here refreshes them.
 */
package com.torsazo.ticwear.wristband.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lifesense.ble.bean.LsDeviceInfo;

import mms.BandBaseActivity;
import mms.BleDeviceManager;
import mms.MacAddressUtils;
import mms.R;

/** The paired band's home page: which band it is, its firmware, and whether it is connected. */
public class BandMainHealthActivity extends BandBaseActivity {
    public static void start(Context context, String macAddress) {
        Intent intent = new Intent(context, BandMainHealthActivity.class);
        // The address travels in the intent through the base page's putMacAddress.
        putMacAddress(intent, macAddress);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticwearmirror_activity_band_main);
        setTitle(R.string.ticwearmirror_band_main_title);
        // A missing current device or firmware version shows as empty text.
        LsDeviceInfo device = mms.BandDeviceStore.getCurrentDevice();
        ((TextView) findViewById(R.id.ticwearmirror_band_address)).setText(MacAddressUtils.normalize(macAddress));
        ((TextView) findViewById(R.id.ticwearmirror_band_firmware)).setText(
                device == null || device.getFirmwareVersion() == null ? "" : device.getFirmwareVersion());
        // The page's address is normalized before the comparison; a null connected address makes
        // equals false, which shows as disconnected.
        boolean connected = MacAddressUtils.normalize(macAddress)
                .equals(BleDeviceManager.getInstance().getConnectedAddress());
        ((TextView) findViewById(R.id.ticwearmirror_band_state)).setText(
                connected ? R.string.band_connected : R.string.band_disconnected);
    }
}
