/*
 * Renders a multi-select card property as a row with a title, the current value, a description and
 * a nested list of the user's selected values. Tapping the row opens SelectMultiValueActivity.
 * bind chooses the list adapter through createAdapter by property type: JSON properties get a
 * JsonValueListAdapter and the others get a MultiValueListAdapter. The template passes itself to
 * the adapter, and the adapter reads the template's data and sender when a removal sends an
 * update.
 */
package com.torsazo.assistant.ui.setting.cardconfig.template;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.CardStreamRecProto;
import com.torsazo.assistant.ui.setting.cardconfig.SelectMultiValueActivity;
import com.torsazo.assistant.ui.setting.cardconfig.adapter.JsonValueListAdapter;
import com.torsazo.assistant.ui.setting.cardconfig.adapter.MultiValueListAdapter;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardConfigData;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardProperty;
import com.torsazo.baiding.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mms.ViewTemplate;
import mms.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MultiSelectViewTemplate extends
    ViewTemplate<MultiSelectViewTemplate.ViewHolder, CardConfigData> {

  public MultiSelectViewTemplate(Context context, CardConfigData data) {
    super(context, data);
  }

  @NonNull
  @Override
  public ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup container) {
    return new ViewHolder(LayoutInflater.from(context)
        .inflate(R.layout.item_card_config_multi_select, container, false));
  }

  @Override
  public void bind(@NonNull ViewHolder holder, @NonNull CardConfigData data) {
    // Only TYPE_MUL and TYPE_JSON properties are drawn. For any other type the holder is left as
    // it was, including any earlier click listener and adapter.
    if (!hasPropertyType(data.property, CardStreamRecProto.PropertyType.TYPE_MUL)
        && !hasPropertyType(data.property, CardStreamRecProto.PropertyType.TYPE_JSON)) {
      return;
    }
    holder.itemView.setOnClickListener(view -> onItemClick(data, view));
    String value = data.property.getUserStringValue();
    holder.mTitleTv.setText(data.property.getName());
    // A blank value, or the literal text "null", shows the click-to-add prompt instead.
    if (TextUtils.isEmpty(value) || TextUtils.equals(value, "null")) {
      holder.mValueTv.setText(context.getText(R.string.click_to_add));
    } else {
      holder.mValueTv.setText(value);
    }
    holder.mTipsTv.setText(data.property.getDesc());

    holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    holder.mRecyclerView.setHasFixedSize(true);
    holder.mRecyclerView.setAdapter(createAdapter(data.property));
  }

  private void onItemClick(CardConfigData data, View view) {
    // The cast requires the template's context to be an Activity.
    SelectMultiValueActivity.start((Activity) context, data);
  }

  private RecyclerView.Adapter createAdapter(
      @NonNull CardStreamRecProto.CustomCardProperty property) {
    if (hasPropertyType(property, CardStreamRecProto.PropertyType.TYPE_JSON)) {
      Type type = new TypeToken<Map<String, List<CardProperty.JsonCheckValue>>>() {
      }.getType();
      // The stored JSON maps each group name to that group's values. If parsing gives null, the
      // adapter gets an empty list.
      Map<String, List<CardProperty.JsonCheckValue>> value =
          (Map<String, List<CardProperty.JsonCheckValue>>) new Gson()
              .fromJson(property.getUserJsonValue(), type);
      Set<CardProperty.JsonCheckValue> checkValues = new HashSet<>();
      if (value != null && value.values() != null) {
        for (Map.Entry<String, List<CardProperty.JsonCheckValue>> entry : value.entrySet()) {
          for (CardProperty.JsonCheckValue json : entry.getValue()) {
            // Each value gets its map key written into mGroup, which JsonValueListAdapter uses to
            // rebuild the same grouping. The HashSet drops any value equal to one already added,
            // and the list follows the set's iteration order, not the order in the JSON.
            json.mGroup = entry.getKey();
            checkValues.add(json);
          }
        }
      }
      return new JsonValueListAdapter(context, this, new ArrayList<>(checkValues));
    } else {
      // A protobuf repeated-field list cannot be modified, so it is copied into an ArrayList
      // before it goes to the adapter, whose close buttons remove entries.
      return new MultiValueListAdapter(context, this,
          property.getUserMulValue() != null ? new ArrayList<>(property.getUserMulValue().getCheckValueList()) : null, null);
    }
  }

  static class ViewHolder extends BaseViewHolder {

    @BindView(R.id.title) public TextView mTitleTv;
    @BindView(com.torsazo.baiding.R.id.value) public TextView mValueTv;
    @BindView(com.torsazo.baiding.R.id.tips) public TextView mTipsTv;
    @BindView(com.torsazo.baiding.R.id.list) public RecyclerView mRecyclerView;


    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
