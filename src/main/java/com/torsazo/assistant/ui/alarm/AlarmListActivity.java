/*
 * Shows the stored alarms as a list ordered by time of day, in a normal mode and an edit mode.
 * loadAlarms reads the local alarms table on a background scheduler and hands the rows to the main
 * thread, where they replace the contents of the alarms list that AlarmAdapter renders. While the
 * screen is open, local broadcasts either patch that list or trigger a reload. In normal mode each
 * row has an on/off switch and a long-press delete menu. In edit mode a row tap opens the detail
 * screen, the row icon asks to delete it, and a delete-all button appears. Deletions and switch
 * changes are applied through AgendaManager.
 */
package com.torsazo.assistant.ui.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import mms.AgendaManager;
import mms.ApiClient;
import rx.subscriptions.CompositeSubscription;
import mms.Database;
import mms.DatabaseContract;
import mms.DateUtils2;
import mms.DividerItemDecoration2;
import rx.functions.Func1;
import mms.ItemSourceProvider;
import mms.Logger;
import mms.RepeatFormatter;
import mms.BaseViewHolder;
import mms.TipDialog;
import rx.Subscriber;
import rx.Subscription;

public class AlarmListActivity extends BaseActivity {
    /**
     * Row holder for item_alarm; AlarmListActivity$AlarmHolder_ViewBinding fills its five view
     * fields by id.
     */
    static class AlarmHolder extends BaseViewHolder {
        AlarmHolder(View itemView) {
            super(itemView);
        }

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.status)
        SwitchButton status;
        @BindView(R.id.next)
        ImageView next;
    }

    /**
     * Renders the activity's alarms list and reads editMode directly, so any change to either must
     * be followed by a notify call on this adapter.
     */
    class AlarmAdapter extends RecyclerView.Adapter {
        // Set while binding so that programmatic switch changes are not treated as user input.
        private boolean binding;

        private AlarmAdapter() {
        }

        @Override
        public AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = getApplicationContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_alarm, parent, false);
            return new AlarmHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlarmHolder h = (AlarmHolder) holder;
            // binding is raised before the switch is touched. A recycled holder still carries the
            // listener from its previous bind, and the setChecked calls below would fire it and
            // toggle the previous row's alarm.
            binding = true;
            final AlarmBean alarmBean = alarms.get(position);
            // isEnabled() drives the colours and the switch state. Disabled rows grey both texts
            // and show the switch off. Enabled rows reset only the title colour and show the
            // switch on.
            if (!alarmBean.isEnabled()) {
                h.title.setTextColor(ContextCompat
                        .getColor(getApplicationContext(), R.color.private_black_50));
                h.subtitle.setTextColor(ContextCompat
                        .getColor(getApplicationContext(), R.color.private_black_50));
                h.status.setChecked(false);
            } else {
                h.title.setTextColor(ContextCompat
                        .getColor(getApplicationContext(), R.color.common_text_primary_black));
                h.status.setChecked(true);
            }
            // The title shows only the time of day from alarmTime; the date, if needed, goes into
            // the subtitle.
            h.title.setText(DateUtils2.TIME_FORMAT.format(new Date(alarmBean.alarmTime)));
            Context context = getApplicationContext();
            String repeatText = RepeatFormatter.format(context,
                    alarmBean.repeatDays, context.getString(R.string.alarm_once));
            // An empty repeatDays marks a one-off alarm, so the subtitle is the tag plus the
            // alarm's date. Otherwise it is the tag plus RepeatFormatter's text for the repeat
            // days, with alarm_once passed as its fallback string.
            if (TextUtils.isEmpty(alarmBean.repeatDays)) {
                h.subtitle.setText(alarmBean.tag + " " + DateUtils2.formatDate(alarmBean.alarmTime));
            } else {
                h.subtitle.setText(alarmBean.tag + " " + repeatText);
            }
            // Both branches set or clear every listener and visibility they touch, because a
            // recycled holder keeps whatever the previous bind left in the other mode.
            if (editMode) {
                h.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteConfirm(alarmBean);
                    }
                });

                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AlarmListActivity.this, AlarmDetailActivity.class);
                        // The alarm travels as a parcelable extra under "params", the same key the
                        // update broadcast reads.
                        intent.putExtra("params", alarmBean);
                        startActivity(intent);
                    }
                });

                // In edit mode the chevron replaces the switch, and long press is cleared, so the
                // popup delete menu appears only in normal mode.
                h.status.setVisibility(View.GONE);
                h.next.setVisibility(View.VISIBLE);
                h.itemView.setOnLongClickListener(null);
                h.icon.setVisibility(View.VISIBLE);
            } else {
                h.icon.setVisibility(View.GONE);
                h.icon.setOnClickListener(null);
                h.itemView.setOnClickListener(null);
                h.status.setVisibility(View.VISIBLE);
                h.next.setVisibility(View.GONE);
                h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showItemPopupMenu(v, alarmBean);
                        return true;
                    }
                });

            }
            // The listener is attached after setChecked, so the initial state set during this bind
            // never reaches it. A user toggle updates isActive in memory (1 or 0) and asks
            // AgendaManager to change the stored alarm.
            h.status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (!binding) {
                        alarmBean.isActive = isChecked ? 1 : 0;
                        setAlarmEnabled(alarmBean, isChecked);
                    }
                }
            });
            // Lowered once all programmatic switch changes for this row are done.
            binding = false;
        }

        @Override
        public int getItemCount() {
            return alarms.size();
        }
    }

    @BindView(R.id.empty)
    View mEmptyView;

    @BindView(R.id.loading)
    View mLoadingView;

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    @BindView(R.id.add)
    FloatingActionButton mAddBtn;

    @BindView(R.id.delete)
    TextView mDeleteAllTv;

    /**
     * Shared by the adapter, the receiver and the delete paths; it is kept sorted with
     * alarmComparator and changed on the main thread.
     */
    private final List<AlarmBean> alarms = new ArrayList<>();

    /**
     * Lets onDestroy unregister only a receiver that was actually registered.
     */
    private boolean receiverRegistered = false;
    private AlarmAdapter adapter;
    /**
     * When true, onLoginSucceeded shows the loading view without starting a query.
     */
    private boolean loadPending = false;
    /**
     * Read by the adapter on every bind and by the options menu for its title.
     */
    private boolean editMode;
    /**
     * Holds load subscriptions so onDestroy can cancel them and stop results arriving after the
     * screen is gone.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Orders alarms by time of day only, ignoring the date, so 07:30 tomorrow sorts before 08:00
     * today.
     */
    private Comparator<AlarmBean> alarmComparator = new Comparator<AlarmBean>() {
        @Override
        public int compare(AlarmBean o1, AlarmBean o2) {
            return compareAlarms(o1, o2);
        }

        public int compareAlarms(AlarmBean o1, AlarmBean o2) {
            return compareTimeOfDay(o1.alarmTime, o2.alarmTime);
        }
    };

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug("AlarmListActivity", "onReceive %s", action);
            if ("action.UPDATE_ALARM".equals(action)) {
                // getParcelableExtra returns null when the intent has no "params" extra, so
                // parameterless update broadcasts, such as those sent by this activity's deletes,
                // change nothing here.
                AlarmBean newAlarm = intent.getParcelableExtra("params");
                if (newAlarm != null) {
                    // Matching relies on AlarmBean.equals. A matching alarm is replaced at the
                    // same index and anything else is appended; the sort below then fixes the
                    // order.
                    if (alarms.contains(newAlarm)) {
                        int index = alarms.indexOf(newAlarm);
                        if (index > -1) {
                            alarms.remove(index);
                            alarms.add(index, newAlarm);
                        }
                    } else {
                        alarms.add(newAlarm);
                    }
                    Collections.sort(alarms, alarmComparator);
                    // A full refresh is used because the sort can move any row.
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                    // The Edit item is hidden while the list is empty, so the menu is rebuilt
                    // after every list change.
                    invalidateOptionsMenu();
                }
            } else if ("action.FINISH_LOAD_DATA".equals(action)) {
                // The whole list is re-queried instead of being patched.
                loadAlarms();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.alarm_title);

        getIntent().getBooleanExtra("params", false);

        // Rows are separated by a transparent gap whose height is agenda_item_margin in pixels.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        Resources res = getResources();
        int dividerHeight = res.getDimensionPixelSize(R.dimen.agenda_item_margin);
        int color = ContextCompat.getColor(this, android.R.color.transparent);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(0, color, dividerHeight, 0));
        // The adapter is attached before any load or broadcast can call its notify methods.
        adapter = new AlarmAdapter();
        mRecyclerView.setAdapter(adapter);

        if (isLoggedIn()) {
            startLogin();
        } else {
            onLoginSucceeded();
        }
    }

    /**
     * Registered with LocalBroadcastManager, so it receives only broadcasts sent inside this app
     * process, on the main thread.
     */
    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.UPDATE_ALARM");
        filter.addAction("action.FINISH_LOAD_DATA");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    public void onLoginSucceeded() {
        if (loadPending) {
            showLoading3();
        } else {
            loadAlarms();
        }
        // The receiver is registered after the first load starts, so a later FINISH_LOAD_DATA
        // starts a fresh load.
        registerUpdateReceiver();
    }

    @OnClick({R.id.add, R.id.delete})
    void onClick(View view) {
        int id = view.getId();
        // Add opens the detail screen with no "params" extra. Delete passes null to
        // showDeleteConfirm, which means delete all.
        if (id == R.id.add) {
            Intent i = new Intent(this, AlarmDetailActivity.class);
            startActivity(i);
        } else if (id == R.id.delete) {
            showDeleteConfirm(null);
        }
    }

    private void loadAlarms() {
        // The loading view is shown until onNext or onError calls updateEmptyState.
        showLoading3();
        // The list that observeItems emits is not used; each emission only triggers a fresh query
        // of the alarms table. The query runs on the background scheduler, and results are
        // delivered on the main thread.
        Subscription subscription = ItemSourceProvider.getInstance().observeItems("")
                .map(new Func1<List<AlarmBean>, List<AlarmBean>>() {
                    @Override
                    public List<AlarmBean> call(List<AlarmBean> list) {
                        Database db = ApiClient.getDatabase();
                        ArrayList<AlarmBean> alarms = new ArrayList<>();
                        // Excludes rows whose sync_opt is 1; the value is bound as the string "1".
                        String[] args = new String[]{String.valueOf(1)};
                        Cursor cursor = db.query("alarms", DatabaseContract.AlarmColumns.ALL_COLUMNS,
                                "sync_opt != ?", args);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                AlarmBean alarm = new AlarmBean(cursor);
                                alarms.add(alarm);
                            }
                        }
                        // The cursor is closed once every row has been turned into an AlarmBean.
                        if (cursor != null) {
                            cursor.close();
                        }
                        return alarms;
                    }
                }).subscribeOn(ApiClient.getSchedulers().background())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(new Subscriber<List<AlarmBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading view is hidden, and the list or empty view
                        // reflects whatever the list held before.
                        Logger.error("AlarmListActivity", "error load alarm data.", e);
                        updateEmptyState();
                    }

                    @Override
                    public void onNext(List<AlarmBean> list) {
                        onAlarmsLoaded(list);
                    }

                    public void onAlarmsLoaded(List<AlarmBean> alarms) {
                        Logger.info("AlarmListActivity", "success load alarm data.");
                        // The contents are replaced in place because the adapter reads this same
                        // final list object.
                        AlarmListActivity.this.alarms.clear();
                        AlarmListActivity.this.alarms.addAll(alarms);
                        Collections.sort(AlarmListActivity.this.alarms, alarmComparator);
                        AlarmListActivity.this.adapter.notifyDataSetChanged();
                        invalidateOptionsMenu();
                        updateEmptyState();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Hides the loading view and shows either the empty view or the list, never both.
     */
    private void updateEmptyState() {
        mLoadingView.setVisibility(View.GONE);
        if (alarms.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both content views so that only the loading indicator shows during a query.
     */
    private void showLoading3() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Switching mode changes the menu title, the add button, the delete-all text and every row's
     * listeners, so every row is rebound.
     */
    private void setEditMode(boolean edit) {
        editMode = edit;
        invalidateOptionsMenu();
        if (editMode) {
            mAddBtn.hide();
        } else {
            mAddBtn.show();
        }
        mDeleteAllTv.setVisibility(editMode ? View.VISIBLE : View.GONE);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running load before its result can touch the destroyed views.
        subscriptions.unsubscribe();
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }
        receiverRegistered = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_text, menu);
        MenuItem item = menu.findItem(R.id.action);
        // The single action item reads Finish in edit mode and Edit otherwise.
        item.setTitle(editMode ? R.string.finish : R.string.edit);
        // Hidden when there are no alarms, so edit mode cannot be entered on an empty list.
        item.setVisible(!alarms.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action) {
            setEditMode(!editMode);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The adapter is not notified here: setEditMode(false) at the end calls notifyDataSetChanged
     * after the list is cleared.
     */
    private void deleteAllAlarms() {
        alarms.clear();
        AgendaManager.getInstance().deleteAllAlarms();
        // The broadcast carries no "params" extra, so this activity's own receiver takes no action
        // on it.
        Intent intent = new Intent("action.UPDATE_ALARM");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        updateEmptyState();
        setEditMode(false);
    }

    private void deleteAlarm(@NonNull AlarmBean alarm) {
        // The index is taken before removal so notifyItemRemoved gets the row's old position; an
        // alarm not in the list gives -1, and no notify is sent.
        int index = alarms.indexOf(alarm);
        alarms.remove(alarm);
        if (index >= 0) {
            adapter.notifyItemRemoved(index);
        }
        AgendaManager.getInstance().deleteAlarm(alarm.uuid);
        Intent intent = new Intent("action.UPDATE_ALARM");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Removing the last alarm shows the empty view and leaves edit mode, since the Edit item
        // is then hidden.
        if (alarms.isEmpty()) {
            updateEmptyState();
            setEditMode(false);
        }
    }

    // A null alarm means all alarms are to be deleted.
    private void showDeleteConfirm(final AlarmBean alarm) {
        // deleteAll only chooses the message; the confirm handler checks alarm again to pick the
        // action.
        final boolean deleteAll = (alarm == null);
        final TipDialog dialog = new TipDialog(this);
        dialog.setMessage(getString(deleteAll ? R.string.confirm_delete_all_alarm : R.string.confirm_delete));
        dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.confirm));
        dialog.setOnDialogClickListener(new TipDialog.DialogClickListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                if (alarm == null) {
                    deleteAllAlarms();
                } else {
                    deleteAlarm(alarm);
                }
                // The dialog is dismissed after the deletion has run.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showItemPopupMenu(View view, final AlarmBean alarm) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.delete, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any item of the delete menu removes this alarm through the same path as the
                // edit-mode confirm, but with no dialog.
                deleteAlarm(alarm);
                return true;
            }
        });
        popupMenu.setGravity(Gravity.TOP | Gravity.END);
        popupMenu.show();
    }

    /**
     * Only the stored alarm is changed; the caller has already updated isActive on the bean.
     */
    private void setAlarmEnabled(AlarmBean alarm, boolean enabled) {
        AgendaManager.getInstance().setAlarmActive(alarm.uuid, enabled);
    }

    // Compares only the time of day: the second time is moved onto the first time's date.
    private int compareTimeOfDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Moves c2 onto c1's year, month and day while keeping its own time. For example, 08:00 on
        // day A against 07:30 on day B becomes 08:00 against 07:30, both on day A, which gives a
        // positive result.
        c2.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));
        // Calendar.compareTo compares the instants in milliseconds and returns -1, 0 or 1.
        return c1.compareTo(c2);
    }

    @Override
    public int getLayoutId() {
        // BaseActivity inflates this layout, which must contain the ids bound above.
        return R.layout.activity_alarm_list;
    }

    @Override
    public String getPageId() {
        return "alarm_list";
    }

    @Override
    public String getPageName() {
        return "alarm";
    }

}
