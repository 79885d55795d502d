/*
 * A debug screen that lets the user override the time and address used by the stream and set a
 * weather alert code, all stored through StreamDebugSettings, and switch three URL flags in
 * StreamDebugSettings and ForumSettings. Setting the time chains two dialogs, a date picker and
 * then a time picker. Both work on one shared Calendar, so the chosen date carries over into the
 * time step. The address is chosen in ChoosePoiActivity and comes back as JSON in
 * onActivityResult. A stored time of 0 and an empty stored address both mean that no override is
 * set.
 */
package com.torsazo.assistant.ui.cardstream;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mms.AddressFormatter;
import mms.CurrentLocation;
import mms.ForumSettings;
import com.google.gson.Gson;
import mms.LocationManager;
import mms.StreamDebugSettings;

public class StreamDebugActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the time that timeView shows and that the pickers start from; a stored value of 0 is
     * replaced with the current time in onCreate.
     */
    private long timeMillis;
    private TextView timeView;
    private TextView addressView;
    private EditText weatherCodeInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.title_stream_debug);
        this.timeMillis = StreamDebugSettings.getDebugTime();
        if (this.timeMillis == 0L) {
            this.timeMillis = System.currentTimeMillis();
        }

        this.addressView = (TextView) this.findViewById(R.id.address);
        // This id comes from com.torsazo.log.R, not from the app's own R class like the other
        // views.
        this.timeView = (TextView) this.findViewById(com.torsazo.log.R.id.time);
        this.weatherCodeInput = (EditText) this.findViewById(R.id.weather_code);
        this.findViewById(R.id.set_time).setOnClickListener(this);
        this.findViewById(R.id.reset_time).setOnClickListener(this);
        this.findViewById(R.id.set_address).setOnClickListener(this);
        this.findViewById(R.id.reset_address).setOnClickListener(this);
        this.findViewById(R.id.set_weather_code).setOnClickListener(this);
        CheckBox urlCheckBox = (CheckBox) this.findViewById(R.id.url_checkbox);
        urlCheckBox.setChecked(StreamDebugSettings.isUrlEnabled());
        // Static method references are enough here, because each handler only writes a settings
        // flag and ignores the button it is given.
        urlCheckBox.setOnCheckedChangeListener(StreamDebugActivity::setUrlEnabled);
        CheckBox forumUrlCheckBox = (CheckBox) this.findViewById(R.id.forum_url_checkbox);
        forumUrlCheckBox.setChecked(ForumSettings.isForumUrlEnabled());
        forumUrlCheckBox.setOnCheckedChangeListener(StreamDebugActivity::setForumUrlEnabled);
        CheckBox ticAssistantUrlCheckBox = (CheckBox) this.findViewById(R.id.tic_assistant_url_checkbox);
        ticAssistantUrlCheckBox.setChecked(StreamDebugSettings.isTicAssistantUrlEnabled());
        ticAssistantUrlCheckBox.setOnCheckedChangeListener(StreamDebugActivity::setTicAssistantUrlEnabled);

        this.updateTimeText();
        this.updateAddressText(StreamDebugSettings.getDebugAddress());
    }

    private static void setUrlEnabled(CompoundButton buttonView, boolean isChecked) {
        StreamDebugSettings.setUrlEnabled(isChecked);
    }

    private static void setForumUrlEnabled(CompoundButton buttonView, boolean isChecked) {
        ForumSettings.setForumUrlEnabled(isChecked);
    }

    private static void setTicAssistantUrlEnabled(CompoundButton buttonView, boolean isChecked) {
        StreamDebugSettings.setTicAssistantUrlEnabled(isChecked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onClick; cancelled results and
        // other request codes are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The extra holds a JSON string that updateAddressText parses as a CurrentLocation;
            // the same string is stored unchanged as the debug address.
            String locationJson = data.getStringExtra("android.intent.extra.RETURN_RESULT");
            this.updateAddressText(locationJson);
            StreamDebugSettings.setDebugAddress(locationJson);
            Toast.makeText(this, R.string.set_address_success, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_time:
                this.showDatePicker();
                break;
            case R.id.reset_time:
                // Writing 0 clears the time override, the same value that onCreate treats as not
                // set.
                StreamDebugSettings.setDebugTime(0L);
                Toast.makeText(this, R.string.reset_time_success, Toast.LENGTH_SHORT).show();
                break;
            case R.id.set_address:
                Intent intent = new Intent(this, ChoosePoiActivity.class);
                this.startActivityForResult(intent, 1);
                break;
            case R.id.reset_address:
                // The empty string clears the override, and passing it to updateAddressText makes
                // the view fall back to the device's current location.
                StreamDebugSettings.setDebugAddress("");
                this.updateAddressText("");
                Toast.makeText(this, R.string.reset_address_success, Toast.LENGTH_SHORT).show();
                break;
            case R.id.set_weather_code:
                // The text is stored as typed, including an empty string.
                String weatherCode = this.weatherCodeInput.getText().toString();
                StreamDebugSettings.setWeatherAlertCode(weatherCode);
                Toast.makeText(this, R.string.set_weather_alert_code_success, Toast.LENGTH_SHORT).show();
        }

    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The calendar starts from timeMillis so both dialogs open on the current override. Fields
        // 1, 2 and 5 are Calendar.YEAR, MONTH (counted from zero) and DAY_OF_MONTH.
        calendar.setTimeInMillis(this.timeMillis);
        (new DatePickerDialog(this, (DatePicker view, int year, int month, int day) -> {
            onDateSet(calendar, view, year, month, day);
        }, calendar.get(1), calendar.get(2), calendar.get(5))).show();
    }

    private void onDateSet(Calendar calendar, DatePicker view, int year, int month, int day) {
        // Changes the same calendar object that showDatePicker created and passes it on, so the
        // time step builds on the chosen date.
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, day);
        this.showTimePicker(calendar);
    }

    /**
     * Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE, and true makes the dialog use a
     * 24-hour clock.
     */
    private void showTimePicker(Calendar calendar) {
        (new TimePickerDialog(this, (TimePicker view, int hourOfDay, int minute) -> {
            this.onTimeSet(calendar, view, hourOfDay, minute);
        }, calendar.get(11), calendar.get(12), true)).show();
    }

    private void onTimeSet(Calendar calendar, TimePicker view, int hourOfDay, int minute) {
        calendar.set(11, hourOfDay);
        calendar.set(12, minute);
        // Sets seconds to zero, so choosing 14:05 stores the chosen day at 14:05:00.
        calendar.set(13, 0);
        this.timeMillis = calendar.getTimeInMillis();
        StreamDebugSettings.setDebugTime(this.timeMillis);
        this.updateTimeText();
        Toast.makeText(this, R.string.set_time_success, Toast.LENGTH_SHORT).show();
    }

    private void updateTimeText() {
        // Shows year, month, day, hours and minutes in 24-hour form, formatted in the device's
        // default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        this.timeView.setText(format.format(new Date(this.timeMillis)));
    }

    private void updateAddressText(String locationJson) {
        CurrentLocation location = null;
        // A null or empty string skips parsing and goes straight to the fallback.
        if (!TextUtils.isEmpty(locationJson)) {
            location = (new Gson()).fromJson(locationJson, CurrentLocation.class);
        }
        // fall back to the current location when no debug address is set
        if (location == null) {
            location = LocationManager.getInstance().getCurrentLocation();
        }

        // If there is neither a debug address nor a current location, addressView keeps whatever
        // text it already had.
        if (location != null) {
            this.addressView.setText(AddressFormatter.from(location).getAddress());
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stream_debug;
    }

    @Override
    public String getPageId() {
        return "stream_debug";
    }

    @Override
    public String getPageName() {
        return "stream";
    }
}
