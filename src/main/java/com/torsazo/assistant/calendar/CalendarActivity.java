/*
 * Shows a scrollable timeline of alarms, agenda notes and calendar events from fourteen days
 * before to fourteen days after now, with day and month headers between rows. loadAgenda reads the
 * alarms and agendas tables and a calendar range query on an IO thread, and mergeItems combines
 * them into one list. The list is then sorted on the main thread, handed to CalendarAdapter, and
 * scrolled once toward the requested time. Reloads come from login, permission results, local
 * broadcasts and calendar provider changes; the subscription, observer and receiver are released
 * in onDestroy.
 */
package com.torsazo.assistant.calendar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.ui.alarm.AgendaListActivity;
import com.torsazo.assistant.ui.alarm.AlarmListActivity;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mms.AgendaManager;
import mms.AgendaSchema;
import mms.AlarmManager;
import mms.AlarmSchema;
import mms.ApiClient;
import mms.BaseViewHolder;
import mms.CalendarItems;
import rx.subscriptions.CompositeSubscription;
import mms.Database;
import mms.DateUtils2;
import mms.DividerItemDecoration2;
import mms.ItemSourceProvider;
import com.google.gson.Gson;
import mms.Logger;
import rx.Observable;
import mms.RepeatFormatter;
import mms.ScreenshotUtil;
import mms.ShareDialog;
import rx.Subscriber;
import rx.Subscription;
import mms.Tracker;

