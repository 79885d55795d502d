package com.torsazo.assistant.ui.main.device.home;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The speaker's settings pages read the speaker's state and change it. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSettingsTest extends SpeakerPages {

    @Test
    public void deviceInfoShowsTheSpeakerAndRenamesIt() throws Exception {
        DeviceInfoActivity page = open(DeviceInfoActivity.class, new Intent().putExtra("devices", device()));
        await(() -> "1.0.0".equals(text(page, R.id.firmware_version)));
        assertEquals("SNd1", text(page, R.id.device_sn));

        ShellTestSupport.click(page.findViewById(R.id.device_name_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.device_name)).setText("Living room");
        dialog.findViewById(R.id.confirm_action).performClick();
        await(() -> "Living room".equals(text(page, R.id.device_name)));
        assertEquals("Living room", speaker.name);
    }
}
