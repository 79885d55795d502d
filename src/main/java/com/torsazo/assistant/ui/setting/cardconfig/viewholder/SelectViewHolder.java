/*
 * Shows a single-choice card property as a title, the current value and a tip, and lets the user
 * change it through a bottom-sheet picker dialog. bindTextProperty fills the row and sets
 * selectedValue. showPicker builds the dialog, seeds selectedValue with the stored value or the
 * first option, and updates it as the picker moves. Confirming writes selectedValue into the given
 * holder's value view, sends it through saveValue, and records an EventTracker event. Because the
 * picker listener and the confirm handler share selectedValue, the last selection before confirm
 * is the one saved.
 */
package com.torsazo.assistant.ui.setting.cardconfig.viewholder;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardProperty;
import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardPropertyRequest;
import com.torsazo.assistant.proto.CardStreamRecProto.PropertyType;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfig;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfigRequest;
import com.torsazo.assistant.ui.widget.PickerView;
import com.torsazo.baiding.R;

import java.util.ArrayList;

import com.google.protobuf.ProtocolStringList;
import mms.AccountManager;
import mms.EventTracker;
import mms.CardConfigCallback;
import mms.CardConfigRequester;
import mms.CardPropertyViewHolder;
import mms.DisplayUtils;

public class SelectViewHolder extends CardPropertyViewHolder {

    private CardConfigCallback callback;
    private CardConfigRequester requester;
    private Context context;
    /**
     * The choice currently held for saving; showPicker reseeds it each time the dialog opens.
     */
    private String selectedValue;

    @BindView(R.id.layout_select)
    public LinearLayout mLinearLayout;
    @BindView(com.torsazo.log.R.id.title)
    public TextView mTitleTv;
    @BindView(R.id.value)
    public TextView mValueTv;
    @BindView(R.id.tips)
    public TextView mTipsTv;

    public SelectViewHolder(Context context, View view, CardConfigCallback callback, CardConfigRequester requester) {
        super(view);
        this.context = context;
        this.callback = callback;
        this.requester = requester;
    }

    /**
     * Does nothing unless checkType accepts the property as TYPE_SELECT.
     */
    public void bindTextProperty(CustomCardProperty property) {
        if (!checkType(property, PropertyType.TYPE_SELECT)) {
            return;
        }

        String value = property.getUserStringValue();
        mTitleTv.setText(property.getName());
        // An empty value or the literal string "null" shows the click_to_config prompt instead.
        if (TextUtils.isEmpty(value) || TextUtils.equals(value, "null")) {
            mValueTv.setText(context.getText(R.string.click_to_config));
        } else {
            mValueTv.setText(value);
        }
        mTipsTv.setText(property.getDesc());
        selectedValue = value;
    }

    /**
     * On confirm, the value view of the holder argument is updated, not necessarily this
     * instance's.
     */
    public void showPicker(final UserCustomCardConfig config, final CustomCardProperty property, final SelectViewHolder
            holder) {
        ProtocolStringList mList = property.getSelectValue().getValueList();
        // A property with no options opens no dialog.
        if (mList == null || mList.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_with_pickview, null);
        final TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        final TextView confirm = (TextView) contentView.findViewById(R.id.confirm);

        PickerView pickPv = (PickerView) contentView.findViewById(R.id.picker);

        // Up to three rows get their natural height, longer lists are capped
        int maxHeight = DisplayUtils.dipToPx(context, 200.0F);
        float layoutheight = context.getResources().getDimension(R.dimen.card_manager_layout_height);
        // With layoutheight 48 px, 2 options give 96 px, while 4 or more options always get
        // maxHeight.
        int realHeight = mList.size() <= 3 ? (int) (layoutheight * mList.size()) : maxHeight;
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) pickPv.getLayoutParams();
        layoutParams1.height = realHeight;
        pickPv.setLayoutParams(layoutParams1);
        pickPv.setTextColor(context.getResources().getColor(R.color.card_manager_text_color));
        ArrayList<String> values = new ArrayList<>(mList);
        pickPv.setData(values);
        // With no stored value the first option is preselected, so confirming without scrolling
        // saves that option.
        if (TextUtils.isEmpty(property.getUserStringValue())) {
            pickPv.setSelected(values.get(0));
            selectedValue = values.get(0);
        } else {
            pickPv.setSelected(property.getUserStringValue());
            selectedValue = property.getUserStringValue();
        }
        // Each picker move overwrites selectedValue, which the confirm handler reads later.
        pickPv.setOnSelectListener(text -> selectedValue = text);
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.Theme_Design_Light_BottomSheetDialog);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        confirm.setOnClickListener(v -> {
            // The row text changes before the request is sent, so the new choice appears at once,
            // whatever the outcome of the request.
            holder.mValueTv.setText(selectedValue);
            dialog.dismiss();
            saveValue(config, property.getKey(), selectedValue);
            EventTracker.get().track("user", property.getKey(), config.getCardKey(),
                    selectedValue, null);
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();

        // The window is sized only after show(): full width, wrapped height, anchored to the
        // bottom of the screen.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Sends a request with enable set to true and a single property entry holding the key and the
     * value as its string value.
     */
    private void saveValue(UserCustomCardConfig config, String key, String value) {
        UserCustomCardConfigRequest.Builder req = UserCustomCardConfigRequest.newBuilder();
        req.setCardKey(config.getCardKey());
        req.setEnable(true);
        req.setWwid(AccountManager.getWwid());
        CustomCardPropertyRequest.Builder builder = CustomCardPropertyRequest.newBuilder();
        builder.setKey(key);
        builder.setUserStringValue(value);
        req.addProperties(builder.build());
        requester.send(req);
    }
}
