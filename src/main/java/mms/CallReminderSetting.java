/*
 * Pairs the on/off flag with a vibration mode; the constructor always picks continuous vibration,
 * which callers may overwrite through info.
 */
package mms;

import com.lifesense.ble.bean.constant.VibrationMode;

/** Whether the band tells of incoming calls, and how it vibrates for them (info). */
public class CallReminderSetting {
    public boolean enable;
    public VibrationMode info;

    public CallReminderSetting(boolean enable) {
        this.enable = enable;
        this.info = VibrationMode.CONTINUOUS_VIBRATION;
    }
}
