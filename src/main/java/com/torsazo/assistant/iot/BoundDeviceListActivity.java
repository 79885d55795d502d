/*
 * Shows the IoT devices bound for one third-party brand, read from the Parcelable extra
 * "third_party_brand", and lets the user resync them or open the brand's account screen. onCreate
 * takes the Database from DatabaseProvider and wires the views. Each onResume reloads the list
 * filtered by the brand's type, replaces the adapter contents and saves the result back through
 * the same Database. A sync tap spins the icon and runs syncDevices off the main thread; on
 * success it broadcasts action.IOT_DEVICE_CHANGED and reloads the list. The brand screen is opened
 * with request code 3, and its return finishes this activity.
 */
package com.torsazo.assistant.iot;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.data.network.model.AuthInfoItem;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.baiding.R;

import java.util.List;

import mms.ApiClient;
import mms.BaseActivity2;
import mms.BindResult;
import mms.Database;
import mms.DatabaseProvider;
import mms.DeviceListAdapter;
import mms.DeviceListResult;
import mms.Logger;
import rx.android.schedulers.AndroidSchedulers;
import mms.SessionInfo;
import rx.schedulers.Schedulers;

public class BoundDeviceListActivity extends BaseActivity2 {
    private static final String TAG = "BoundDeviceListActivity";
    private DeviceListAdapter adapter;
    /**
     * Set from the intent in initViews. Its type filters the device list and decides whether the
     * account-bind entry shows, so it must be set before loadBoundDevices runs in onResume.
     */
    private AuthInfoItem brandItem;
    @BindView(R.id.tv_account_bind)
    TextView mAccountBind;
    @BindView(R.id.bind_device_title)
    TextView mBindDeviceTitle;
    @BindView(R.id.binded_device_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_sync)
    View mSyncContainer;
    @BindView(R.id.iv_sync)
    ImageView mSyncIv;
    @BindView(R.id.tv_sync)
    TextView mSyncTv;
    /**
     * Holds the Database from DatabaseProvider; every load, sync and save in this activity goes
     * through it.
     */
    private Database presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_binded_device;
    }

    @Override
    public String getPageName() {
        return "iot";
    }

    @Override
    public String getPageId() {
        return "iot_binded";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = DatabaseProvider.get(this);
        if (this.mToolbar != null) {
            this.mToolbar.setNavigationIcon(R.drawable.ic_back_light_green);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.common_bg_card_white)));
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from device details or the
        // brand screen.
        loadBoundDevices();
    }

    private void initViews() {
        this.brandItem = (AuthInfoItem) getIntent().getParcelableExtra("third_party_brand");
        setTitle(this.brandItem.name);
        // An empty or null type shows the device title and hides the account-bind entry (8 is
        // View.GONE, 0 is View.VISIBLE). A non-empty type shows the entry and leaves the title as
        // the layout has it, until a load result sets it.
        boolean isTypeEmpty = TextUtils.isEmpty(this.brandItem.type);
        if (isTypeEmpty) {
            this.mBindDeviceTitle.setVisibility(View.VISIBLE);
        }
        this.mAccountBind.setVisibility(isTypeEmpty ? 8 : 0);
        this.mAccountBind.setOnClickListener(view -> onAccountBindClick(view));
        // Vertical scrolling is off here and nested scrolling is off below, so the list lays out
        // its items without scrolling itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        this.adapter = new DeviceListAdapter() {
            @Override
            public void onItemClick(DeviceListItem item, int position) {
                BoundDeviceListActivity.this.openDeviceInfo(item);
            }
        };
        this.mRecyclerView.setLayoutManager(layoutManager);
        this.mRecyclerView.setAdapter(this.adapter);
        this.mRecyclerView.setNestedScrollingEnabled(false);
        this.mSyncContainer.setOnClickListener(view -> startSync(view));
    }


    private void onAccountBindClick(View view) {
        openThirdPartyBrand(this.brandItem);
    }

    private void startSync(View v) {
        this.mSyncTv.setText(R.string.sync_start);
        this.mSyncTv.setTextColor(getResources().getColor(R.color.common_text_hint_gray));
        this.mSyncIv.setBackgroundResource(R.drawable.ic_sync_in_progress);
        // The icon makes one full turn every 800 ms at constant speed and repeats without end (-1
        // is infinite, mode 1 restarts). Only onSyncResult or onSyncFailed cancels it.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(this.mSyncIv, "rotation", new float[]{0.0f, 360.0f});
        anim.setRepeatCount(-1);
        anim.setRepeatMode(1);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(800);
        anim.start();
        // The container stays disabled until resetSyncView runs, so a second tap cannot start
        // another sync while one is pending.
        this.mSyncContainer.setEnabled(false);
        // The sync runs on the io scheduler and returns on the main thread, where the views are
        // touched. A thrown error both resets the view and logs.
        this.presenter.syncDevices(SessionInfo.getUserId(), "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onSyncResult(anim, result), e -> {
            onSyncFailed(anim);
            logSyncError(e);
        });
    }

    private void onSyncResult(ObjectAnimator anim, BindResult result) {
        // Only a successful result shows the "done" label and schedules the reset.
        if (result.isSuccess()) {
            // Listeners on the local broadcast manager learn that the device set changed.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.IOT_DEVICE_CHANGED"));
            anim.cancel();
            this.mSyncIv.setRotation(0.0f);
            this.mSyncTv.setText(R.string.sync_done);
            this.mSyncTv.setTextColor(getResources().getColor(R.color.text_color_blue));
            this.mSyncIv.setBackgroundResource(R.drawable.ic_iot_ready);
            // The done state stays for 3000 ms before resetSyncView restores the label and
            // re-enables the container, so taps stay blocked for those three seconds.
            this.mSyncContainer.postDelayed(() -> resetSyncView(), 3000);
            loadBoundDevices();
            return;
        }
        // A result that is not successful logs its message and takes the same reset as a thrown
        // error.
        Logger.log(TAG, "error sync device: " + result.errorMsg);
        onSyncFailed(anim);
    }

    /**
     * Stops the spin and sets the icon upright, then restores the idle label at once, with no
     * delay, unlike the success path.
     */
    private void onSyncFailed(ObjectAnimator anim) {
        anim.cancel();
        this.mSyncIv.setRotation(0.0f);
        resetSyncView();
    }

    private void resetSyncView() {
        this.mSyncTv.setText(R.string.device_sync);
        this.mSyncTv.setTextColor(getResources().getColor(R.color.text_color_blue));
        this.mSyncIv.setBackgroundResource(R.drawable.ic_sync);
        this.mSyncContainer.setEnabled(true);
    }

    private static void logSyncError(Throwable e) {
        Logger.log(TAG, "error sync device", e);
    }

    private void loadBoundDevices() {
        // The brand type filters the user's devices. A failed result or error only logs and leaves
        // the shown list unchanged.
        this.presenter.getDeviceList(SessionInfo.getUserId(), this.brandItem.type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onDeviceListLoaded(result), BoundDeviceListActivity::logLoadError);
    }

    private void onDeviceListLoaded(DeviceListResult listBaseResult) {
        if (listBaseResult.isSuccess()) {
            List<DeviceListItem> list = listBaseResult.getDeviceList();
            // Clearing before adding replaces the whole list, so entries no longer returned
            // disappear. A null or empty list hides the title, and any other list shows it.
            this.adapter.clear();
            this.adapter.addItems(list);
            if (list == null || list.size() <= 0) {
                this.mBindDeviceTitle.setVisibility(View.GONE);
            } else {
                this.mBindDeviceTitle.setVisibility(View.VISIBLE);
            }
            // The received list is then saved as-is through the same Database, and the save's
            // outcome is only logged.
            saveDeviceList(list);
            return;
        }
        Logger.log(TAG, "error get device list: " + listBaseResult.errorMsg);
    }

    private static void logLoadError(Throwable e) {
        Logger.log(TAG, "error get device lsit", e);
    }

    private void saveDeviceList(List<DeviceListItem> deviceItemList) {
        this.presenter.saveDeviceList(deviceItemList).subscribeOn(ApiClient.getInstance().ioScheduler()).observeOn(ApiClient.getInstance().mainScheduler()).subscribe(saved -> onDeviceListSaved(saved), BoundDeviceListActivity::logSaveError);
    }

    private static void onDeviceListSaved(List list) {
        Logger.log(TAG, "success save device list");
    }

    private static void logSaveError(Throwable e) {
        Logger.log(TAG, "error save device list", e);
    }

    private void openThirdPartyBrand(AuthInfoItem brandItem) {
        Intent intent = new Intent(this, ThirdPartyBrandActivity.class);
        intent.putExtra("third_party_brand", brandItem);
        // Request code 3 is matched in onActivityResult.
        startActivityForResult(intent, 3);
    }

    private void openDeviceInfo(Parcelable deviceItem) {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        intent.putExtra("extra_info_device_info", deviceItem);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the brand screen always closes this one. RESULT_OK is passed on to this
        // activity's caller only when the brand screen reported it.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

}
