/*
 * Shows third-party device brands in a two-column grid and lets the user link accounts and open
 * brand or bound-device pages. The presenter loads the list in each onResume and hands it back
 * through showDevices. A brand's bind button starts an OAuth login in BrowserActivity. When a
 * login or the brand page returns RESULT_OK, onActivityResult syncs devices, then broadcasts the
 * bind and reloads the list. After the login with request code 2 it also syncs scenes for the
 * "huanteng" type if that account is linked. Subscriptions live in one CompositeSubscription, and
 * onDestroy clears it and detaches the presenter.
 */
package com.torsazo.assistant.iot;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.data.network.model.AuthInfoItem;
import com.torsazo.assistant.data.network.model.ThirdPartySceneResponse;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;
import com.torsazo.feedback.ui.type.FeedSubListActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mms.AccessibleDeviceContract;
import mms.AccessibleDevicePresenter;
import mms.ApiClient;
import mms.AuthInfoResponse;
import mms.BaseViewHolder;
import mms.BindResult;
import mms.Database;
import mms.DisplayUtils;
import mms.DividerItemDecoration2;
import mms.Logger;
import mms.SessionInfo;
import com.bumptech.glide.Glide;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class AccessibleDeviceListActivity extends BaseActivity implements AccessibleDeviceContract.View2 {
    @BindView(R.id.accessible_device_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.check_binded_device)
    View mGotoBoundDevice;
    @BindView(R.id.feedback)
    View mFeedback;
    @BindView(R.id.rl_support_device)
    RelativeLayout mSupportRl;

    private DeviceAdapter deviceAdapter;

    private AccessibleDeviceContract.Presenter presenter;

    /**
     * Holds the sync subscriptions from onActivityResult so onDestroy can cancel them all at once.
     */
    private CompositeSubscription disposables = new CompositeSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_back_light_green);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(this, R.color.common_bg_card_white)));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mFeedback.setBackgroundResource(R.drawable.ripple_background);
        }
        // The activity passes itself both as the view and as a context-like argument; the
        // presenter is attached and given the session id before any loadDevices call reaches it
        // from onResume.
        presenter = new AccessibleDevicePresenter(this, ApiClient.getRepository(), this, ApiClient.getSchedulers());
        presenter.attach();
        presenter.setSessionId(getSessionId());
        // initViews creates deviceAdapter here, before the first onResume, so showDevices always
        // has an adapter to fill.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the bind states after returning from the login,
        // brand or bound-device screens.
        presenter.loadDevices();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_accessible_device_list;
    }

    @Override
    public String getPageId() {
        return "iot_accessible";
    }

    @Override
    public String getPageName() {
        return "iot";
    }

    private void initViews() {
        setTitle(R.string.title_iot);
        // Vertical scrolling is turned off for this grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        deviceAdapter = new DeviceAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(deviceAdapter);
        // The first argument equals the grid's span count of 2, and both spacing values are 5 dp
        // converted to pixels for this screen.
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(2,
                getResources().getColor(R.color.transparent),
                DisplayUtils.dpToPx(this, 5.0F),
                DisplayUtils.dpToPx(this, 5.0F)));
        mGotoBoundDevice.setOnClickListener(this::onBoundDeviceClick);
        mFeedback.setOnClickListener(this::onFeedbackClick);
        mSupportRl.setOnClickListener(this::onSupportClick);
    }

    private void onBoundDeviceClick(View view) {
        // Only the name is set, to the device-list title; every other field keeps its default, so
        // the bound-device screen receives no brand type.
        AuthInfoItem item = new AuthInfoItem();
        item.name = getString(R.string.title_device_list);
        openBoundDevices(item);
    }

    private void onFeedbackClick(View view) {
        openFeedback();
    }

    private void onSupportClick(View view){
        openSupportDevice();
    }
    private void openSupportDevice(){
        startActivity(new Intent(this,SupportDeviceActivity.class));
    }

    @Override
    public void showDevices(List<AuthInfoItem> items) {
        // Replaces the whole list: clearItems empties it, then addItems appends the new items, and
        // each call notifies the adapter.
        deviceAdapter.clearItems();
        deviceAdapter.addItems(items);
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void sendBindBroadcast() {
        Logger.log("AccessibleDeviceListAct", "notifyBind");
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // for "action.BIND_DEVICE" get it.
        Intent intent = new Intent("action.BIND_DEVICE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending syncs so their callbacks do not toast or reload on a destroyed
        // activity.
        disposables.clear();
        presenter.detach();
    }

    @Override
    public void setPresenter(AccessibleDeviceContract.Presenter presenter) {
    }

    class DeviceAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Filled only through clearItems and addItems, which both notify so the grid redraws.
         */
        private List<AuthInfoItem> items = new ArrayList<>();

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        public void addItems(Collection<? extends AuthInfoItem> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .layout_accessible_device_grid_item,
                    parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            AuthInfoItem item = items.get(position);
            // The click listener is attached anew on every bind, so a recycled row always acts on
            // the item now shown in it.
            holder.itemView.setOnClickListener((v) -> onItemClick(item, v));
            if (item != null) {
                Glide.with(context)
                        .load(item.icon)
                        .into(holder.icon);
                holder.name.setText(item.name);
                // isBind drives three things: the button's selected state, the button text, and
                // whether desc shows the count text or the unbound text.
                holder.isBind.setSelected(item.isBind);
                holder.isBind.setText(item.isBind ? R.string.have_auth : R.string.bind_third_party_account);
                holder.isBind.setOnClickListener((v) -> onBindClick(item, v));
                if (item.isBind) {
                    // The count string is formatted with item.desc as its argument.
                    holder.desc.setText(context.getString(R.string.binded_device_count, item.desc));
                } else {
                    holder.desc.setText(R.string.unbind_device);
                }
            }
        }

        /**
         * A bound brand opens its device list; an unbound one logs a click event with the brand
         * type and opens the brand page with request code 3.
         */
        private void onItemClick(AuthInfoItem item, View view) {
            if (item.isBind) {
                openBoundDevices(item);
            } else {
                trackEventWithProperties("smarthome_phone_click", item.type, null);
                openBrandPage(item);
            }
        }

        private void onBindClick(AuthInfoItem item, View view) {
            // Clicks on the button of an already bound brand do nothing.
            if (!item.isBind) {
                trackEventWithProperties("smarthome_phone_click", item.type, null);
                startOAuth(item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(com.torsazo.baiding.R.id.name)
        TextView name;
        @BindView(com.torsazo.baiding.R.id.desc)
        TextView desc;
        @BindView(com.torsazo.baiding.R.id.is_bind)
        Button isBind;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private String getSessionId() {
        return SessionInfo.getSessionId();
    }

    private void openFeedback() {
        Intent intent = new Intent(this, FeedSubListActivity.class);
        intent.putExtra("wwid", SessionInfo.getWwid());
        intent.putExtra("type", "smarthome");
        startActivity(intent);
    }

    // Request codes: 1 = OAuth login, 2 = OAuth login for huanteng, 3 = brand page
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK starts work. Codes 1, 2 and 3 all sync devices, and code 2 then also
        // starts the scene chain. For example, code 2 adds two subscriptions, while code 3 adds
        // one.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String sessionId = SessionInfo.getSessionId();
            Database database = ApiClient.getRepository();
            if (requestCode == 1
                    || requestCode == 2
                    || requestCode == 3) {
                // The sync runs on the io scheduler and reports on the ui scheduler, because its
                // callbacks show a toast or reload the grid.
                Subscription subscription = database.syncDevices(sessionId, null)
                        .subscribeOn(ApiClient.getSchedulers().io())
                        .observeOn(ApiClient.getSchedulers().ui())
                        .subscribe(this::onBindSucceeded,
                                this::onSyncFailure);
                disposables.add(subscription);
            }
            if (requestCode == 2) {
                Subscription subscription = database.getAuthInfos(getSessionId())
                        .flatMap((Func1<AuthInfoResponse, Observable<ThirdPartySceneResponse>>) (response) -> findHuantengAuth(database, sessionId, response))
                        .subscribeOn(ApiClient.getSchedulers().io())
                        .observeOn(ApiClient.getSchedulers().io())
                        .subscribe(AccessibleDeviceListActivity::logSceneResponse,
                                AccessibleDeviceListActivity::logSyncError);
                disposables.add(subscription);
            }
        }
    }

    private void onBindSucceeded(BindResult result) {
        // Other screens are told about the new binding first, and then this grid reloads to show
        // the updated state.
        sendBindBroadcast();
        presenter.loadDevices();
    }

    private void onSyncFailure(Throwable throwable) {
        Toast.makeText(this, R.string.toast_sync_failure, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the auth list for the first entry whose type is "huanteng" and that is bound, and
     * returns the scene sync for that type. A failed response, or no such entry, returns null.
     */
    private static Observable findHuantengAuth(Database database, String sessionId, AuthInfoResponse response) {
        if (response.isSuccess()) {
            for (AuthInfoItem item : response.authInfos) {
                if (TextUtils.equals("huanteng", item.type) && item.isBind) {
                    return database.syncScenes(sessionId, "huanteng");
                }
            }
        }
        return null;
    }

    private static void logSceneResponse(ThirdPartySceneResponse response) {
        Logger.log("AccessibleDeviceListAct", response.toString());
    }

    private static void logSyncError(Throwable throwable) {
        Logger.logError("AccessibleDeviceListAct", "sync huanteng scene error ", throwable);
    }

    private void startOAuth(AuthInfoItem item) {
        // The login URL carries the session id and the brand type as query values.
        String url = String.format("https://account.example/oauth2/login/url?session_id=%s&type=%s", getSessionId(), item.type);
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", url);
        // The "huanteng" type uses request code 2 so onActivityResult can add the scene sync;
        // every other type uses code 1.
        if (TextUtils.equals(item.type, "huanteng")) {
            startActivityForResult(intent, 2);
        } else {
            startActivityForResult(intent, 1);
        }
    }

    private void openBrandPage(AuthInfoItem item) {
        Intent intent = new Intent(this, ThirdPartyBrandActivity.class);
        // The brand item goes to the next screen under "third_party_brand", the same key
        // openBoundDevices uses.
        intent.putExtra("third_party_brand", item);
        startActivityForResult(intent, 3);
    }

    private void openBoundDevices(AuthInfoItem item) {
        Intent intent = new Intent(this, BoundDeviceListActivity.class);
        intent.putExtra("third_party_brand", item);
        startActivity(intent);
    }
}
