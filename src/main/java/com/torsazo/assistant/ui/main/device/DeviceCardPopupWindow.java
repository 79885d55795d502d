/*
 * Shows a bottom popup card for one device type and fills it from the resource ids carried by a
 * DeviceTypeView.DeviceCard. Every click first dismisses the popup. The buy button then opens a
 * store page chosen by the card's numeric type. The action button either sends a signed-out user
 * to login or starts the setup flow for that type, and several of those flows finish the host
 * activity unless it is MainActivity. Buy clicks, pair clicks and login redirects are reported to
 * Tracker.
 */
package com.torsazo.assistant.ui.main.device;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.iot.AccessibleDeviceListActivity;
import com.torsazo.assistant.mirror.BindGuideActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.home.StartSettingsActivity;
import com.torsazo.baiding.R;
import com.torsazo.companion.device.WatchListActivity;
import com.torsazo.ticpod.ui.pair.OpenBoxActivity;

import java.util.Iterator;
import java.util.List;

import mms.AlertDialogBuilder;
import mms.DeviceItem;
import mms.DeviceManager;
import mms.DisplayUtils;
import mms.SessionInfo;
import mms.Tracker;

public class DeviceCardPopupWindow extends PopupWindow
        implements View.OnClickListener {

    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.close)
    ImageView mCloseIcon;
    @BindView(com.torsazo.log.R.id.title)
    TextView mTitle;
    @BindView(R.id.summary)
    TextView mSummary;
    @BindView(R.id.buy)
    TextView mBuy;
    @BindView(R.id.action)
    TextView mAction;

    /**
     * Feature grid: mTv1N shows entry N-1 of the card's itemsRes array, and mTv2N shows entry N-1
     * of extraItemsRes.
     */
    @BindView(R.id.tv11)
    TextView mTv11;
    @BindView(R.id.tv12)
    TextView mTv12;
    @BindView(R.id.tv13)
    TextView mTv13;
    @BindView(R.id.tv21)
    TextView mTv21;
    @BindView(R.id.tv22)
    TextView mTv22;
    @BindView(R.id.tv23)
    TextView mTv23;
    /**
     * The second and third feature rows are made visible only when the features array has exactly
     * three entries.
     */
    @BindView(R.id.layout_feature2)
    View mFeature2Layout;
    @BindView(R.id.layout_feature3)
    View mFeature3Layout;

    /**
     * Source of every resource id on the card and of the numeric type that selects both the buy
     * URL and the setup flow.
     */
    private DeviceTypeView.DeviceCard deviceInfo;
    private Context context;

    public DeviceCardPopupWindow(Context context, DeviceTypeView.DeviceCard item) {
        super(context);
        deviceInfo = item;
        // Both fields must be set before initView, which reads them to fill the card.
        this.context = context;

        initView(context);
    }

    private void initView(Context mContext) {
        // Inflated with a null parent; ButterKnife then binds the annotated fields against this
        // root, so every bound id must be inside device_card.
        ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.device_card, null);

        setContentView(view);
        ButterKnife.bind(this, view);

        // The popup takes focus from the window beneath it.
        setFocusable(true);
        setOutsideTouchable(false);

        setAnimationStyle(R.style.bottom_menu_animation);

        mImage.setImageResource(deviceInfo.imageRes);
        mTitle.setText(deviceInfo.titleRes);
        mSummary.setText(deviceInfo.summaryRes);
        fillFeatureTexts();

        // The buy link is hidden for types 6 and 0, so those cards offer only the action button;
        // for example, type 6 gets GONE and type 1 gets VISIBLE.
        if (null != deviceInfo && deviceInfo.type == 6) {
            mBuy.setVisibility(View.GONE);
        } else if (null != deviceInfo && deviceInfo.type == 0) {
            mBuy.setVisibility(View.GONE);
        } else {
            mBuy.setVisibility(View.VISIBLE);
        }
    }

    // True when the first "ticmirror" entry has at least one bound device.
    private boolean hasBoundMirrorDevice() {
        Iterator<DeviceItem> iterator = DeviceManager.getInstance().getDevices().iterator();

        while (iterator.hasNext()) {
            DeviceItem device = iterator.next();
            if ("ticmirror".equals(device.getTag())) {
                List devices = device.getDetails();
                return devices != null && !devices.isEmpty();
            }
        }

        // When the manager lists no ticmirror device, the mirror counts as not bound.
        return false;
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // Dismissing comes first for every view, so the close icon, which has no branch below,
        // only closes the popup.
        dismiss();
        if (v == mBuy) {
            // Types 1, 2, 3, 4, 7, 8, 9, 11 and 12 each have their own page, and any other type, 5
            // included, falls through to the store front page. Types 0 and 6 hide this button, so
            // clicks for them do not reach this switch.
            switch (deviceInfo.type) {
                case 1:
                    BrowserActivity.start(context,
                            "https://store.shop.example/products/p000302?utm_source=vpa&utm_medium=android&vpa_version=android_80703517");
                    break;
                case 2:
                    BrowserActivity.start(context,
                            "https://store.shop.example/pages/ticwatch2-list?utm_source=vpa&utm_medium=android&vpa_version=android_80703517");
                    break;
                case 3:
                    BrowserActivity.start(context, "https://store.shop.example/products/p0001911/?utm_source=vpa&utm_medium=android&vpa_version=android_80703517");
                    break;
                case 4:
                    BrowserActivity.start(context,
                            "https://store.shop.example/products/p000191?utm_source=vpa&utm_medium=android&vpa_version=android_80703517");
                    break;
                case 7:
                    BrowserActivity.start(context,
                            "https://store.shop.example/products/p000297?utm_source=vpa&utm_medium=android&vpa_version=android_80703517");
                    break;
                case 8:
                    BrowserActivity.start(context,
                            "https://store.shop.example/products/p000304?utm_source=vpa&utm_medium=android&vpa_version=android_80703517");
                    break;
                case 9:
                    BrowserActivity.start(context,
                            "https://store.shop.example/products/p000303?utm_source=vpa&utm_medium=android&vpa_version=android_80703517");
                    break;
                case 11:
                    BrowserActivity.start(context, "https://www.podshop.example/products/TicPods_Free_Pro");
                    break;
                case 12:
                    BrowserActivity.start(context, "https://www.podshop.example/types/T000014");
                    break;
                default:
                    BrowserActivity.start(context,
                            "https://store.shop.example/?utm_source=vpa&utm_medium=android&vpa_version=android_80703517");
                    break;
            }

            // The tracked category is derived from the same type, so the buy event names the
            // device card that was shown.
            Tracker.getInstance().event("device")
                    .click()
                    .button("buy_device")
                    .page("device_type_select")
                    .category(DisplayUtils.deviceCategory(deviceInfo.type))
                    .track();
        } else if (v == mAction) {
            // An empty account id means no user is signed in. Login is started instead of the
            // setup flow, and a separate login event is recorded.
            if (TextUtils.isEmpty(SessionInfo.getAccountId())) {
                startLogin();
                Tracker.getInstance().trackEvent("device", "device", "device", "login", null);
            } else {
                handleAction(deviceInfo.type);

                Tracker.getInstance().event("device")
                        .click()
                        .button("pair_device")
                        .page("device_type_select")
                        .category(DisplayUtils.deviceCategory(deviceInfo.type))
                        .track();
            }
        }
    }

    private void startLogin() {
        Intent intent = new Intent(context, AccountHomeActivity.class);
        intent.putExtra("key_type", "key_login");
        context.startActivity(intent);
    }

    /**
     * Maps the card type to a setup flow, with each target using its own numbering.
     * OpenBoxActivity gets type 0 as 1, 1 as 2 and 11 as 3. openSettings gets 3 as 3, 4 as 6, 8 as
     * 7 and 9 as 8. Type 10 and any unlisted type do nothing.
     */
    private void handleAction(int type) {
        switch (type) {
            case 0: {
                Intent intent = new Intent(context, OpenBoxActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(context, OpenBoxActivity.class);
                intent.putExtra("type", 2);
                context.startActivity(intent);
                break;
            }
            case 2: {
                WatchListActivity.start(context);
                break;
            }
            case 3: {
                openSettings(3);
                break;
            }
            case 4: {
                openSettings(6);
                break;
            }
            case 5: {
                // When a mirror is already bound, the user must confirm before the mirror view is
                // opened; otherwise the bind guide starts directly.
                if (hasBoundMirrorDevice()) {
                    new AlertDialogBuilder.Builder(context)
                            .setTitle(R.string.mirror_dialog_title_bind)
                            .setMessage(context.getString(R.string.mirror_dialog_message_bind))
                            .setPositiveButton(R.string.mirror_dialog_positive_btn_bind,
                                    (dialog, id) -> onBindConfirmed(dialog, id))
                            .setNegativeButton(android.R.string.cancel,
                                    (dialog, id) -> onDialogDismiss(dialog, id))
                            .create().show();
                } else {
                    Intent intent = new Intent(context, BindGuideActivity.class);
                    context.startActivity(intent);
                }
                break;
            }
            case 6: {
                Intent intent = new Intent(context, AccessibleDeviceListActivity.class);
                context.startActivity(intent);
                break;
            }
            case 7: {
                // Expects DeviceManager to hold a tic_band entry. The host activity is then
                // finished unless it is MainActivity, as in openSettings.
                DeviceManager.getInstance().getDevice("tic_band").open();
                if (context instanceof Activity && !(context instanceof MainActivity)) {
                    ((Activity) context).finish();
                }
                break;
            }
            case 8: {
                openSettings(7);
                break;
            }
            case 9: {
                openSettings(8);
                break;
            }
            case 11: {
                Intent intent = new Intent(context, OpenBoxActivity.class);
                intent.putExtra("type", 3);
                context.startActivity(intent);
                break;
            }
            case 12:{
                SelectTicPodTypeActivity.start(context);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Unlike openSettings, this finishes any host activity, MainActivity included, and then
     * broadcasts action.VIEW_MIRROR to local receivers.
     */
    private void onBindConfirmed(DialogInterface dialog, int id) {
        dialog.dismiss();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action.VIEW_MIRROR"));
    }

    /**
     * Static because it only closes the dialog and touches no popup state.
     */
    private static void onDialogDismiss(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * The device_type extra carries the settings numbering chosen in handleAction, not the card
     * type. A MainActivity host is not finished, so the main screen stays open.
     */
    private void openSettings(int type) {
        Intent intent = new Intent(context, StartSettingsActivity.class);
        intent.putExtra("device_type", type);
        context.startActivity(intent);

        if (context instanceof Activity && !(context instanceof MainActivity)) {
            ((Activity) context).finish();
        }
    }

    /**
     * Both arrays must have an entry at index 0. Only a features array with exactly three entries
     * reveals rows two and three, and then extraFeatures needs three entries as well. For example,
     * one-entry arrays fill mTv11 and mTv21 and leave the other rows at their layout visibility.
     */
    private void fillFeatureTexts() {
        String[] features = context.getResources().getStringArray(deviceInfo.itemsRes);
        String[] extraFeatures = context.getResources().getStringArray(deviceInfo.extraItemsRes);

        mTv11.setText(features[0]);
        mTv21.setText(extraFeatures[0]);

        if (features.length == 3) {
            mFeature2Layout.setVisibility(View.VISIBLE);
            mFeature3Layout.setVisibility(View.VISIBLE);

            mTv12.setText(features[1]);
            mTv13.setText(features[2]);
            mTv22.setText(extraFeatures[1]);
            mTv23.setText(extraFeatures[2]);
        }
    }
}
