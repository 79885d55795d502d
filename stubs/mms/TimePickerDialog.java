/*
 * Stand-in for android.app.TimePickerDialog under the mms name: the framework's dialog, which can also
 * take its time from a Calendar.
 */
package mms;

import android.content.Context;

import java.util.Calendar;

public class TimePickerDialog extends android.app.TimePickerDialog {
    public TimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, int hourOfDay,
            int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
    }

    public void updateTime(Calendar calendar) {
        updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }
}
