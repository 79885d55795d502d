/*
 * Shows the signed-in user's bound devices in a vertical list and lets the user start a device
 * sync. The list is fetched again on every resume on the io scheduler and applied on the main
 * thread. Tapping a row opens DeviceInfoActivity and remembers the row, so an OK result can
 * replace only that row. The sync control spins its icon and disables itself while syncDevices
 * runs. On success it broadcasts a change, shows a done state for 3 s and reloads the list. Every
 * Rx subscription goes into one CompositeSubscription, which onDestroyView clears along with the
 * animator and the view bindings.
 */
package com.torsazo.assistant.iot;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.baiding.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mms.AppContextProvider;
import mms.BindResult;
import mms.Database;
import mms.DatabaseFactory;
import mms.DeviceAdapter;
import mms.DeviceListResult;
import rx.android.schedulers.AndroidSchedulers;
import mms.ApiClient;
import rx.subscriptions.CompositeSubscription;
import mms.Logger;
import rx.Observable;
import mms.SessionInfo;
import rx.schedulers.Schedulers;
import rx.Subscription;

public class DeviceFragment extends Fragment {
    private static final String TAG = "DeviceFragment";
    @BindView(R.id.iv_sync)
    ImageView mSyncIv;
    @BindView(R.id.tv_sync)
    TextView mSyncTv;
    @BindView(R.id.ll_sync)
    View mSyncContainer;
    @BindView(R.id.binded_device_list)
    RecyclerView mRecyclerView;
    /**
     * Row index of the last tapped item; -1 means none yet, and onActivityResult ignores results
     * while it is -1. It is not reset after a result is applied.
     */
    private int clickedPosition = -1;
    private DeviceAdapter adapter;
    /**
     * Application-wide context taken when the fragment is constructed; it backs the database and
     * the layout manager.
     */
    private Context context = AppContextProvider.get();
    private Database deviceService;
    /**
     * Holds the sync, list-load and reset-timer subscriptions. clear() in onDestroyView
     * unsubscribes them but keeps the container usable, so a recreated view can add new ones.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Unbinder unbinder;
    /**
     * Kept only so onDestroyView can stop a spin that is still running.
     */
    private ObjectAnimator syncAnimator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before any view or resume code calls it.
        deviceService = DatabaseFactory.create(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        // The returned Unbinder is kept so onDestroyView can null the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume picks up changes made on other screens, not only the single row
        // patched by onActivityResult.
        loadDeviceList();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);
        adapter = new DeviceAdapter() {
            @Override
            public void onItemClick(DeviceListItem item, int position) {
                // The position is stored before launching so the returned item can be put back in
                // the same row.
                clickedPosition = position;
                Intent intent = new Intent(DeviceFragment.this.getContext(), DeviceInfoActivity.class);
                intent.putExtra("extra_info_device_info", item);
                // Request code 256 is the one onActivityResult checks for.
                DeviceFragment.this.startActivityForResult(intent, 256);
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // With nested scrolling off, the list does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        mSyncContainer.setOnClickListener((v) -> startSync(v));
    }

    private void startSync(View view) {
        mSyncTv.setText(R.string.sync_start);
        mSyncTv.setTextColor(getResources().getColor(R.color.common_text_hint_gray));
        mSyncIv.setBackgroundResource(R.drawable.ic_sync_in_progress);
        // One full turn every 800 ms, repeating until the sync ends or the view is destroyed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSyncIv, "rotation", 0f, 360f);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(800);
        animator.start();
        syncAnimator = animator;

        // Blocks a second sync while one runs; only resetSyncText re-enables it, after a failure
        // or after the done delay.
        mSyncContainer.setEnabled(false);

        Subscription subscription = deviceService
                .syncDevices(SessionInfo.getUserId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> onSyncResult(animator, result),
                        (error) -> {
                            // A thrown error is logged and then handled the same way as an
                            // unsuccessful result.
                            logSyncError(error);
                            onSyncFailed(animator);
                        });
        subscriptions.add(subscription);
    }

    /**
     * On success it tells other screens the device set changed, stops the spinner and shows the
     * done state. It then reloads the list. On failure it logs and returns to the idle state.
     */
    private void onSyncResult(ObjectAnimator animator, BindResult result) {
        if (result.isSuccess()) {
            LocalBroadcastManager.getInstance(AppContextProvider.get())
                    .sendBroadcast(new Intent("action.IOT_DEVICE_CHANGED"));

            animator.cancel();
            mSyncIv.setRotation(0);
            mSyncTv.setText(R.string.sync_done);
            mSyncTv.setTextColor(getResources().getColor(R.color.text_color_blue));
            mSyncIv.setBackgroundResource(R.drawable.ic_iot_ready);

            // The container stays disabled through the 3 s done state, so a new sync cannot start
            // until the timer resets it.
            resetSyncTextDelayed();

            // Reloads the list so newly synced devices appear.
            loadDeviceList();
        } else {
            Logger.e(TAG, "error sync device: " + result.errorMsg);
            onSyncFailed(animator);
        }
    }

    /**
     * Goes straight back to idle with no done state; 0L only fills resetSyncText's unused
     * parameter.
     */
    private void onSyncFailed(ObjectAnimator animator) {
        animator.cancel();
        mSyncIv.setRotation(0);
        resetSyncText(0L);
    }

    private static void logSyncError(Throwable error) {
        Logger.e(TAG, "error sync device", error);
    }

    private void resetSyncTextDelayed() {
        // Emits once after 3000 ms and is observed on the main thread. It is tracked in
        // subscriptions, so a destroyed view cancels it before it touches unbound fields.
        Subscription subscription = Observable.timer(
                3000L, TimeUnit.MILLISECONDS)
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe((result) -> resetSyncText(result),
                        (error) -> logResetSyncError(error));
        subscriptions.add(subscription);
    }

    /**
     * The Long parameter only matches the timer's emission and is ignored. This is the one place
     * that re-enables the sync container.
     */
    private void resetSyncText(Long ignore) {
        mSyncTv.setText(R.string.device_sync);
        mSyncTv.setTextColor(getResources().getColor(R.color.text_color_blue));
        mSyncIv.setBackgroundResource(R.drawable.ic_sync);
        mSyncContainer.setEnabled(true);
    }

    private static void logResetSyncError(Throwable error) {
        Logger.e(TAG, "error reset sync text", error);
    }

    private void loadDeviceList() {
        Subscription subscription = deviceService.getDeviceList(SessionInfo.getUserId(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> onDeviceListResult(result),
                        (error) -> logDeviceListError(error));
        subscriptions.add(subscription);
    }

    private void onDeviceListResult(DeviceListResult result) {
        if (result.isSuccess()) {
            List<DeviceListItem> items = result.getDevices();
            // Clearing first and then setting replaces the whole list. On failure the list already
            // shown is left as is.
            adapter.clear();
            adapter.setItems(items);
        } else {
            Logger.e(TAG, "error get device list: " + result.errorMsg);
        }
    }

    private static void logDeviceListError(Throwable error) {
        Logger.e(TAG, "error get device list", error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled detail screen leaves the list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 256) {
            DeviceListItem item = data.getParcelableExtra("extra_info_device_info");
            // Nothing to apply without a returned item or a remembered row.
            if (item == null || clickedPosition == -1) {
                return;
            }
            adapter.updateItem(clickedPosition, item);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator repeats forever, so it must be cancelled or it keeps driving a view that is
        // being torn down.
        if (syncAnimator != null) {
            syncAnimator.cancel();
            syncAnimator = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Clearing here stops pending callbacks from running against the view fields that unbind
        // has just nulled.
        subscriptions.clear();
    }
}
