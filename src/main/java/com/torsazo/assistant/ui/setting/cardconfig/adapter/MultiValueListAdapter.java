/*
 * Shows the user's selected protobuf check values as removable rows and sends the remaining list
 * back as the property's multi-value setting when one is removed. bind fills each row and wires
 * its close button. removeItem updates the list, tells the RecyclerView that only one row was
 * removed, and builds a config request from the template's card key and property key. It then
 * hands that request to the template's sender.
 */
package com.torsazo.assistant.ui.setting.cardconfig.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.CardStreamRecProto;
import com.torsazo.assistant.ui.setting.cardconfig.template.MultiSelectViewTemplate;
import com.torsazo.baiding.R;

import java.util.List;

import mms.BaseHolder;
import mms.BaseHolder.BaseListAdapter;
import mms.CardRequestSender;
import mms.ItemListener;
import mms.SessionInfo;
import com.bumptech.glide.Glide;

public class MultiValueListAdapter extends BaseListAdapter<CardStreamRecProto.MulCheckValue> {

  private MultiSelectViewTemplate template;

  public MultiValueListAdapter(Context context, MultiSelectViewTemplate template,
      List<CardStreamRecProto.MulCheckValue> items, ItemListener onIconClickListener) {
    super(context, items, null);
    this.template = template;
  }

  @Override
  public BaseHolder createViewHolder(View itemView) {
    return new MultiValueHolder(itemView);
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_multi_select_value;
  }

  public class MultiValueHolder extends BaseHolder<CardStreamRecProto.MulCheckValue> {

    @BindView(R.id.item_icon) ImageView icon;
    @BindView(R.id.item_title) TextView titleTv;
    @BindView(R.id.close) ImageView closeView;

    public MultiValueHolder(View itemView) {
      super(itemView, null);
    }

    @Override
    public void bind(CardStreamRecProto.MulCheckValue value, final int position) {
      if (TextUtils.isEmpty(value.getIcon())) {
        icon.setVisibility(View.GONE);
      } else {
        icon.setVisibility(View.VISIBLE);
        Glide.with(context).load(value.getIcon()).placeholder(R.drawable.ic_vpa).into(icon);
      }
      titleTv.setText(value.getName());

      // The index is looked up at click time instead of using the bound position, because earlier
      // removals shift the rows. A value no longer in the list gives -1, and the click then does
      // nothing. For example, with [A, B, C], after B is removed a click on C finds index 1.
      closeView.setOnClickListener(view -> {
        int current = items.indexOf(value);
        if (current >= 0) {
          removeItem(current, view);
        }
      });
    }

    private void removeItem(int position, View view) {
      items.remove(position);
      notifyItemRemoved(position);

      CardStreamRecProto.MulCheckList.Builder mulCheckListBuilder =
          CardStreamRecProto.MulCheckList.newBuilder();
      // The message is built from every value still in items after the removal, so the server gets
      // the full remaining selection, for example [A] after C is also removed.
      mulCheckListBuilder.addAllCheckValue(items);

      CardStreamRecProto.UserCustomCardConfigRequest.Builder builder =
          CardStreamRecProto.UserCustomCardConfigRequest.newBuilder();
      builder.setCardKey(template.data.cardKey);
      builder.setEnable(true);
      builder.setWwid(SessionInfo.getWwid());
      CardStreamRecProto.CustomCardPropertyRequest.Builder property =
          CardStreamRecProto.CustomCardPropertyRequest.newBuilder();
      property.setKey(template.data.property.getKey());
      property.setUserMulValue(mulCheckListBuilder.build());
      builder.addProperties(property.build());
      ((CardRequestSender) template.sender).sendRequest(builder, true);
    }
  }
}
