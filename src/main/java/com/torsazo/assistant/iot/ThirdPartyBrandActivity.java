/*
 * Shows one third-party smart-home brand passed in the intent, loads its detail (skill
 * description, voice commands, supported devices) from the API, and lets the user link or unlink
 * an account. The brandInfo.isBind flag drives both the button label and the path handleBindAction
 * takes; setBound keeps that flag, the label, a local broadcast and the activity result in step.
 * Linking runs through a login page in BrowserActivity whose RESULT_OK marks the brand bound,
 * while unlinking goes through a confirm dialog and a revoke request. Both request subscriptions
 * are kept in one CompositeSubscription and dropped in onDestroy.
 */
package com.torsazo.assistant.iot;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.data.network.model.AuthInfoItem;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.widget.ExpandTextView;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.ApiClient;
import mms.BaseViewHolder;
import mms.BindResult;
import mms.BrandDetail;
import rx.subscriptions.CompositeSubscription;
import mms.ConfirmDialog;
import mms.DisplayUtils;
import com.bumptech.glide.Glide;
import mms.Logger;
import mms.SessionInfo;
import rx.Subscriber;
import rx.Subscription;

public class ThirdPartyBrandActivity extends BaseActivity {
    @BindView(R.id.iv_brand_logo)
    ImageView mBrandLogo;
    @BindView(R.id.tv_brand_name)
    TextView mBrandName;
    @BindView(R.id.tv_brand_firm)
    TextView mBrandFirm;
    @BindView(R.id.is_bind)
    Button mBindBt;
    @BindView(R.id.voice_command_list)
    RecyclerView mVoiceCommandList;
    @BindView(R.id.expand_text)
    ExpandTextView mExpandText;
    @BindView(R.id.support_device_list)
    RecyclerView mDeviceList;

    /**
     * Parcel from the launching intent; its isBind field is updated in place as the binding state
     * changes.
     */
    private AuthInfoItem brandInfo;
    /**
     * Holds the in-flight API calls so onDestroy can cancel them all at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The view fields are read right after this call, so super.onCreate must leave them bound.
        super.onCreate(savedInstanceState);
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_back_light_green);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(this, R.color.common_bg_card_white)));
        }
        brandInfo = (AuthInfoItem) getIntent().getParcelableExtra(
                "third_party_brand");
        // Everything below needs the brand; without it no request is made and no click listener is
        // set, which is why handleBindAction can use brandInfo without a null check.
        if (brandInfo != null) {
            if (!TextUtils.isEmpty(brandInfo.name)) {
                setTitle(brandInfo.name);
                mBrandName.setText(brandInfo.name);
            }
            mBrandFirm.setText(brandInfo.firm);
            Glide.with(this).load(brandInfo.icon).into(mBrandLogo);
            mBindBt.setSelected(false);
            mBindBt.setText(brandInfo.isBind ? R.string.device_unbind : R.string.bind_third_party_account);
            mBindBt.setOnClickListener(this::onBindClick);
            String sessionId = SessionInfo.getSessionId();
            // Loads the detail off the main thread and delivers it on the main scheduler, where
            // the views may be touched; the loading indicator starts in onStart and is removed by
            // onNext or onError, since onCompleted does nothing.
            Subscription subscription = ApiClient.api()
                    .getBrandDetail(sessionId, brandInfo.type)
                    .subscribeOn(ApiClient.schedulers().backgroundScheduler())
                    .observeOn(ApiClient.schedulers().mainScheduler())
                    .subscribe(new Subscriber<BrandDetail>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading();
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                        }

                        @Override
                        public void onNext(BrandDetail detail) {
                            dismissLoading();
                            setDescription(detail.skill);
                            List<String> voiceCommands = detail.voiceCommands;
                            // Null or empty sections are skipped, leaving that RecyclerView
                            // without an adapter.
                            if (voiceCommands != null && voiceCommands.size() > 0) {
                                setupVoiceCommands(voiceCommands);
                            }
                            List<BrandDetail.BrandSupportItem> brandSupportItems = detail.supportDevice;
                            if (brandSupportItems != null && brandSupportItems.size() > 0) {
                                setupDeviceList(brandSupportItems);
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    private void onBindClick(View v) {
        handleBindAction();
    }

    private void setupVoiceCommands(List<String> voiceCommands) {
        // Two rows laid out horizontally; nested scrolling is turned off so this inner list does
        // not drive nested scrolling of the surrounding page.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.HORIZONTAL);
        mVoiceCommandList.setLayoutManager(layoutManager);
        mVoiceCommandList.setAdapter(new VoiceCommandAdapter(voiceCommands));
        mVoiceCommandList.setNestedScrollingEnabled(false);
        mVoiceCommandList.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 8dp converted to pixels once, when the decoration is built.
            int spacing = DisplayUtils.dpToPx(ThirdPartyBrandActivity.this, 8f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                int count = parent.getAdapter().getItemCount();
                // Adds spacing only at the ends of the strip: a single item gets spacing on both
                // sides; otherwise positions 0 and 1 get left spacing and the last two get right
                // spacing. For count 5, positions 0 and 1 get left, 3 and 4 get right, and 2 is
                // left unchanged; for count 2 the first branch wins, so neither item gets right
                // spacing.
                if (count > 0) {
                    if (count == 1) {
                        outRect.set(spacing, 0, spacing, 0);
                    } else {
                        if (position == 0 || position == 1) {
                            outRect.set(spacing, 0, 0, 0);
                        } else if (position == count - 1 || position == count - 2) {
                            outRect.set(0, 0, spacing, 0);
                        }
                    }
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                c.drawColor(getResources().getColor(android.R.color.transparent));
            }
        });
    }

    private void setDescription(String text) {
        mExpandText.setContentText(text);
    }

    /**
     * Supported-device rows are shown flat under their type headings via BrandAdapter, with nested
     * scrolling off here as well.
     */
    private void setupDeviceList(List<BrandDetail.BrandSupportItem> deviceList) {
        mDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mDeviceList.setAdapter(new BrandAdapter(deviceList));
        mDeviceList.setNestedScrollingEnabled(false);
    }

