/*
 * Shows the band's alarms, loaded from device settings and sorted by descending index, and lets
 * the user add, open, enable or disable them, and delete them in edit mode. The editing flag
 * drives the menu title, the add button, the delete button and the adapter's mode, all through
 * setEditMode. Each load computes the next free slot index used for new alarms, and
 * refreshEditMenu forces edit mode off when the list is empty.
 */
package com.torsazo.ticwear.wristband.ui.settings.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mms.AlarmAdapter;
import rx.android.schedulers.AndroidSchedulers;
import mms.BandBaseActivity;
import mms.Logger;
import mms.R;
import mms.Reminder;
import mms.ResultCallback;

public class AlarmListActivity extends BandBaseActivity<AlarmListModel> implements AlarmAdapter.Listener {

    private TextView loadingView;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private FloatingActionButton addButton;
    private TextView deleteButton;

    /**
     * Holds the shown alarms and the selection for deletion, and reports clicks and toggles back
     * to this activity as its listener.
     */
    private AlarmAdapter alarmAdapter = new AlarmAdapter();
    private boolean editing;
    /**
     * Recomputed by findFreeIndex on each load and passed to the details screen for a new alarm.
     */
    private int nextIndex = 0;

    public static void start(Context context, String macAddress) {
        Intent intent = new Intent(context, AlarmListActivity.class);
        putMacAddress(intent, macAddress);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_alarm_list);
        bindViews();
        loadAlarms();
    }

    @NonNull
    @Override
    public Class<AlarmListModel> getViewModelClass() {
        return AlarmListModel.class;
    }

    private void bindViews() {
        setTitle(R.string.band_alarm);
        loadingView = (TextView) findViewById(R.id.loading);
        emptyView = (TextView) findViewById(R.id.empty);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        addButton = (FloatingActionButton) findViewById(R.id.add);
        deleteButton = (TextView) findViewById(R.id.delete);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration decoration = new DividerItemDecoration(this,
            DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(alarmAdapter);
        addButton.setOnClickListener(this::onAddClick);
        alarmAdapter.setListener(this);
        deleteButton.setOnClickListener(this::onDeleteClick);
    }

    private void onAddClick(View view) {
        AlarmDetailsActivity.start(this, macAddress, nextIndex, null);
    }

    private void onDeleteClick(View view) {
        deleteSelectedAlarms();
    }

    private void loadAlarms() {
        viewModel.addSubscription(viewModel.loadAlarms(macAddress)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onAlarmsLoaded));
    }

    private void onAlarmsLoaded(List<Reminder> alarms) {
        loadingView.setVisibility(View.GONE);
        // The empty view covers an empty list, while the list itself is shown in either case.
        emptyView.setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The free index and the adapter's data are set before refreshEditMenu, so the menu and
        // add button see the new item count.
        nextIndex = viewModel.findFreeIndex(alarms);
        alarmAdapter.setAlarms(alarms);
        refreshEditMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_save, menu);
        MenuItem item = menu.findItem(R.id.action);
        // Rebuilt whenever setEditMode calls invalidateOptionsMenu; the action is hidden when
        // there are no alarms.
        item.setTitle(editing ? R.string.band_finish : R.string.band_edit);
        item.setVisible(alarmAdapter.getItemCount() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action) {
            setEditMode(!editing);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setEditMode(boolean editMode) {
        editing = editMode;
        invalidateOptionsMenu();
        updateAddButton();
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        alarmAdapter.setEditMode(editMode);
    }

    private void updateAddButton() {
        if (editing) {
            addButton.hide();
        } else {
            addButton.show();
        }
        // At five alarms the add button is hidden even outside edit mode, which matches the five
        // slots findFreeIndex hands out.
        if (alarmAdapter.getItemCount() == 5) {
            addButton.hide();
        }
    }

    private void refreshEditMenu() {
        // An empty list always leaves edit mode; otherwise the current mode is re-applied so the
        // views match the new count.
        if (alarmAdapter.getItemCount() == 0) {
            setEditMode(false);
        } else {
            setEditMode(editing);
        }
    }

    @Override
    public void onAlarmClick(Reminder alarm) {
        if (!checkConnected()) {
            return;
        }
        // The details screen applies the passed index only to a new alarm, so an existing alarm
        // keeps its own index here.
        AlarmDetailsActivity.start(this, macAddress, nextIndex, alarm);
    }

    @Override
    public void onAlarmEnabled(final Reminder alarm) {
        if (!checkConnected()) {
            return;
        }
        showLoading("");
        // Enabling re-sends the alarm through saveAlarm, while disabling below goes through
        // disableAlarm, which also drops it from the stored settings.
        viewModel.saveAlarm(macAddress, alarm, new ResultCallback() {
            @Override
            public void onFailure(int statusCode) {
                super.onFailure(statusCode);
                hideLoading();
                showFailure();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                hideLoading();
            }
        });
    }

    @Override
    public void onAlarmDisabled(Reminder alarm) {
        if (!checkConnected()) {
            return;
        }
        showLoading("");
        viewModel.disableAlarm(macAddress, alarm, new ResultCallback() {
            @Override
            public void onFailure(int statusCode) {
                super.onFailure(statusCode);
                hideLoading();
                showFailure();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                hideLoading();
            }
        });
    }

    private void deleteSelectedAlarms() {
        showLoading("");
        // The selected alarms are disabled one after another; each deleted alarm is logged, and
        // loading is hidden in the completion action.
        viewModel.addSubscription(viewModel.saveAlarmsSequentially(macAddress, alarmAdapter.getSelectedAlarms())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AlarmListActivity::logDeleted,
                AlarmListActivity::logDeleteError,
                this::hideLoading));
    }

    private static void logDeleted(Reminder alarm) {
        Logger.d("AlarmListActivity", "Delete alarm %s", alarm);
    }

    private static void logDeleteError(Throwable error) {
        Logger.e("AlarmListActivity", "Delete alarm error", error);
    }

}
