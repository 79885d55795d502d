/*
 * Renders a boolean card property as a labelled switch with a description and saves each toggle
 * immediately. bind shows the stored value first. bindSwitch then attaches a listener that calls
 * saveSwitchState, which sends the card's enable state through the template's sender and records
 * the change with Tracker.
 */
package com.torsazo.assistant.ui.setting.cardconfig.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.CardStreamRecProto;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardConfigData;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import mms.ViewTemplate;
import mms.BaseViewHolder;
import mms.CardRequestSender;
import mms.SessionInfo;
import mms.Tracker;

public class SwitchViewTemplate extends
    ViewTemplate<SwitchViewTemplate.ViewHolder, CardConfigData> {

  public SwitchViewTemplate(Context context, CardConfigData data) {
    super(context, data);
  }

  /**
   * This replaces any listener already on the switch. From then on, every checked change sends a
   * request, whether the user or code makes it.
   */
  public void bindSwitch(SwitchButton switchView, CardConfigData data) {
    switchView.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      saveSwitchState(data, compoundButton, isChecked);
    });
  }

  private void saveSwitchState(CardConfigData data, CompoundButton compoundButton,
      boolean isChecked) {
    CardStreamRecProto.UserCustomCardConfigRequest.Builder builder =
        CardStreamRecProto.UserCustomCardConfigRequest.newBuilder();
    builder.setCardKey(data.cardKey);
    // The switch state goes into the request's enable flag. No property is added, unlike in the
    // multi-select adapters, and the send flag here is false where they pass true.
    builder.setEnable(isChecked);
    builder.setWwid(SessionInfo.getWwid());
    ((CardRequestSender) sender).sendRequest(builder, false);
    // After the send, the toggle is logged with the property key, the card key and "on" or "off".
    Tracker.getInstance().track("user",
        data.property.getKey(),
        data.cardKey,
        isChecked ? "on" : "off",
        null);
  }

  @NonNull
  @Override
  public ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup container) {
    return new ViewHolder(LayoutInflater.from(context)
        .inflate(R.layout.item_card_config_switch, container, false));
  }

  @Override
  public void bind(@NonNull ViewHolder holder, @NonNull CardConfigData data) {
    // A property that is not boolean leaves the holder untouched, including its current switch
    // listener.
    if (!hasPropertyType(data.property, CardStreamRecProto.PropertyType.TYPE_BOOLEAN)) {
      return;
    }
    holder.mSwitchTextView.setText(data.property.getName());
    // The previous listener is cleared and the stored value shown before bindSwitch attaches this
    // data's listener, so loading it does not go through any save path.
    holder.mSwitch.setOnCheckedChangeListener(null);
    holder.mSwitch.setChecked(data.property.getBooleanValue());
    holder.mTipsTv.setText(data.property.getDesc());
    bindSwitch(holder.mSwitch, data);
  }

  static class ViewHolder extends BaseViewHolder {

    @BindView(R.id.card_switch_text) public TextView mSwitchTextView;
    @BindView(R.id.card_config_switch) public SwitchButton mSwitch;
    @BindView(R.id.switch_tips) public TextView mTipsTv;

    public ViewHolder(View itemView) {
      super(itemView);
    }


  }
}
