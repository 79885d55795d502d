/*
 * Renders a string card property as a read-only row showing its name, its stored string value and
 * its description. inflateViewHolder inflates item_card_config_value, and bind fills the three
 * text views without setting any listeners.
 */
package com.torsazo.assistant.ui.setting.cardconfig.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.CardStreamRecProto;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardConfigData;
import com.torsazo.baiding.R;

import mms.ViewTemplate;
import mms.BaseViewHolder;

public class ValueViewTemplate extends ViewTemplate<ValueViewTemplate.ViewHolder, CardConfigData> {

  public ValueViewTemplate(Context context,
      CardConfigData data) {
    super(context, data);
  }

  @NonNull
  @Override
  public ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup container) {
    return new ViewHolder(LayoutInflater.from(context)
        .inflate(R.layout.item_card_config_value, container, false));
  }

  @Override
  public void bind(@NonNull ViewHolder holder, @NonNull CardConfigData data) {
    // For any other property type, bind returns without touching the holder, so its views keep
    // whatever text they last held.
    if (!hasPropertyType(data.property, CardStreamRecProto.PropertyType.TYPE_STRING)) {
      return;
    }
    holder.mTitleTv.setText(data.property.getName());
    // This row shows getStringValue, while the multi-select row shows getUserStringValue.
    holder.mValueTv.setText(data.property.getStringValue());
    holder.mTipsTv.setText(data.property.getDesc());
  }

  public static class ViewHolder extends BaseViewHolder {

    @BindView(R.id.title) public TextView mTitleTv;
    @BindView(com.torsazo.baiding.R.id.value) public TextView mValueTv;
    @BindView(com.torsazo.baiding.R.id.tips) public TextView mTipsTv;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
