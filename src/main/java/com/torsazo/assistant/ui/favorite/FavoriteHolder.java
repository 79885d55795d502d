/*
 * Holds the views of one favorite list row, which FavoriteHolder_ViewBinding fills by id. category
 * is @Nullable because its lookup is optional, so a row layout without that view leaves it null;
 * time and title take their ids from com.torsazo.log.R.
 */
package com.torsazo.assistant.ui.favorite;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseViewHolder;

public class FavoriteHolder extends BaseViewHolder {
  @BindView(R.id.checked) public ImageView mChecked;
  @Nullable @BindView(R.id.category) public TextView category;
  @BindView(com.torsazo.log.R.id.time) public TextView time;
  @BindView(R.id.preview) public ImageView preview;
  @BindView(com.torsazo.log.R.id.title) public TextView title;
  @BindView(R.id.artist) public TextView artist;

  public FavoriteHolder(View itemView) {
    super(itemView);
  }
}
