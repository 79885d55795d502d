/*
 * Lets the user choose a start and end time and returns both to the caller. It reads the "from"
 * and "to" extras into labels. Tapping a label opens a 24-hour TimePickerDialog that starts at
 * that label's current value, and the chosen time is stored as HH:mm. The Finish menu item returns
 * both strings with RESULT_OK. Leaving any other way gives the caller no data, so it keeps its old
 * times.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import mms.BaseActivity;
import com.torsazo.baiding.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mms.Logger;

public class DisturbTimeActivity extends BaseActivity {

    @BindView(R.id.from)
    TextView mFromTimeTv;

    @BindView(R.id.to)
    TextView mToTimeTv;

    /**
     * Holds the caller's "from" extra, which can be null, until a picker selection replaces it
     * with an HH:mm string.
     */
    private String fromTime;

    private String toTime;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.tichome_disturb_mode);
        fromTime = getIntent().getStringExtra("from");
        toTime = getIntent().getStringExtra("to");
        mFromTimeTv.setText(getString(R.string.tichome_disturb_from_time, fromTime));
        mToTimeTv.setText(getString(R.string.tichome_disturb_to_time, toTime));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_text, menu);
        MenuItem item = menu.findItem(R.id.action);
        // The menu's single item is relabelled as the finish action handled in
        // onOptionsItemSelected.
        item.setTitle(R.string.finish);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action) {
            Intent intent = new Intent();
            // Both values are returned even if unchanged. A time the user never picked is returned
            // exactly as it was received.
            intent.putExtra("from", fromTime);
            intent.putExtra("to", toTime);

            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disturb_time;
    }

    @Override
    public String getPageName() {
        return "tichome_disturb_time";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }

    @OnClick
    void onClick(View v) {
        // The tapped view is passed along, and updateTime later uses its id to decide which of the
        // two times to overwrite.
        switch (v.getId()) {
            case R.id.from:
                showTimePicker(v, fromTime);
                break;
            case R.id.to:
                showTimePicker(v, toTime);
                break;
            default:
                break;
        }
    }

    private void updateTime(View view, Calendar calendar) {
        // The same view id that opened the picker selects which field and label receive the new
        // time.
        String formatedTime = formatTime(calendar);
        switch (view.getId()) {
            case R.id.from:
                fromTime = formatedTime;
                mFromTimeTv.setText(getString(R.string.tichome_disturb_from_time, formatedTime));
                break;
            case R.id.to:
                toTime = formatedTime;
                mToTimeTv.setText(getString(R.string.tichome_disturb_to_time, formatedTime));
                break;
            default:
                break;
        }
    }

    private String formatTime(Calendar calendar) {
        // HH is the 0 to 23 hour, so 7:05 pm becomes "19:05", the shape showTimePicker splits back
        // into hour and minute.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return dateFormat.format(calendar.getTimeInMillis());
    }

    private void showTimePicker(final View view, String defaultValue) {
        // This calendar is shared with the listener below: it supplies the picker's start time and
        // then receives the chosen one.
        final Calendar calendar = Calendar.getInstance();
        // For a missing value, or one without a colon such as "7", reading it throws and is
        // caught. The picker then opens at the current hour and minute.
        try {
            // For example, "22:30" gives hour 22 and minute 30.
            String[] values = defaultValue.split(":");
            int hour = Integer.parseInt(values[0]);
            int min = Integer.parseInt(values[1]);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
        } catch (Exception e) {
            Logger.d("DisturbTimeActivity", "Error parse disturb time.", e);
        }

        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Seconds are cleared, though the HH:mm format does not show them.
                calendar.set(Calendar.SECOND, 0);
                updateTime(view, calendar);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
    }
}
