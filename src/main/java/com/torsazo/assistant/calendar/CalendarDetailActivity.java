/*
 * Shows one calendar event that arrives as JSON, together with its reminder lead time. onCreate
 * parses the intent's "json" extra, then either loads at once or asks for READ_CALENDAR and loads
 * from the permission callback. Loading queries the reminder minutes on the IO scheduler, pairs
 * them with the event, and fills the views on the main scheduler; on error only the event is
 * shown. Every query subscription goes into one CompositeSubscription that onDestroy unsubscribes.
 */
package com.torsazo.assistant.calendar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.HashMap;
import java.util.Map;

import mms.AlarmManager;
import mms.ApiClient;
import mms.CalendarItems;
import rx.subscriptions.CompositeSubscription;
import mms.DateUtils2;
import com.google.gson.Gson;
import mms.Logger;
import rx.Subscriber;
import rx.Subscription;

public class CalendarDetailActivity extends BaseActivity {

  @BindView(R.id.calendar_title)
  TextView calendarTitle;
  @BindView(R.id.location_text)
  TextView location;
  @BindView(R.id.icon_time)
  ImageView iconTime;
  @BindView(R.id.date)
  TextView date;
  @BindView(com.torsazo.log.R.id.time)
  TextView time;
  @BindView(R.id.repeat)
  TextView repeat;
  @BindView(R.id.alarm)
  TextView alarm;
  @BindView(R.id.description)
  TextView description;

  /**
   * Parsed once in onCreate and reused by the permission callback to start the load.
   */
  CalendarItems.EventItemData event;

  CompositeSubscription subscriptions = new CompositeSubscription();

  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    String json = getIntent().getStringExtra("json");
    // If parsing yields no event the activity finishes and returns before any toolbar setup.
    event = new Gson().fromJson(json, CalendarItems.EventItemData.class);
    if (event == null) {
      finish();
      return;
    }

    if (hasCalendarPermission()) {
      loadEvent(event);
    } else {
      requestCalendarPermission();
    }

    assert mToolbar != null;
    mToolbar.setBackgroundColor(getResources().getColor(R.color.bg_calendar_detail));
    setTitle(R.string.calendar_detail);
    mToolbar.setNavigationIcon(R.drawable.ic_close_large);

    // Lets a long description scroll inside its own TextView.
    description.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  private void loadEvent(final CalendarItems.EventItemData event) {
    // The map step keeps the event beside the minutes so onNext can bind both; the query runs on
    // the IO scheduler and the view updates run on the main one.
    Subscription subscription = AlarmManager.queryReminderMinutes(this, event.id).map(
            integer -> makePair(event, integer))
            .subscribeOn(ApiClient.getInstance().ioScheduler()).observeOn(ApiClient.getInstance().mainScheduler())
            .subscribe(new Subscriber<Pair<CalendarItems.EventItemData, Integer>>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
                // Errors are logged and the parsed event is still shown without its reminder.
                Logger.e("CalendarDetailActivity", e.toString());
                bindEvent(event);
              }

              @Override
              public void onNext(Pair<CalendarItems.EventItemData, Integer> eventItemDataIntegerPair) {
                showLoadedEvent(eventItemDataIntegerPair);
              }

              public void showLoadedEvent(Pair<CalendarItems.EventItemData, Integer> eventItemDataIntegerPair) {
                bindEvent(eventItemDataIntegerPair.first);
                showReminder(eventItemDataIntegerPair.second);
              }
            });
    // Held so onDestroy can cancel a query still running and keep its callbacks from touching
    // views of a destroyed activity.
    subscriptions.add(subscription);
  }

  private static Pair<CalendarItems.EventItemData, Integer> makePair(CalendarItems.EventItemData event, Integer integer) {
    return new Pair<>(event, integer);
  }

  @VisibleForTesting
  protected void requestCalendarPermission() {
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR},
        0);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Request code 0 matches requestCalendarPermission; the event loads whatever grantResults
    // holds, and if the query then errors the event is still shown without a reminder.
    if (requestCode == 0) {
      loadEvent(event);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    subscriptions.unsubscribe();
  }

  private void bindEvent(CalendarItems.EventItemData event) {
    if (event != null) {
      calendarTitle.setText(event.title);
      location.setText(event.location == null ? "" : event.location);
      date.setText(DateUtils2.formatDate(event.startTime));
      String timeText = DateUtils2.formatTime(event.startTime) + " - " + DateUtils2.formatTime(event.endTime);
      time.setText(timeText);
      if (event.description != null) {
        description.setText(event.description);
      } else {
        description.setVisibility(View.GONE);
        findViewById(R.id.spacer).setVisibility(View.GONE);
        findViewById(R.id.note).setVisibility(View.GONE);
        findViewById(com.torsazo.log.R.id.line3).setVisibility(View.GONE);
      }

      // The repeat row stays visible only when the rule's FREQ maps to a known label; otherwise it
      // is hidden.
      if (!TextUtils.isEmpty(formatRepeat(event.rrule))) {
        repeat.setText(formatRepeat(event.rrule));
      } else {
        repeat.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Parses an RRULE-style string: "FREQ=WEEKLY;BYDAY=MO" becomes FREQ→WEEKLY and BYDAY→MO, and
   * FREQ yields the weekly label. Parts that don't split into exactly a key and a value are
   * skipped, and a null, empty or FREQ-less rule gives "".
   */
  private String formatRepeat(String rRule) {
    if(TextUtils.isEmpty(rRule)) {
      return "";
    }
    String[] rules = rRule.split(";");
    if (rules.length == 0) {
      return "";
    }
    Map<String, String> map = new HashMap<>(rules.length);
    for(String r : rules) {
      String[] kv = r.split("=");
      if(kv.length == 2) {
        map.put(kv[0], kv[1]);
      }
    }
    return frequencyLabel(map.get("FREQ"));
  }

  private String frequencyLabel(String frequency) {
    if(TextUtils.isEmpty(frequency)) {
      return "";
    }
    // Any value outside the seven listed frequencies gives "", which hides the repeat row.
    switch (frequency) {
      case "SECONDLY":
        return getString(R.string.per_second);
      case "MINUTELY":
        return getString(R.string.per_minute);
      case "HOURLY":
        return getString(R.string.per_hour);
      case "DAILY":
        return getString(R.string.per_day);
      case "WEEKLY":
        return getString(R.string.per_week);
      case "MONTHLY":
        return getString(R.string.per_month);
      case "YEARLY":
        return getString(R.string.per_year);
      default:
        return "";
    }
  }

  private void showReminder(Integer reminderBeforeMinutes) {
    // A null minute count hides the reminder text and its line2 divider; otherwise the count fills
    // the reminder_before_minutes format string.
    if(reminderBeforeMinutes != null) {
      alarm.setText(getString(R.string.reminder_before_minutes, reminderBeforeMinutes));
    } else {
      alarm.setVisibility(View.GONE);
      findViewById(R.id.line2).setVisibility(View.GONE);
    }
  }

  @VisibleForTesting
  protected boolean hasCalendarPermission() {
    int checkResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR);
    return checkResult == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_calenda_detail;
  }

  @Override
  public String getPageName() {
    return "sagenda";
  }

  @Override
  public String getPageId() {
    return "event_detail";
  }
}
