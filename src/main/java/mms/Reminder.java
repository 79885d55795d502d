/*
 * Holds one band alarm's settings in public fields; prepare fills in the defaults the band needs,
 * and toSetting takes a field-by-field copy to send.
 */
package mms;

import com.lifesense.ble.bean.constant.VibrationMode;

import java.util.Locale;

/**
 * One band alarm: its slot on the band (1 to 5), its time, the days it repeats on (RepeatCodec's
 * bits), its tag and how the band vibrates for it.
 */
public class Reminder {
    public int index;
    public int hour;
    public int min;
    public boolean enable;
    public int repeatDay;
    public String reminderContent;
    public VibrationMode vibrationMode;

    /** Fills in what the band needs and the editor leaves unset. */
    public void prepare() {
        // A missing vibration mode becomes continuous vibration and a missing tag becomes an empty
        // string; values already set are kept.
        if (vibrationMode == null) {
            vibrationMode = VibrationMode.CONTINUOUS_VIBRATION;
        }
        if (reminderContent == null) {
            reminderContent = "";
        }
    }

    /** The alarm as it is sent to the band: a copy, so later edits don't change what was sent. */
    public Reminder toSetting() {
        // The copy is shallow: the tag string and the enum are shared, which is harmless because
        // both are immutable.
        Reminder setting = new Reminder();
        setting.index = index;
        setting.hour = hour;
        setting.min = min;
        setting.enable = enable;
        setting.repeatDay = repeatDay;
        setting.reminderContent = reminderContent;
        setting.vibrationMode = vibrationMode;
        return setting;
    }

    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII, and %02d pads the time, so hour 7 and min 5 print as
        // 07:05.
        return String.format(Locale.US, "Reminder{index=%d, %02d:%02d, enable=%b, repeat=%d, tag=%s}",
                index, hour, min, enable, repeatDay, reminderContent);
    }
}
