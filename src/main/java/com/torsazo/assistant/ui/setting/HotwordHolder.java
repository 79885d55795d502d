/*
 * Row view holder for the hotword list, holding the icon, recommendation indicator and label views
 * that HotwordHolder_ViewBinding fills in from the row view.
 */
package com.torsazo.assistant.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseViewHolder;

public class HotwordHolder extends BaseViewHolder {
  @BindView(R.id.icon) public ImageView icon;
  @BindView(com.torsazo.baiding.R.id.recommend_indicator) public ImageView recommendIndicator;
  @BindView(R.id.text) public TextView text;

  public HotwordHolder(View view) {
    super(view);
  }
}