    /**
     * A bound brand asks for confirmation before revoking; an unbound brand opens the account
     * login page for this session and brand type. The request code is 2 for type "huanteng" and 1
     * otherwise, but onActivityResult ignores it, so both are handled alike.
     */
    private void handleBindAction() {
        String sessionId = SessionInfo.getSessionId();
        if (brandInfo.isBind) {
            ConfirmDialog dialog = new ConfirmDialog(this, R.style.Dialog);
            dialog.setMessage(String.format(getString(R.string.smart_home_delete_message), brandInfo.name));
            dialog.confirmButton.setOnClickListener((v) -> revokeAuth(sessionId, dialog, v));
            dialog.cancelButton.setOnClickListener((v) -> confirmUnbind(dialog, v));
            dialog.show();
        } else {
            String url = String.format("https://account.example/oauth2/login/url?"
                    + "session_id=%s&type=%s", sessionId, brandInfo.type);
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("url", url);
            if (TextUtils.equals(brandInfo.type, "huanteng")) {
                startActivityForResult(intent, 2);
            } else {
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * The dialog closes at once, without waiting for the response; the outcome arrives later on
     * the main scheduler through onRevokeResult or logRevokeError.
     */
    private void revokeAuth(String sessionId, ConfirmDialog dialog, View v) {
        Subscription subscription = ApiClient.api()
                .revokeBrandAuth(sessionId, brandInfo.type)
                .subscribeOn(ApiClient.schedulers().backgroundScheduler())
                .observeOn(ApiClient.schedulers().mainScheduler())
                .subscribe(this::onRevokeResult, ThirdPartyBrandActivity::logRevokeError);
        subscriptions.add(subscription);
        dialog.dismiss();
    }

    private void onRevokeResult(BindResult result) {
        // Only a successful result flips the brand to unbound; a failure is just logged and the
        // button keeps its unbind label.
        if (result.isSuccess()) {
            Logger.log("ThirdPartyBrandActivity", "revoke success: " + result.status);
            setBound(false);
        } else {
            Logger.log("ThirdPartyBrandActivity", "revoke error: " + result.status);
        }
    }

    private static void logRevokeError(Throwable e) {
        Logger.logError("ThirdPartyBrandActivity", "error revoke", e);
    }

    private void confirmUnbind(ConfirmDialog dialog, View view) {
        setBound(true);
        dialog.dismiss();
    }

    private void sendUnbindBroadcast() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.UNBIND_DEVICE"));
    }

    private void sendBindBroadcast() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.BIND_DEVICE"));
    }

    /**
     * Single place that changes the bind state: it updates brandInfo and the button text,
     * broadcasts action.BIND_DEVICE or action.UNBIND_DEVICE to local receivers, and sets RESULT_OK
     * or RESULT_CANCELED so the caller learns the final state when this activity finishes; a later
     * call overwrites an earlier result.
     */
    private void setBound(boolean isBound) {
        brandInfo.isBind = isBound;
        mBindBt.setText(isBound ? R.string.device_unbind : R.string.bind_third_party_account);
        if (isBound) {
            sendBindBroadcast();
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
            sendUnbindBroadcast();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_party_brand;
    }

    @Override
    public String getPageId() {
        return "iot_accessible";
    }

    @Override
    public String getPageName() {
        return "iot";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the login browser, whatever the request code, marks the brand bound;
        // other results leave the state alone.
        if (resultCode == RESULT_OK) {
            setBound(true);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding requests before teardown so their callbacks do not update the views
        // of a destroyed activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    static class BrandViewHolder extends BaseViewHolder {
        public BrandViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One flattened row of BrandAdapter: type 0 holds a section heading, type 1 a device name.
     */
    static class BrandItem {
        int type;
        String text;

        BrandItem(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    static class BrandAdapter extends RecyclerView.Adapter<BrandViewHolder> {
        private final List<BrandItem> items = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Each BrandSupportItem adds a heading row from its type string, followed by one row per
         * device string; items with devices [a, b] and [c] give rows typed 0,1,1,0,1. Each item's
         * device list must be non-null.
         */
        BrandAdapter(List<BrandDetail.BrandSupportItem> brandItems) {
            for (BrandDetail.BrandSupportItem item : brandItems) {
                items.add(new BrandItem(0, item.type));
                for (String device : item.device) {
                    items.add(new BrandItem(1, device));
                }
            }
        }

        @NonNull
        @Override
        public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            if (viewType == 0) {
                // type section.
                view = inflater.inflate(R.layout.item_support_brand_section, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_support_brand_child, parent, false);
            }

            return new BrandViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
            // The view type decides which text view id is looked up, matching the layout inflated
            // for that type in onCreateViewHolder.
            if (getItemViewType(position) == 0) {
                TextView sectionText = (TextView) holder.itemView.findViewById(
                        R.id.tv_support_brand_section);
                sectionText.setText(items.get(position).text);
            } else {
                TextView childText = (TextView) holder.itemView.findViewById(
                        R.id.tv_support_brand_child);
                childText.setText(items.get(position).text);
            }
        }
    }
}
