/*
 * Gives speaker screens the id of their speaker from the launching intent.
 */
package mms;

import android.os.Bundle;

/**
 * Base of the speaker screens: besides the speaker's type (BaseActivity2), its id ("device_id")
 * comes from the intent.
 */
public abstract class DeviceActivity extends BaseActivity2 {
    protected String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so code the base runs during creation already sees it; it is
        // null when the extra is missing.
        deviceId = getIntent().getStringExtra("device_id");
        super.onCreate(savedInstanceState);
    }
}
