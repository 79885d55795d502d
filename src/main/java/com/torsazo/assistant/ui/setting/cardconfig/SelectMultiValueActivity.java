/*
 * Lets the user pick several values for one card property and saves the choice to the server. It
 * reads a CardConfigData from the intent and flattens the property's candidate values into one
 * list of JsonCheckValue items, each marked checked when the user's saved values contain the same
 * name. That list is shown in a SortDetailFragment. JSON-type properties arrive as named groups,
 * so they also get a side list of group names kept in step with the fragment through highlight and
 * scroll calls. On finish the checked items become a UserCustomCardConfigRequest sent through
 * CardService off the main thread; a successful reply sends a local broadcast and closes the
 * screen.
 */
package com.torsazo.assistant.ui.setting.cardconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.proto.CardStreamRecProto;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardConfigData;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardProperty;
import com.torsazo.baiding.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import mms.CardService;
import rx.subscriptions.CompositeSubscription;
import mms.GroupAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import mms.JsonPath;
import mms.Logger;
import mms.OnItemCheckListener;
import mms.SessionInfo;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import mms.Tracker;
import com.google.gson.reflect.TypeToken;

/**
 * 卡片多选过滤活动界面
 */

public class SelectMultiValueActivity extends BaseActivity implements OnItemCheckListener {

    @BindView(R.id.title)
    TextView mTitleTv;
    @BindView(R.id.cancel)
    TextView mCancelTv;
    @BindView(R.id.finish)
    TextView mFinishTv;
    @BindView(R.id.rv_sort)
    RecyclerView mRvSort;
    /**
     * Created only for JSON-type properties, so it stays null for plain multi-value ones.
     */
    private GroupAdapter adapter;
    private CardConfigData cardConfig;
    private SortDetailFragment sortFragment;
    /**
     * Set only on the non-JSON path; submit walks it so the saved values keep the property's own
     * order.
     */
    private List<CardStreamRecProto.MulCheckValue> checkValues;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the group last tapped in the side list.
     */
    private int selectedPosition;
    /**
     * Parsed group name to items; its iteration order assigns each item's mGroupId and fills
     * groupNames, so index i in groupNames is group id i.
     */
    private Map<String, List<CardProperty.JsonCheckValue>> jsonGroups;
    /**
     * Rebuilt by validateSelection and serialized by submit, so validation must run before each
     * submit.
     */
    private Map<String, List<CardProperty.JsonCheckValue>> selectedGroups = new HashMap<>();
    private ArrayList<String> groupNames = new ArrayList<>();
    /**
     * Flat list handed to the fragment: each group's items in order, or the plain values.
     */
    private ArrayList<CardProperty.JsonCheckValue> jsonCheckValues = new ArrayList<>();
    /**
     * Starts empty so isUserChecked answers false until initMulValues fills it.
     */
    private List<CardStreamRecProto.MulCheckValue> userCheckValues = new ArrayList<>();
    /**
     * Holds the submit subscription so onDestroy can cancel it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CardService cardService = new CardService();

    /**
     * 启动此界面
     */
    public static void start(Activity activity, CardConfigData cd) {
        // Sent under the extra key "params", which readIntentParams reads back, with request code
        // 100.
        Intent intent = new Intent(activity, SelectMultiValueActivity.class);
        intent.putExtra("params", cd);
        activity.startActivityForResult(intent, 100);
    }

    /** Opens the picker for a card's property whose chosen values are values. */
    public static void start(Activity activity, String cardKey,
            CardStreamRecProto.CustomCardProperty property,
            List<CardStreamRecProto.MulCheckValue> values) {
        // Copies the property with its user multi value replaced by values, keeping every other
        // field.
        CardConfigData cd = new CardConfigData();
        cd.cardKey = cardKey;
        cd.property = property.toBuilder().setUserMulValue(
                CardStreamRecProto.MulCheckList.newBuilder().addAllCheckValue(values)).build();
        start(activity, cd);
    }

