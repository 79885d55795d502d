/*
 * Shows a boolean card property as a labelled switch with a tip, and turns each toggle into a
 * config request plus a tracking event. bind fills the views from the property, then attaches the
 * change listener through bindSwitchListener.
 */
package com.torsazo.assistant.ui.setting.cardconfig.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardProperty;
import com.torsazo.assistant.proto.CardStreamRecProto.PropertyType;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfig;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfigRequest;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;

import mms.AccountManager;
import mms.EventTracker;
import mms.CardConfigCallback;
import mms.CardConfigRequester;
import mms.CardPropertyViewHolder;
import rx.subscriptions.CompositeSubscription;

public class SwitchViewHolder extends CardPropertyViewHolder {
    private CardConfigCallback callback;
    private CompositeSubscription subscriptions;
    private CardConfigRequester requester;
    private Context context;

    @BindView(R.id.card_config_switch)
    public SwitchButton mSwitch;
    @BindView(R.id.card_switch_text)
    public TextView mSwitchTextView;
    @BindView(R.id.switch_ll)
    public LinearLayout mSwitchLl;
    @BindView(R.id.switch_tips)
    public TextView mTipsTv;

    public SwitchViewHolder(Context context, View view, CardConfigCallback callback, CompositeSubscription subscriptions, CardConfigRequester requester) {
        super(view);
        this.context = context;
        this.callback = callback;
        this.subscriptions = subscriptions;
        this.requester = requester;
    }

    public void bind(UserCustomCardConfig config, CustomCardProperty property) {
        // For any other property type the views and the old listener are left as they were.
        if (!checkType(property, PropertyType.TYPE_BOOLEAN)) {
            return;
        }

        mSwitchTextView.setText(property.getName());
        // The listener is removed before setChecked so that restoring the stored state during bind
        // does not send a request; it is attached again afterwards.
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(property.getBooleanValue());
        mTipsTv.setText(property.getDesc());
        bindSwitchListener(mSwitch, config, property);
    }

    private void bindSwitchListener(SwitchButton switchButton, UserCustomCardConfig config, CustomCardProperty property) {
        // The request carries only the card key, Wwid and the new checked state as enable, with no
        // property entries, and the event records "on" or "off" under the property key.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserCustomCardConfigRequest.Builder req = UserCustomCardConfigRequest.newBuilder();
            req.setCardKey(config.getCardKey());
            req.setEnable(isChecked);
            req.setWwid(AccountManager.getWwid());
            requester.send(req);
            EventTracker.get().track("user", property.getKey(), config.getCardKey(), isChecked ? "on" : "off", null);
        });
    }
}
