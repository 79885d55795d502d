/*
 * Shows the user's grouped JSON check values as removable rows and sends the remaining set to the
 * server when one is removed. The constructor indexes the flat item list into groupedValues by
 * each value's mGroup. bind fills a row and wires its close button. removeItem deletes the value
 * from both the flat list and its group, then serializes the whole group map as the property's
 * user JSON value. The template supplies the card key, the property key and the request sender.
 */
package com.torsazo.assistant.ui.setting.cardconfig.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.CardStreamRecProto;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardProperty;
import com.torsazo.assistant.ui.setting.cardconfig.template.MultiSelectViewTemplate;
import com.torsazo.baiding.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mms.BaseHolder;
import mms.BaseHolder.BaseListAdapter;
import mms.CardRequestSender;
import mms.PathFilter;
import mms.SessionInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;

public class JsonValueListAdapter extends BaseListAdapter<CardProperty.JsonCheckValue> {

  /**
   * Maps each group name to that group's values, using the same value objects as items. It must
   * stay in step with items, because only this map is serialized into the request.
   */
  private Map<String, List<CardProperty.JsonCheckValue>> groupedValues = new HashMap<>();
  private MultiSelectViewTemplate template;

  public JsonValueListAdapter(Context context, MultiSelectViewTemplate template,
      List<CardProperty.JsonCheckValue> items) {
    super(context, items, null);
    this.template = template;
    // Each value is appended to its group's list, and the list is created the first time the group
    // appears. For example, x(g1), y(g1), z(g2) gives {g1:[x, y], g2:[z]}.
    for (CardProperty.JsonCheckValue value : items) {
      if (groupedValues.get(value.mGroup) == null) {
        groupedValues.put(value.mGroup, new ArrayList<>());
      }
      groupedValues.get(value.mGroup).add(value);
    }
  }

  @Override
  public BaseHolder createViewHolder(View itemView) {
    return new MultiValueHolder(itemView);
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_multi_select_value;
  }

  public class MultiValueHolder extends BaseHolder<CardProperty.JsonCheckValue> {

    @BindView(R.id.item_icon) ImageView icon;
    @BindView(R.id.item_title) TextView titleTv;
    @BindView(R.id.close) ImageView closeView;

    public MultiValueHolder(View itemView) {
      super(itemView, null);
    }

    @Override
    public void bind(CardProperty.JsonCheckValue value, final int position) {
      if (TextUtils.isEmpty(value.icon)) {
        icon.setVisibility(View.GONE);
      } else {
        icon.setVisibility(View.VISIBLE);
        Glide.with(context).load(value.icon).placeholder(R.drawable.ic_vpa).into(icon);
      }
      titleTv.setText(value.name);

      closeView.setOnClickListener(view -> removeItem(value, position, view));
    }

    private void removeItem(CardProperty.JsonCheckValue value, int position, View view) {
      // items.remove returns the removed value, which is then removed from its group's list. For
      // example, removing position 1 of [x, y, z] leaves {g1:[x], g2:[z]}. A group whose list
      // becomes empty keeps its key and is written as an empty array.
      groupedValues.get(value.mGroup).remove(items.remove(position));
      notifyDataSetChanged();
      CardStreamRecProto.UserCustomCardConfigRequest.Builder builder =
          CardStreamRecProto.UserCustomCardConfigRequest.newBuilder();
      builder.setCardKey(template.data.cardKey);
      builder.setEnable(true);
      builder.setWwid(SessionInfo.getWwid());
      CardStreamRecProto.CustomCardPropertyRequest.Builder property =
          CardStreamRecProto.CustomCardPropertyRequest.newBuilder();
      property.setKey(template.data.property.getKey());
      PathFilter filter = new PathFilter("m.*");
      Gson jsonConverter = new GsonBuilder()
          .setExclusionStrategies(filter).create();
      Type type = new TypeToken<Map<String, List<CardProperty.JsonCheckValue>>>() {
      }.getType();
      // Gson writes the map with its explicit generic type and uses the PathFilter as its
      // exclusion strategy, so the request carries group-to-values JSON rather than the flat list.
      property.setUserJsonValue(jsonConverter.toJson(groupedValues, type));
      builder.addProperties(property.build());
      ((CardRequestSender) template.sender).sendRequest(builder, true);
    }
  }
}
