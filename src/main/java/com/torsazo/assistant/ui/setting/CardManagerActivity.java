/*
 * Lets the user turn laboratory cards on and off, fetching the list through CardRepository and
 * sending changed switches back in one batch request. The card list is shared with CardAdapter,
 * which writes status changes and reorderings straight into it; onCardChecked records each toggled
 * card's config key in changedConfigs, and buildRequest later reads those cards' current status
 * from the list. A save runs when the screen resumes with pending changes, after which the list is
 * reloaded, or on confirm and back, after which the screen closes. Rx work runs on the io
 * scheduler with results delivered on the main thread, and onDestroy cancels all subscriptions and
 * delayed exits.
 */
package com.torsazo.assistant.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.proto.CardStreamRecProto;
import com.torsazo.assistant.proto.CardStreamRecProto.ClientType;
import com.torsazo.assistant.proto.CardStreamRecProto.MulUserCustomCardConfigRequest;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfigRequest;
import com.torsazo.assistant.proto.LaboratoryProto;
import com.torsazo.assistant.proto.LaboratoryProto.LaboratoryCard;
import com.torsazo.assistant.ui.setting.cardconfig.CardDetailConfigActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mms.AccountSession;
import mms.CardRepository;
import mms.ClientInfo;
import mms.DeviceUtils;
import mms.LoadingDialog;
import mms.Logger;
import mms.RecyclerItemClickListener;
import mms.TitledActivity;
import mms.Tracker;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardManagerActivity extends TitledActivity implements
        CardAdapter.OnCardCheckedListener,
        RecyclerItemClickListener.OnItemClickListener {
    private static final String TAG = "CardManagerActivity";

    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_action)
    LinearLayout mActionRoot;

    private LoadingDialog loadingDialog;
    private CardRepository repository;
    private CompositeSubscription subscriptions;
    /**
     * Config keys of cards toggled since the last load; a non-empty map makes resume, back and
     * confirm save before doing anything else. Values are list indexes at the time of the toggle.
     */
    private Map<String, Integer> changedConfigs = new HashMap<>();
    private CardAdapter adapter;
    /**
     * Read from the "model" extra; it shows the action bar and selects the slide-up and slide-down
     * transitions.
     */
    private boolean isModelMode = false;
    /**
     * Starts false, and onItemClick sets it to false for cards whose getSelectable() is 0; while
     * it is false, onResume fetches the list.
     */
    private boolean dataLoaded = false;
    /**
     * Null until the first successful load; the adapter receives this same list and mutates it.
     */
    private List<LaboratoryProto.LaboratoryCard> cardList;

    private Handler handler = new Handler();
    /**
     * Time the current save started, used to keep the screen open for at least two seconds before
     * exiting.
     */
    private long loadStartTime = -1;

    public static void launch(Context context, boolean isModel) {
        Intent intent = new Intent(context, CardManagerActivity.class);
        intent.putExtra("model", isModel);
        context.startActivity(intent);
        // With isModel the context is cast to Activity for the transition, so a non-Activity
        // context throws ClassCastException here.
        if (isModel) {
            Objects.requireNonNull((Activity) context)
                    .overridePendingTransition(R.anim.dialog_slide_up, R.anim.dialog_slide_none);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            isModelMode = getIntent().getBooleanExtra("model", false);
        }

        repository = new CardRepository();
        subscriptions = new CompositeSubscription();
        //first load will be empty Card List
        adapter = new CardAdapter(this,cardList);
        adapter.setOnCardCheckedListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        mActionRoot.setVisibility(isModelMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cardmanager;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (changedConfigs.size() > 0) {
            // Pending toggles are saved first with load set to true, and the list is fetched again
            // only after a successful save.
            saveConfig(buildRequest(), true);
        } else if (!dataLoaded){
            loadCardList();
        }
    }

    @Override
    public String getPageId() {
        return "stream_setting_list";
    }

    @Override
    public String getPageName() {
        return "user";
    }

    private void loadCardList() {
        // A new dialog is shown for each request; the success or error handler dismisses it.
        showLoadingDialog(getString(R.string.loading));
        Subscription subscription =
                repository.getCardList(AccountSession.getAccountId(), ClientInfo.get())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onCardListLoaded(response), (throwable) -> onLoadError(throwable));
        subscriptions.add(subscription);
    }

    private void onLoadError(Throwable throwable) {
        Logger.e(TAG, "load data error" + throwable.getMessage());
        // On failure the list is hidden instead of being left with stale rows.
        mRecyclerView.setVisibility(View.GONE);
        dismissLoadingDialog();
    }

    /**
     * Looks up each pending config key in cardList, so entries are still found after a reorder
     * moved the cards.
     */
    private MulUserCustomCardConfigRequest buildRequest() {
        MulUserCustomCardConfigRequest.Builder builder = MulUserCustomCardConfigRequest.newBuilder();
        builder.setClientType(ClientType.vpa)
                .setDeviceId(DeviceUtils.getDeviceId(this))
                .setWwid(AccountSession.getWwid());
        // A key whose card is no longer in the list adds nothing to the request.
        for (String cardKey : changedConfigs.keySet()) {
            for (LaboratoryCard card : cardList) {
                if (card != null && !TextUtils.isEmpty(card.getConfigKey()) && card.getConfigKey().equals(cardKey)) {
                    builder.addCardConfigRequests(buildCardConfig(card));
                    break;
                }
            }
        }
        return builder.build();
    }

    private UserCustomCardConfigRequest buildCardConfig(LaboratoryCard card) {
        UserCustomCardConfigRequest.Builder configBuilder = UserCustomCardConfigRequest.newBuilder();
        // Only the key and the current status are sent, so a card toggled twice sends its final
        // state.
        configBuilder.setCardKey(card.getConfigKey())
                .setEnable(card.getStatus());
        return configBuilder.build();
    }

    /**
     * Held as one Runnable so it can be run at once or posted with a delay, and onDestroy can
     * cancel it.
     */
    Runnable finishAction = () -> exitPage();

    private void exitPage() {
        finish();
        dismissProgress();
    }

    /**
     * load set to true reloads the list after a successful save; false closes the screen instead.
     */
    public void saveConfig(MulUserCustomCardConfigRequest request, boolean load) {
        showLoadingDialog(getString(R.string.card_list_loading));
        loadStartTime = System.currentTimeMillis();
        Subscription subscription =
                repository.updateCardConfig(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onSaveResponse(load, response), (throwable) -> onSaveError(throwable));
        subscriptions.add(subscription);
    }

    private void onSaveResponse(boolean load, CardStreamRecProto.CustomCardConfigResponse response) {
        if (response != null && response.getSuccess()) {
            // Sent only on success, before either the reload or the exit.
            sendConfigChangedBroadcast();
            // Minimum time in milliseconds between the start of the save and leaving the screen.
            long duration = 2000;
            if (load) {
                dismissLoadingDialog();
                loadCardList();
            } else {
                // 设置结果延迟两秒退出
                long end = System.currentTimeMillis() - loadStartTime;
                // Example: a response 500 ms after loadStartTime posts finishAction with a 1500 ms
                // delay, while one after 2500 ms exits at once.
                if (end >= duration) {
                    finishAction.run();
                } else {
                    handler.postDelayed(finishAction, duration - end);
                }
            }
        } else {
            // On failure the pending keys stay in changedConfigs, so a later back or confirm tries
            // the save again.
            showToast(R.string.server_error);
            dismissLoadingDialog();
        }
    }

    private void onSaveError(Throwable throwable) {
        Logger.e(TAG, "updateCardListConfig exception : " + throwable.getMessage());
        showToast(R.string.server_error);
        dismissLoadingDialog();
    }

    private void onCardListLoaded(LaboratoryProto.CardListResponse response) {
        Logger.d(TAG, "onGetConfigurableCardListSuccess : ");
        // A response that arrives while the activity is finishing is ignored.
        if (isFinishing() || adapter == null) {
            return;
        }

        dismissLoadingDialog();
        mRecyclerView.setVisibility(View.VISIBLE);
        List<LaboratoryProto.LaboratoryCard> cards = response.getCardListList();
        if (cards != null && cards.size() > 0) {
            // Protobuf's repeated-field getter returns an unmodifiable list, and the adapter sets,
            // removes and adds entries, so it gets a mutable copy.
            cardList = new ArrayList<>(cards);
            // A fresh server list replaces any local toggles, so earlier pending keys are dropped.
            changedConfigs.clear();
            adapter.setCards(cardList);
        } else {
            // An empty response keeps the previous list and only shows an error.
            showToast(R.string.server_error);
        }
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(View view, int position) {
        // getCard returns null for the header row, which the check below skips.
        LaboratoryCard card = adapter.getCard(position);
        if (null != card) {
            CardDetailConfigActivity.startWithCard(this, card);
            // The card's pending toggle is dropped, so it is not sent in the next save from this
            // screen.
            changedConfigs.remove(card.getConfigKey());
            dataLoaded = card.getSelectable() == 0? false: dataLoaded;
            Tracker.getInstance().trackEvent(getPageName(), "stream_setting_click", "stream_setting_list",
                    card.getConfigKey(), null);
        }
    }

    @OnClick
    void onComfirmClick() {
        // With pending changes, confirm saves and then exits through the delayed finishAction;
        // otherwise it closes at once.
        if (changedConfigs.size() > 0) {
            saveConfig(buildRequest(), false);
        } else {
            finish();
        }
    }

    public void showLoadingDialog(String message) {
        loadingDialog = LoadingDialog.newInstance(message);
        loadingDialog.showIn(this, LoadingDialog.class.getSimpleName());
    }

    public void dismissLoadingDialog() {
        // Only a dialog that is currently visible is dismissed.
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps result handlers from running on a destroyed activity, and removing
        // callbacks cancels any delayed finishAction.
        subscriptions.unsubscribe();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
        if (isModelMode) {
            // The slide-down exit matches the slide-up entry that launch uses in model mode.
            overridePendingTransition(0, R.anim.dialog_slide_down);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like confirm while changes are pending: the save runs and the screen closes
        // after it succeeds.
        if (changedConfigs.size() > 0) {
            saveConfig(buildRequest(), false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCardChecked(CompoundButton buttonView, int position, boolean isChecked) {
        // position is the card's adapter position after CardAdapter moved it, so the card found is
        // the one just toggled; a card without a config key cannot be saved and is not recorded.
        LaboratoryCard card = adapter.getCard(position);
        if (card != null && !TextUtils.isEmpty(card.getConfigKey())) {
            // The stored value is the cards index, the adapter position minus the header row.
            changedConfigs.put(card.getConfigKey(), position-1);
        }
    }

    private void sendConfigChangedBroadcast() {
        // LocalBroadcastManager delivers this action only to receivers inside this app's process.
        final Intent intent = new Intent("action.CARD_MANAGER_CONFIG_CHANGED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
