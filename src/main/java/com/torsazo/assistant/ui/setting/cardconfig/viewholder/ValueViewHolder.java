/*
 * Displays a read-only string property as its name, its string value and its description, with no
 * click handling and no requests.
 */
package com.torsazo.assistant.ui.setting.cardconfig.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardProperty;
import com.torsazo.assistant.proto.CardStreamRecProto.PropertyType;

import mms.CardPropertyViewHolder;

public class ValueViewHolder extends CardPropertyViewHolder {

    @BindView(R.id.layout_value)
    public LinearLayout mLinearLayout;
    @BindView(com.torsazo.log.R.id.title)
    public TextView mTitleTv;
    @BindView(R.id.value)
    public TextView mValueTv;
    @BindView(R.id.tips)
    public TextView mTipsTv;

    public ValueViewHolder(View itemView) {
        super(itemView);
    }

    public void bindValue(CustomCardProperty property) {
        // When checkType rejects TYPE_STRING the views keep whatever an earlier bind showed.
        if (!checkType(property, PropertyType.TYPE_STRING)) {
            return;
        }

        mTitleTv.setText(property.getName());
        // This shows getStringValue, not the user string value that the select holders display.
        mValueTv.setText(property.getStringValue());
        mTipsTv.setText(property.getDesc());
    }
}