    private void readIntentParams() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                cardConfig = (CardConfigData) intent.getSerializableExtra("params");
                // A missing config or property ends the screen, since every later step reads
                // cardConfig.property.
                if (cardConfig == null || cardConfig.property == null) {
                    finish();
                    return;
                }

                if (isJsonType()) {
                    initJsonValues();
                } else {
                    initMulValues();
                }
            }
        } catch (Exception e) {
            // Any failure while parsing, such as malformed JSON reaching Gson, is logged and the
            // screen is closed.
            Logger.e("mulvalue", "getArguments error msg = " + e.getMessage());
            finish();
        }
    }

    private void initJsonValues() {
        CardStreamRecProto.CustomCardProperty pro = cardConfig.property;
        Gson converter = new Gson();
        Type type = new TypeToken<Map<String, List<CardProperty.JsonCheckValue>>>() {
        }.getType();
        jsonGroups = converter.fromJson(pro.getJsonValue(), type);
        // Both strings share the same shape: group name to list of items.
        Map<String, List<CardProperty.JsonCheckValue>> userDataMap = converter.fromJson(pro.getUserJsonValue(), type);

        // Collects the user's items from all groups, so group membership does not matter when
        // matching.
        HashSet<CardProperty.JsonCheckValue> userItems = new HashSet<>();

        if (userDataMap != null && userDataMap.values() != null) {
            for (List group : userDataMap.values()) {
                userItems.addAll(group);
            }
        }

        if (jsonGroups != null) {
            int groupId = 0;
            for (Map.Entry<String, List<CardProperty.JsonCheckValue>> entry : jsonGroups.entrySet()) {
                // An item is checked if any saved item has the same name. Example: groups
                // {"A":[x,y],"B":[z]} give x and y mGroupId 0 and mGroup "A", z gets 1 and "B",
                // with flat list [x,y,z] and groupNames [A,B].
                for (CardProperty.JsonCheckValue item : entry.getValue()) {
                    for (CardProperty.JsonCheckValue user : userItems) {
                        if (item.name.equals(user.name)) {
                            item.mIsChecked = true;
                            break;
                        }
                    }
                    item.mGroupId = groupId;
                    item.mGroup = entry.getKey();
                    jsonCheckValues.add(item);
                }
                groupId++;
            }

            groupNames.addAll(jsonGroups.keySet());
        }
    }

    private void initMulValues() {
        // Protobuf getters return a default instance for unset messages, so an unset list simply
        // yields no items.
        checkValues = cardConfig.property.getMulValue().getCheckValueList();
        userCheckValues = cardConfig.property.getUserMulValue().getCheckValueList();

        for (CardStreamRecProto.MulCheckValue value : checkValues) {
            // Plain values carry only name, icon and checked state; they get no group id or group
            // name.
            CardProperty.JsonCheckValue cv = new CardProperty.JsonCheckValue();
            cv.name = value.getName();
            cv.icon = value.getIcon();
            cv.mIsChecked = isUserChecked(value);
            jsonCheckValues.add(cv);
        }
    }

    /**
     * 判断用户配置中 是否包含此项值
     */
    public boolean isUserChecked(CardStreamRecProto.MulCheckValue value) {
        // Match is by name only, with a linear scan; a null or empty user list means nothing is
        // checked.
        if (userCheckValues == null || userCheckValues.size() == 0) {
            return false;
        }

        for (CardStreamRecProto.MulCheckValue mulCheckValue : userCheckValues) {
            if (mulCheckValue.getName().equals(value.getName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBarWhite();
        super.onCreate(savedInstanceState);
        // Must come before initViews, which reads cardConfig and the lists filled here.
        readIntentParams();
        initViews();
    }

    public void showSortFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        sortFragment = new SortDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", jsonCheckValues);
        sortFragment.setArguments(args);
        // Only JSON properties get the activity as listener, so only they receive group callbacks
        // from the fragment.
        if (isJsonType()) {
            sortFragment.setListener(this);
        }
        ft.add(R.id.lin_fragment, sortFragment);
        ft.commit();
    }

    public boolean isJsonType() {
        return CardStreamRecProto.PropertyType.TYPE_JSON.equals(cardConfig.property.getType());
    }


    /**
     * Set when the user taps a group in the side list, so the next in-list callback does not
     * re-highlight the side list.
     */
    private boolean ignoreNextSelection;

    /**
     * foreground true means the tap came from the side list; false means it came from the
     * fragment's callbacks.
     */
    private void onSelectionChanged(int index, boolean foreground) {
        if (foreground) {
            // group been selected by header
            adapter.highlightGroup(index);
            // The flat position of a group's first item is the sum of the earlier groups' sizes.
            // Example: sizes 3, 2, 4 and index 2 give 3 + 2 = 5.
            int totalSize = 0;
            for (int i = 0; i < index; i++) {
                totalSize += jsonGroups.get(groupNames.get(i)).size();
            }
            sortFragment.scrollToPosition(totalSize);
            sortFragment.highlightGroup(selectedPosition);
        } else {
            // item been selected inner list
            if (ignoreNextSelection) {
                ignoreNextSelection = false;
            } else {
                adapter.highlightGroup(index);
            }
            sortFragment.highlightGroup(index);
        }
        // Both paths end by centring the group's row in the side list.
        scrollToItem(index);
    }

    private void scrollToItem(int index) {
        // Rows are attached only while visible; ViewGroup.getChildAt returns null out of range, so
        // off-screen groups are not scrolled.
        int pos = index - layoutManager.findFirstVisibleItemPosition();
        View child = mRvSort.getChildAt(pos);
        if (child != null) {
            // Moves the row's top to the vertical middle. Example: height 800 and child top 600
            // give dy 200.
            int dy = child.getTop() - mRvSort.getHeight() / 2;
            mRvSort.smoothScrollBy(0, dy);
        }
    }

    private void initViews() {
        mTitleTv.setText(cardConfig.property.getName());

        if(isJsonType()){
            mRvSort.setVisibility(View.VISIBLE);

            layoutManager = new LinearLayoutManager(this);
            mRvSort.setLayoutManager(layoutManager);
            DividerItemDecoration decoration =
                    new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            mRvSort.addItemDecoration(decoration);
            // Taps in the side list arrive at onItemSelected.
            mRvSort.setAdapter(adapter = new GroupAdapter(this, groupNames, this::onItemSelected));

        }else {
            mRvSort.setVisibility(View.GONE);
        }

        // Runs for both types; the fragment is added into R.id.lin_fragment.
        showSortFragment();
    }

    private void onItemSelected(int option, int index) {
        // user click group header
        if (sortFragment != null) {
            selectedPosition = index;
            // Set before onSelectionChanged so the fragment's follow-up callback skips the
            // side-list highlight.
            ignoreNextSelection = true;
            onSelectionChanged(index, true);
        }
    }

    @OnClick({R.id.cancel, R.id.finish})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel closes without saving anything.
                finish();
                break;
            case R.id.finish:
                if(validateSelection()){
                    submit();
                }
                break;
        }
    }

    private boolean validateSelection(){
        if(isJsonType()) {
            selectedGroups.clear();
            List<CardProperty.JsonCheckValue> values = sortFragment.getValues();
            if(values != null){
                // Each group seen in the fragment gets an entry, even with nothing checked, so the
                // saved JSON still lists that group's key.
                int count = 0;
                for(CardProperty.JsonCheckValue v : values){
                    if(selectedGroups.get(v.mGroup) == null){
                        selectedGroups.put(v.mGroup, new ArrayList<>());
                    }
                    if(v.mIsChecked){
                        // Up to 30 checked items pass; the 31st shows the alert and returns false,
                        // leaving selectedGroups partial until the next attempt rebuilds it.
                        if(count < 30){
                            count ++;
                        }else{
                            Toast.makeText(this, R.string.sport_team_follow_alert, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        selectedGroups.get(v.mGroup).add(v);
                    }
                }
            }
        }

        // Non-JSON properties are not limited here.
        return true;
    }

    private void submit() {
        CardStreamRecProto.UserCustomCardConfigRequest.Builder builder = CardStreamRecProto.UserCustomCardConfigRequest.newBuilder();
        builder.setCardKey(cardConfig.cardKey);
        // The card is saved enabled, with one property carrying the user's choice.
        builder.setEnable(true);
        builder.setWwid(SessionInfo.getWwid());
        CardStreamRecProto.CustomCardPropertyRequest.Builder userPro =
                CardStreamRecProto.CustomCardPropertyRequest.newBuilder();

        userPro.setKey(cardConfig.property.getKey());

        if (isJsonType()) {
            // The map is serialized through Gson with the JsonPath exclusion strategy built from
            // "m.*" applied to the item fields.
            JsonPath jsonPath = new JsonPath("m.*");
            GsonBuilder b = new GsonBuilder();
            userPro.setUserJsonValue(b
                    .setExclusionStrategies(jsonPath).create().toJson(selectedGroups,
                            new TypeToken<Map<String, List<CardProperty.JsonCheckValue>>>() {
                            }.getType()));
        } else {
            CardStreamRecProto.MulCheckList.Builder builder1 = CardStreamRecProto.MulCheckList.newBuilder();

            // Each value checked in the fragment is rebuilt into a new MulCheckList.
            List<CardProperty.JsonCheckValue> values = sortFragment.getValues();
            if (values != null) {
                // The outer loop runs over the property's values, so the result follows the
                // property's order. Each match is copied from the original proto, so fields beyond
                // the name are kept.
                for (CardStreamRecProto.MulCheckValue mulCheckValue : checkValues) {
                    for (CardProperty.JsonCheckValue v : values) {
                        if (v.mIsChecked && mulCheckValue.getName().equals(v.name)) {
                            builder1.addCheckValue(CardStreamRecProto.MulCheckValue.newBuilder(mulCheckValue).build());
                            break;
                        }
                    }
                }
            }

            userPro.setUserMulValue(builder1.build());
        }

        builder.addProperties(userPro.build());

        // The loading message is shown before the request and dismissed in both reply handlers.
        showLoadingMessage(getString(R.string.loading));

        CardStreamRecProto.UserCustomCardConfigRequest request = builder.build();
        Subscription s = cardService.updateUserCardConfig(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubmitResponse, this::onSubmitError);
        subscriptions.add(s);
    }

    private void onSubmitResponse(CardStreamRecProto.CustomCardConfigResponse response) {
        // A null reply or one with success false counts as a server error and keeps the screen
        // open.
        if(response == null || !response.getSuccess()) {
            showServerError();
        }else{
            Tracker.getInstance().trackEvent("user", cardConfig.property.getKey(), cardConfig.cardKey, null, null);
            // This also finishes the activity.
            sendConfigChangedBroadcast();
        }
        dismissLoading();
    }

    private void onSubmitError(Throwable e) {
        // Any request error is shown the same way as a failed reply, and the screen stays open.
        showServerError();
        dismissLoading();
    }


    /**
     * 发送卡片配置变化的广播
     */
    private void sendConfigChangedBroadcast() {
        Intent intent = new Intent("action.CARD_MANAGER_CONFIG_CHANGED");
        // Local broadcast, so only receivers in this app process see it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onItemCheck(int index, boolean isChecked) {
        // Called from the fragment; its flag is used as the foreground flag.
        onSelectionChanged(index, isChecked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending submit so its handlers do not run against a destroyed screen.
        subscriptions.unsubscribe();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_multi_value;
    }

    @Override
    public String getPageId() {
        return "profile";
    }

    @Override
    public String getPageName() {
        return "user";
    }
}
