/*
 * Saves hardware info for the test band, opens the serial-number screen for its MAC, and checks
 * two things: the label carries the serial, and the QR image, once drawn, decodes back to the
 * saved ticket.
 */
package com.torsazo.ticwear.wristband.ui.settings.other;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.ticwear.wristband.BandTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.BandDeviceStore;
import mms.HardwareInfo;
import mms.QrDecoder;
import mms.R;

@RunWith(RobolectricTestRunner.class)
public class SnQrCodeActivityTest {
    @Before
    public void setUp() {
        BandTesting.reset();
    }

    @Test
    public void showsTheBandsSerialNumberAndTicketCode() throws Exception {
        // The hardware is saved before the screen starts, so the stored values exist when it
        // loads.
        HardwareInfo hardware = new HardwareInfo();
        hardware.mac = "e13f805559aa";
        hardware.sn = "TB2018000001";
        hardware.qrTicket = "https://band.assistant.example/t/42";
        BandDeviceStore.saveHardware(hardware);
        SnQrCodeActivity activity = Robolectric.buildActivity(SnQrCodeActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup().get();
        ImageView qr = (ImageView) activity.findViewById(R.id.qr_code_iv);
        // The QR image is set some time after setup returns, so the test waits until a drawable is
        // present.
        BandTesting.waitUntil(() -> qr.getDrawable() != null);

        assertEquals(activity.getString(R.string.band_sn_desc, "TB2018000001"),
                ((TextView) activity.findViewById(R.id.sn_code_tv)).getText().toString());
        // Decoding the bitmap back shows that the image encodes the ticket text itself, not just
        // any picture.
        assertEquals(hardware.qrTicket, QrDecoder.decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
    }
}
