/*
 * Copies the opening intent's "device_type" extra into a field that every speaker screen can read.
 */
package mms;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the screens of one speaker: {@link #deviceType} holds the "device_type" extra they are
 * opened with (0 when absent) and is handed on when they open the next screen.
 */
public abstract class BaseActivity2 extends BaseActivity {

    protected int deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            deviceType = intent.getIntExtra("device_type", 0);
        }
        // Runs after the extra is read, so code reached from the base onCreate already sees
        // deviceType.
        super.onCreate(savedInstanceState);
    }
}