public class CalendarActivity extends BaseActivity {

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.empty)
    TextView empty;

    private CalendarAdapter adapter;

    /**
     * Collects each loadAgenda subscription so that onDestroy can unsubscribe all of them at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Registered with LocalBroadcastManager in onCreate: a logout closes the screen, while a login
     * or an agenda or alarm update reloads the whole list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.LOGOUT".equals(action)) {
                finish();
            } else if ("action.LOGIN".equals(action)) {
                loadAgenda();
            } else if ("action.UPDATE_AGENDA".equals(action) ||
                    "action.UPDATE_ALARM".equals(action)) {
                Logger.info("CalendarActivity", "receiver " + action);
                loadAgenda();
            }
        }
    };

    /**
     * Watches the calendar provider's events, including descendant URIs, and reloads on any
     * change, but only while isLoggedIn() returns false; its Handler is built during activity
     * construction, so callbacks arrive on that thread's looper.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (!isLoggedIn()) {
                loadAgenda();
            }
        }
    };

    /**
     * Uses a single view type and derives each row's day and month headers from the row above, so
     * the items must stay sorted by time for the headers to be right.
     */
    class CalendarAdapter extends RecyclerView.Adapter {

        /**
         * Stays null until setItems is first called; getItemCount and getItem treat null as an
         * empty list.
         */
        private List<CalendarItems.AgendaItem> items;
        Calendar calendar = Calendar.getInstance();

        private CalendarAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AgendaHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Returns null instead of throwing for an empty list or an out-of-range position, such as
         * RecyclerView.NO_POSITION (-1) when no row is visible. The scroll listener in onCreate
         * relies on this.
         */
        public CalendarItems.AgendaItem getItem(int position) {
            if (items == null || items.size() == 0) {
                return null;
            } else if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        /**
         * Inflates without attaching the row, since RecyclerView attaches the holder's view
         * itself.
         */
        public AgendaHolder createHolder(ViewGroup parent, int viewType) {
            return new AgendaHolder(LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.row_calendar, parent, false));
        }

        /**
         * Every field the row uses is set again here, because holders are recycled between alarm,
         * agenda, event and marker rows. A field left unset would show the previous item's text,
         * icon, styling or click listener.
         */
        public void bindItem(AgendaHolder holder, int position) {
            final CalendarItems.AgendaItem item = items.get(position);
            holder.icon.setBackground(null);

            // A row shows the week and day header only when its date differs from the row above,
            // and the month title only when its month differs too. For example, rows at 9:00 and
            // 15:00 on one date give the second row no header.
            if (position > 0) {
                final CalendarItems.AgendaItem last = items.get(position - 1);
                if (!DateUtils2.isSameDay(last.getTimeMillis(), item.getTimeMillis())) {
                    holder.week.setText(DateUtils2.weekLabel(item.getTimeMillis()));
                    holder.day.setText(DateUtils2.dayOfMonth(item.getTimeMillis()));
                    holder.top.setVisibility(View.VISIBLE);
                    if (!DateUtils2.isSameMonth(last.getTimeMillis(), item.getTimeMillis())) {
                        holder.month.setVisibility(View.VISIBLE);
                        holder.month.setText(DateUtils2.monthTitle(item.getTimeMillis()));
                    } else {
                        holder.month.setVisibility(View.GONE);
                        holder.month.setText("");
                    }
                } else {
                    holder.week.setText("");
                    holder.day.setText("");
                    holder.top.setVisibility(View.GONE);
                    holder.month.setVisibility(View.GONE);
                    holder.month.setText("");
                }
            } else {
                // The first row always carries the full day and month headers.
                holder.week.setText(DateUtils2.weekLabel(item.getTimeMillis()));
                holder.day.setText(DateUtils2.dayOfMonth(item.getTimeMillis()));
                holder.top.setVisibility(View.VISIBLE);
                holder.month.setVisibility(View.VISIBLE);
                holder.month.setText(DateUtils2.monthTitle(item.getTimeMillis()));
            }

            long now = System.currentTimeMillis();
            // Minutes from now to the item, truncated toward zero by integer division. An item
            // 45.5 minutes ahead gives 45, and one 50 seconds ahead gives 0 and counts as now.
            int mins = (int) ((item.getTimeMillis() - now) / TimeUnit.MINUTES.toMillis(1));
            // Tag ranges: more than 30 minutes past hides it, -30 to -1 shows minutes before (e.g.
            // -12 shows 12), 0 shows now, 1 to 59 shows minutes after, 60 to 119 shows the later
            // text, and 120 or more hides it.
            if (mins < -30) {
                holder.tag.setVisibility(View.GONE);
            } else if (mins < 0) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(holder.itemView.getContext()
                        .getString(R.string.minutes_before, 0 - mins));
            } else if (mins == 0) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(holder.itemView.getContext().getString(R.string.when_now));
            } else if (mins < 60) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(holder.itemView.getContext()
                        .getString(R.string.minutes_after, mins));
            } else if (mins < 120) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(R.string.later);
            } else {
                holder.tag.setVisibility(View.GONE);
            }

            // Resets the time colour before the kind-specific binder runs, since only
            // bindAgendaItem changes it and a recycled holder could keep the overdue colour.
            holder.time.setTextColor(getResources().getColor(R.color.agenda_item_time));
            updateDayStyle(holder, DateUtils2.isSameDay(item.getTimeMillis(), System.currentTimeMillis()));

            // The now marker exists only to give today a header row. Its card is made INVISIBLE,
            // which keeps its space, and the row takes no clicks.
            if (item instanceof CalendarItems.NowMarkerItem) {
                holder.card.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.card.setVisibility(View.VISIBLE);
                if (item instanceof CalendarItems.EventItemData) {
                    bindEventItem((CalendarItems.EventItemData) item, holder);
                } else if (item instanceof CalendarItems.AgendaItemData) {
                    bindAgendaItem((CalendarItems.AgendaItemData) item, holder);
                } else if (item instanceof CalendarItems.AlarmItemData) {
                    bindAlarmItem((CalendarItems.AlarmItemData) item, holder);
                }
            }
        }

        /**
         * Puts a green circle behind the day number only when the header is shown (non-empty day
         * text) and the row is today. Text size and colours switch for today either way.
         */
        private void updateDayStyle(AgendaHolder holder, boolean today) {
            if (!TextUtils.isEmpty(holder.day.getText()) && today) {
                holder.day.setBackground(getResources().getDrawable(R.drawable.btn_shape_circle_green));
            } else {
                holder.day.setBackground(null);
            }
            holder.day.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(
                    today ? R.dimen.common_text_size_l2 : R.dimen.common_text_size_xl));
            holder.day.setTextColor(getResources().getColor(today ? R.color.white : R.color.card_manager_text_color));
            holder.week.setTextColor(getResources().getColor(today ? R.color.light_green : R.color.card_manager_sub_text_color));
        }

        /**
         * The time line shows DateUtils2's range text for the reminder and its repeat settings,
         * coloured as overdue when the reminder moment has already passed.
         */
        private void bindAgendaItem(final CalendarItems.AgendaItemData item, final AgendaHolder holder) {
            holder.content.setText(item.note);
            String time = DateUtils2.formatRange(CalendarActivity.this, item.getTimeMillis(), item
                    .repeatUnit, item.repeatVal);
            holder.time.setText(time);

            if (item.getTimeMillis() < System.currentTimeMillis()) {
                holder.time.setTextColor(getResources().getColor(R.color.agenda_item_time_out));
            } else {
                holder.time.setTextColor(getResources().getColor(R.color.agenda_item_time));
            }

            holder.icon.setImageResource(R.drawable.ic_agenda_list_checked);
            // updateCheckedStyle below replaces this strike-through at once, depending on whether
            // checked equals 1.
            holder.content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            updateCheckedStyle(holder, item.checked == 1);

            // The icon toggles the checked state, while a tap anywhere else on the row opens the
            // agenda list.
            holder.icon.setOnClickListener(view -> onAgendaCheckClick(item, holder, view));

            holder.itemView.setOnClickListener(view -> onAgendaClick(view));
        }

        /**
         * Flips the in-memory flag first so the row restyles immediately, then persists the new
         * state by uuid through AgendaManager.
         */
        private void onAgendaCheckClick(CalendarItems.AgendaItemData item, AgendaHolder holder, View v) {
            item.checked = item.checked == 1 ? 0 : 1;
            updateCheckedStyle(holder, item.checked == 1);
            Tracker.builder().category("sagenda").click().button
                    ("agenda_check").page("calendar_list").track();
            AgendaManager.getInstance().setChecked(item.uuid, item.checked == 1);
        }

        private void onAgendaClick(View v) {
            Tracker.builder().category("sagenda").click().button
                    ("agenda_click").page("calendar_list").track();
            Intent intent = new Intent(CalendarActivity.this, AgendaListActivity.class);
            startActivity(intent);
        }

        /**
         * Clears the strike-through and alpha a recycled agenda row may have left, and drops the
         * icon listener so only the whole row opens the detail screen.
         */
        private void bindEventItem(final CalendarItems.EventItemData item, AgendaHolder holder) {
            calendar.setTimeInMillis(item.startTime);

            if (TextUtils.isEmpty(item.title)) {
                holder.content.setText(R.string.no_title);
            } else {
                holder.content.setText(item.title);
            }

            holder.content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holder.content.setAlpha(1.0f);

            String start = DateUtils2.timeOfDay(item.startTime);
            String end = DateUtils2.timeOfDay(item.endTime);
            // The location gets a leading space only when present, so an event without one ends
            // right after the times.
            String location = TextUtils.isEmpty(item.location) ? "" : " " + item.location;
            // All-day events (allDay == 1) show the all-day label plus location; others show
            // start, a dash, end, then the location.
            String time = (item.allDay == 1) ? getString(R.string.all_day) + location :
                    start + "-" + end + location;

            holder.icon.setBackground(null);
            holder.icon.setImageResource(R.drawable.calendar_icon_blue);
            holder.time.setText(time);

            holder.itemView.setOnClickListener(view -> onEventClick(item, view));
            holder.icon.setOnClickListener(null);
        }

        private void onEventClick(CalendarItems.EventItemData item, View v) {
            Tracker.builder().category("sagenda").click().button
                    ("event_click").page("calendar_list").track();
            openEventDetail(CalendarActivity.this, item);
        }

        /**
         * Checked rows are drawn at half alpha with strike-through and the checked icon.
         * invalidate is called because changing the paint flags alone does not redraw the text.
         */
        private void updateCheckedStyle(AgendaHolder holder, boolean checked) {
            if (checked) {
                holder.icon.setImageResource(R.drawable.ic_agenda_list_checked);
                holder.content.setAlpha(0.5f);
                holder.content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.content.invalidate();
            } else {
                holder.content.setAlpha(1.0f);
                holder.content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                holder.content.invalidate();
                holder.icon.setImageResource(R.drawable.ic_agenda_list_unchecked);
            }
        }

        private void openEventDetail(Context context, CalendarItems.EventItemData item) {
            Gson jsonConverter = new Gson();
            // Sends the whole event to the detail screen as a Gson JSON string under the extra key
            // json.
            context.startActivity(new Intent(context, CalendarDetailActivity.class)
                    .putExtra("json", jsonConverter.toJson(item)));
        }

        @SuppressLint("SetTextI18n")
        private void bindAlarmItem(final CalendarItems.AlarmItemData item, AgendaHolder holder) {
            holder.content.setText(item.tag);
            holder.content.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holder.content.setAlpha(1.0f);
            holder.icon.setImageResource(R.drawable.ic_agenda_list_alarm);
            holder.icon.setOnClickListener(null);

            String repeat = RepeatFormatter.format(CalendarActivity.this,
                    item.repeatDays, getString(R.string.alarm_once));
            String time = "";
            time += DateUtils2.timeOfDay(item.getTimeMillis());
            time += " " + repeat;
            holder.time.setText(time);

            holder.itemView.setOnClickListener(view -> onAlarmClick(view));
        }

        private void onAlarmClick(View v) {
            Tracker.builder().category("sagenda").click().button
                    ("alarm_click").page("calendar_list").track();
            startActivity(new Intent(CalendarActivity.this, AlarmListActivity.class));
        }

        @MainThread
        public final void setItems(List<CalendarItems.AgendaItem> newItems) {
            Collections.sort(newItems, this::compareItems);
            items = newItems;
        }

        /**
         * Orders by whole seconds, so items in the same second compare equal and keep their
         * relative order, since Collections.sort is stable.
         */
        private int compareItems(CalendarItems.AgendaItem e1, CalendarItems.AgendaItem e2) {
            return (int) (e1.getTimeMillis() / 1000 - e2.getTimeMillis() / 1000);
        }
    }

    /**
     * Butterknife binding fills these fields. top is shown or hidden together with the day header,
     * and card holds the item body that the now marker hides.
     */
    static class AgendaHolder extends BaseViewHolder {
        @BindView(R.id.card)
        View card;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.week)
        TextView week;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.tag)
        TextView tag;
        @BindView(R.id.day)
        TextView day;
        @BindView(R.id.top)
        View top;
        @BindView(R.id.month)
        TextView month;

        AgendaHolder(View view) {
            super(view);
        }
    }

    /**
     * The whole screen view that shareScreenshot captures.
     */
    @BindView(R.id.root)
    View root;

    /**
     * Set by the first non-empty load, so later reloads from broadcasts or the observer leave the
     * scroll position alone.
     */
    private boolean initialScrollDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        assert mToolbar != null;
        mToolbar.setBackgroundColor(getResources().getColor(R.color.common_bg_card_white));
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_green);
        if (mTitleTv != null) {
            mTitleTv.setTextColor(getResources().getColor(R.color.black));
        }
        setTitle(R.string.all_agenda);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setHasFixedSize(true);

        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.agenda_list_divider);
        int bgColor = ContextCompat.getColor(this, android.R.color.transparent);
        list.addItemDecoration(new DividerItemDecoration2(0, bgColor, dividerHeight, 0));
        adapter = new CalendarAdapter();
        list.setAdapter(adapter);
        // Keeps the title in step with scrolling by replacing it with the month of the first
        // visible row whenever that row exists.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int p = layoutManager.findFirstVisibleItemPosition();
                CalendarItems.AgendaItem item = adapter.getItem(p);
                if (item != null) {
                    setTitle(DateUtils2.monthTitle(item.getTimeMillis()));
                }
            }
        });

        // The observer and the receiver registered here stay active until onDestroy unregisters
        // them.
        getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, contentObserver);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.LOGIN");
        filter.addAction("action.LOGOUT");
        filter.addAction("action.UPDATE_AGENDA");
        filter.addAction("action.UPDATE_ALARM");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Loads the list once BaseActivity reports a completed login.
     */
    @Override
    public void onLoginSucceeded() {
        super.onLoginSucceeded();
        loadAgenda();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shortcut menu item shares a screenshot, and every other item goes to the base class.
        if (item.getItemId() == R.id.shortcut) {
            Tracker.builder().category("sagenda").click().button
                    ("now_hotkey").page("calendar_list").track();
            shareScreenshot();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void shareScreenshot() {
        // Reads root's drawing cache as a bitmap, stamps it with ScreenshotUtil.watermark and
        // shows it in a ShareDialog. The cache is left enabled afterwards.
        root.setDrawingCacheEnabled(true);
        root.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        Bitmap bmp = root.getDrawingCache();
        new ShareDialog(this, ScreenshotUtil.watermark(this, bmp)).show();
    }

    private void loadAgenda() {
        // The window is fixed at call time, 14 days either side of now; a call at noon on the 15th
        // covers noon on the 1st to noon on the 29th.
        final long start = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(14);
        final long end = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(14);
        // The position extra defaults to now and only steers the first scroll.
        final long position = getIntent().getLongExtra("position", System.currentTimeMillis());
        // zip waits for one emission from each of the three sources. The alarm and agenda
        // emissions serve only as triggers, since their values are replaced by fresh table reads,
        // and the third source supplies the list passed to mergeItems as events.
        Subscription subscription = Observable.zip(
                ItemSourceProvider.getInstance().alarms("").map(list -> alarmsSource(list)),
                ItemSourceProvider.getInstance().agendas("").map(list -> agendasSource(list)),
                AlarmManager.queryInRange(this, start, end),
                (agendaBeen, agendaBeen2, eventItemDatas) -> mergeItems(start, end, agendaBeen, agendaBeen2, eventItemDatas))
                .subscribeOn(ApiClient.schedulers().io())
                .observeOn(ApiClient.schedulers().mainThread())
                .subscribe(new Subscriber<List<CalendarItems.AgendaItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("CalendarActivity", "error load alarm data.", e);
                    }

                    @Override
                    public void onNext(List<CalendarItems.AgendaItem> agendaItems) {
                        Logger.info("CalendarActivity", "success load alarm data.");
                        Collections.sort(agendaItems, (e1, e2) -> compareByTime(e1, e2));
                        // A successful load shows the list and hides the empty view whatever the
                        // result holds.
                        empty.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        adapter.setItems(agendaItems);
                        adapter.notifyDataSetChanged();

                        scrollToNow(agendaItems, position);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Ignores the emitted list and reads the alarms table directly; agendasSource does the same
     * for agendas.
     */
    private List alarmsSource(List list) {
        return queryAlarms();
    }

    private List agendasSource(List list) {
        return queryAgendas();
    }

    /**
     * Flattens enabled alarms (repeating ones expanded per weekday across the window), agendas
     * with a positive time and all events. It then adds a now marker if nothing falls on today,
     * sorts by time and trims the list to the window.
     */
    private List<CalendarItems.AgendaItem> mergeItems(long start, long end, List alarms, List agendas, List events) {
        ArrayList<CalendarItems.AgendaItem> items = new ArrayList<>(agendas.size() + agendas.size() + events
                .size());

        //alarm
        for (AlarmBean alarm : (List<AlarmBean>) alarms) {
            if (alarm.isEnabled()) {
                long timeMillis = alarm.alarmTime;
                // Skips alarms whose time in seconds does not fit an int, which keeps the int
                // casts in compareByTime within range for alarm rows.
                if ((timeMillis / 1000) >= Integer.MAX_VALUE) {
                    continue;
                }

                // Alarms with any repeatDays text are expanded into per-week copies; the rest give
                // a single row at their stored time.
                if (!TextUtils.isEmpty(alarm.repeatDays)) {
                    items.addAll(expandRepeats(alarm, start, end));
                } else {
                    items.add(toAlarmItem(alarm));
                }
            }
        }
        //agenda
        for (AgendaBean agendaBean : (List<AgendaBean>) agendas) {
            // Agendas whose computed time is zero or negative are left out.
            if (toAgendaItem(agendaBean).getTimeMillis() > 0) {
                items.add(toAgendaItem(agendaBean));
            }
        }

        items.addAll(events);

        // add a marker for today when no item falls on it
        boolean nowMarked = false;
        long now = System.currentTimeMillis();

        for (CalendarItems.AgendaItem e : items) {
            if (DateUtils2.isSameDay(e.getTimeMillis(), now)) {
                nowMarked = true;
                break;
            }
        }

        if (!nowMarked) {
            CalendarItems.NowMarkerItem nowMarker = new CalendarItems.NowMarkerItem();
            nowMarker.timeMillis = System.currentTimeMillis();
            items.add(nowMarker);
        }
        // The trim loop below depends on this ascending order.
        Collections.sort(items, (e1, e2) -> compareByTime(e1, e2));

        // keep from the last item before the range up to the last item inside it
        int first = 0;
        // last defaults to the size, so if no item lies in (start, end] everything from first
        // onward is kept.
        int last = items.size();
        // With sorted times start-5, start-1, start+1 and end+1, first ends at 1 and last at 3.
        // The result then holds the rows at start-1 and start+1, keeping only the last row at or
        // before start.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTimeMillis() <= start) {
                first = i;
            } else if (items.get(i).getTimeMillis() <= end) {
                last = i + 1;
            }
        }
        // subList returns a view backed by items, so sorting the result in place later also
        // reorders items.
        return items.subList(first, last);
    }

    /**
     * Compares whole seconds after casting each to int, giving ascending time order.
     */
    private static int compareByTime(CalendarItems.AgendaItem e1, CalendarItems.AgendaItem e2) {
        return (int) (e1.getTimeMillis() / 1000) - (int) (e2.getTimeMillis() / 1000);
    }

    /**
     * Runs once per activity. It scrolls to the first row on the same day as currentTimeMillis,
     * otherwise to the row whose time is nearest to it.
     */
    private void scrollToNow(List<CalendarItems.AgendaItem> calendarItems, long currentTimeMillis) {
        if (initialScrollDone || calendarItems.size() <= 0) {
            return;
        }
        initialScrollDone = true;
        int idx = -1;
        int start = -1;
        // diff holds the time of the nearest row so far, not a distance. Starting at 0 makes the
        // first test compare against the distance to the epoch, which any row near
        // currentTimeMillis beats.
        long diff = 0;

        for (int i = 0; i < calendarItems.size(); i++) {
            final long itemTimeMillis = calendarItems.get(i).getTimeMillis();
            if (DateUtils2.isSameDay(currentTimeMillis, itemTimeMillis)) {
                idx = i;
                break;
            }
            if (Math.abs(currentTimeMillis - itemTimeMillis) < Math.abs(currentTimeMillis - diff)) {
                start = i;
                diff = itemTimeMillis;
            }
        }

        // Index 0 needs no scroll because the list already starts there, and -1 means nothing
        // matched.
        if (idx > 0) {
            list.scrollToPosition(idx);
        } else if (start > 0) {
            list.scrollToPosition(start);
        }
    }

    /**
     * Reads agenda rows whose sync_opt is not 1 into beans. A null cursor gives an empty list, and
     * the cursor is closed once read.
     */
    @NonNull
    private List<AgendaBean> queryAgendas() {
        Database database = ApiClient.database();
        List<AgendaBean> items = new ArrayList<>();
        Cursor c = database.query("agendas",
                AgendaSchema.AgendaColumns.PROJECTION,
                "sync_opt != ?", new String[]{String
                        .valueOf(1)});
        if (c != null) {
            while (c.moveToNext()) {
                items.add(new AgendaBean(c));
            }
        }
        if (c != null) {
            c.close();
        }
        return items;
    }

    @NonNull
    private List<AlarmBean> queryAlarms() {
        Database database = ApiClient.database();
        List<AlarmBean> items = new ArrayList<>();
        Cursor c = database.query("alarms",
                AlarmSchema.AlarmColumns.PROJECTION,
                "sync_opt != ?", new String[]{String
                        .valueOf(1)});
        if (c != null) {
            while (c.moveToNext()) {
                items.add(new AlarmBean(c));
            }
        }
        if (c != null) {
            c.close();
        }
        return items;
    }

    /**
     * Builds a fresh item on each call, so expandRepeats can give every copy its own alarmTime;
     * the numeric id becomes its decimal string.
     */
    public CalendarItems.AlarmItemData toAlarmItem(AlarmBean alarmBean) {
        CalendarItems.AlarmItemData item = new CalendarItems.AlarmItemData();
        item.tag = alarmBean.tag;
        item.alarmTime = alarmBean.alarmTime;
        item.updatedAt = alarmBean.updatedAt;
        item.isActive = alarmBean.isActive;
        item.id = String.valueOf(alarmBean.id);
        item.updatedAt = alarmBean.updatedAt;
        item.repeatDays = alarmBean.repeatDays;
        return item;
    }

    /**
     * Produces one item per listed weekday per week inside [calStart, calEnd], each keeping the
     * alarm's time of day.
     */
    public List<CalendarItems.AlarmItemData> expandRepeats(AlarmBean alarm, long calStart, long calEnd) {
        List<CalendarItems.AlarmItemData> list = new ArrayList<>();
        // expand days of week into calendar items
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.alarmTime);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(calStart);
        // Moves the alarm's time of day onto calStart's date; an alarm at 07:30 with a window
        // starting on the 3rd gives 07:30 on the 3rd.
        calendar.set(Calendar.YEAR, start.get(Calendar.YEAR));
        calendar.set(Calendar.DAY_OF_YEAR, start.get(Calendar.DAY_OF_YEAR));

        // repeatDays is a comma list of Calendar day-of-week numbers, e.g. "2,4" for Monday and
        // Wednesday. Any unparsable piece, such as " 4" or an empty piece after a trailing comma,
        // returns no items at all.
        String[] days = alarm.repeatDays.split(",");
        int[] daysOfWeek = new int[days.length];
        try {
            for (int i = 0; i < daysOfWeek.length; i++) {
                daysOfWeek[i] = Integer.valueOf(days[i]);
            }
        } catch (NumberFormatException e) {
            return list;
        }

        // time anchors the current week, and setting DAY_OF_WEEK moves the calendar within that
        // week. The anchor is therefore restored and advanced 7 days after each pass, and days
        // before calStart in the first week or after calEnd in the last are dropped by the range
        // check.
        for (long time = calendar.getTimeInMillis(); time < calEnd; time = calendar.getTimeInMillis()) {
            for (int day : daysOfWeek) {
                calendar.set(Calendar.DAY_OF_WEEK, day);
                if (calendar.getTimeInMillis() >= calStart && calendar.getTimeInMillis() <= calEnd) {
                    CalendarItems.AlarmItemData item = toAlarmItem(alarm);
                    item.alarmTime = calendar.getTimeInMillis();
                    list.add(item);
                }
            }

            calendar.setTimeInMillis(time);
            calendar.add(Calendar.DAY_OF_YEAR, 7);
        }

        return list;
    }

    /**
     * Copies the bean's fields into a new item; its getTimeMillis is what mergeItems filters and
     * sorts on.
     */
    public CalendarItems.AgendaItemData toAgendaItem(AgendaBean agendaBean) {
        CalendarItems.AgendaItemData item = new CalendarItems.AgendaItemData();
        item.reminderTime = agendaBean.reminderTime;
        item.note = agendaBean.note;
        item.uuid = agendaBean.uuid;
        item.updatedAt = agendaBean.updatedAt;
        item.checked = agendaBean.checked;
        item.derivedUuid = agendaBean.derivedUuid;
        item.repeatUnit = agendaBean.repeatUnit;
        item.repeatVal = agendaBean.repeatVal;
        return item;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // If isLoggedIn() returns true the login flow starts and loading waits for
        // onLoginSucceeded. Otherwise the list loads when READ_CALENDAR is granted, or the empty
        // view shows while the permission is requested.
        if (isLoggedIn()) {
            startLogin();
        } else {
            if (hasCalendarPermission()) {
                empty.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                loadAgenda();
            } else {
                requestCalendarPermission();
                empty.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches requestCalendarPermission, and the reload runs whatever the user
        // chose.
        if (requestCode == 0) {
            loadAgenda();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending loads before releasing the observer and receiver registered in onCreate.
        subscriptions.unsubscribe();
        getContentResolver().unregisterContentObserver(contentObserver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @VisibleForTesting
    protected boolean hasCalendarPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission
                .READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    @VisibleForTesting
    protected void requestCalendarPermission() {
        ActivityCompat.requestPermissions(this, new
                String[]{Manifest.permission.READ_CALENDAR}, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar_list;
    }

    @Override
    public String getPageName() {
        // Returns the same category string the Tracker calls in this screen use.
        return "sagenda";
    }

    @Override
    public String getPageId() {
        // Returns the same page string the Tracker calls in this screen use.
        return "calendar_list";
    }

}
