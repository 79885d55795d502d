/*
 * Shows the time and date carried by the payload, with a note when the place lies in another time
 * zone. onBindData rebuilds the payload's date and time on a device-zone Calendar, prints a label
 * with the time, and compares the whole-hour raw GMT offsets of the device and the payload. If
 * they differ, the date gets a yesterday or tomorrow prefix from getDayOffsetLabel and a note
 * naming the current city and the hour gap.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import mms.BusLine;
import mms.CurrentLocation;
import mms.CurrentTimeData;
import mms.DateUtils2;
import mms.LocationManager;

public class CurrentTimeDataTemplate extends OnlineBaseTemplate<CurrentTimeData, CurrentTimeDataTemplate.ViewHolder> {
    /**
     * The pattern comes from a string resource and is built once, in the constructor.
     */
    private SimpleDateFormat dateFormat;

    public CurrentTimeDataTemplate(@NonNull Context context, @NonNull BusLine payload) {
        super(context, payload);
        dateFormat = new SimpleDateFormat(context.getString(R.string.currenttime_date));
        enableHints();
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.layout_template_currenttime;
    }

    @Override
    protected void onBindData(@NonNull final ViewHolder holder, @NonNull CurrentTimeData data) {
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence month - 1; the fields are set in the device's zone.
        c.set(((CurrentTimeData.DateTime) data.dateTime).year,
                ((CurrentTimeData.DateTime) data.dateTime).month - 1,
                ((CurrentTimeData.DateTime) data.dateTime).day,
                ((CurrentTimeData.DateTime) data.dateTime).hour,
                ((CurrentTimeData.DateTime) data.dateTime).minute,
                ((CurrentTimeData.DateTime) data.dateTime).second);

        Date date = c.getTime();
        String time = data.dateTime.getLabel() + " " + DateUtils2.TIME_FORMAT.format(date);
        holder.timeView.setText(time);

        // Time zone from "GMT" plus the payload's offset text; Java gives GMT for an ID it cannot
        // parse.
        TimeZone tzSelected = TimeZone.getTimeZone("GMT" + data.dateTime.getGmtOffset());
        // Whole hours the device is ahead of the payload's zone, truncated and ignoring daylight
        // saving: a device at +8 and a payload at -5 give 13, a payload at +5:30 gives 2.
        int offsetHours = (TimeZone.getDefault().getRawOffset() - tzSelected.getRawOffset())
                / (60 * 60 * 1000);
        if (offsetHours == 0) {
            String datetime = dateFormat.format(date);
            holder.dateView.setText(datetime);
        } else {
            String datetime = getDayOffsetLabel(c.getTimeInMillis(), offsetHours)
                    + dateFormat.format(date);
            CurrentLocation currentLocation = LocationManager.getInstance().getCurrentLocation();
            String city = currentLocation != null ? currentLocation.city :
                    mContext.getString(R.string.default_city);
            // Positive means the payload's place runs behind the device, so the slow text is used;
            // negative uses the fast text with the gap made positive.
            if (offsetHours > 0) {
                datetime += mContext.getString(R.string.currenttime_timezone_offset_slow, city,
                        offsetHours);
            } else {
                datetime += mContext.getString(R.string.currenttime_timezone_offset_fast, city, Math
                        .abs(offsetHours));
            }
            holder.dateView.setText(datetime);
        }
    }

    /**
     * Compares the day of year of the instant (c2) with the instant moved by offsetHours (c1):
     * 01:00 on day 100 with -2 moves c1 to day 99, a difference of 1, so tomorrow. Across a year
     * end the day gap is large and the year difference decides instead; no change gives an empty
     * label.
     */
    private String getDayOffsetLabel(long timeMillis, int offsetHours) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timeMillis);
        c1.add(Calendar.HOUR_OF_DAY, offsetHours);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(timeMillis);
        switch (c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR)) {
            case -1:
                return mContext.getString(R.string.when_yesterday);
            case 1:
                return mContext.getString(R.string.when_tomorrow);
            default:
                int offsetYears = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
                if (offsetYears < 0) {
                    return mContext.getString(R.string.when_yesterday);
                } else if (offsetYears > 0) {
                    return mContext.getString(R.string.when_tomorrow);
                } else {
                    return "";
                }
        }
    }

    @Override
    public int getShareMode() {
        return 2;
    }

    static class ViewHolder extends OnlineBaseViewHolder {
        @BindView(com.torsazo.log.R.id.time)
        TextView timeView;
        @BindView(R.id.date)
        TextView dateView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
