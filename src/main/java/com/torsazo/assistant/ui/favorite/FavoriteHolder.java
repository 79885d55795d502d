package com.torsazo.assistant.ui.favorite;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import mms.BaseViewHolder;

public class FavoriteHolder extends BaseViewHolder {
  @BindView public ImageView mChecked;
  /**
   * Bound with findOptionalViewAs, so this stays null when the item layout has no category view.
   */
  @Nullable @BindView public TextView category;
  @BindView public TextView time;
  @BindView public ImageView preview;
  @BindView public TextView title;
  @BindView public TextView artist;

  public FavoriteHolder(View itemView) {
    super(itemView);
  }
}
