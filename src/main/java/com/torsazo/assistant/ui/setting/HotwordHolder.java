package com.torsazo.assistant.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import mms.BaseViewHolder;

/**
 * These fields are assigned by HotwordHolder_ViewBinding and are null again after unbind().
 */
public class HotwordHolder extends BaseViewHolder {
  @BindView public ImageView icon;
  @BindView public ImageView recommendIndicator;
  @BindView public TextView text;

  public HotwordHolder(View view) {
    super(view);
  }
}
