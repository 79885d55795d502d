/*
 * Connects a FunnyPhotoListAdapter.ViewHolder to its row's title, three picture views and source
 * line through Butter Knife's Unbinder, and unbind releases them.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class FunnyPhotoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FunnyPhotoListAdapter.ViewHolder target;

  @UiThread
  public FunnyPhotoListAdapter$ViewHolder_ViewBinding(FunnyPhotoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // title resolves against the imported com.torsazo.log.R; the other ids use com.torsazo.baiding.R
    // explicitly.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Required lookups throw, naming the field from the description string, when an id is missing
    // or its view has another type, so a layout without these views fails when the holder is
    // bound, not later.
    target.pic1eft = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_1eft, "field 'pic1eft'", ImageView.class);
    target.picMid = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_mid, "field 'picMid'", ImageView.class);
    target.picRight = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_right, "field 'picRight'", ImageView.class);
    target.source = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.source, "field 'source'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunnyPhotoListAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first sets target to null before nulling each field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pic1eft = null;
    target.picMid = null;
    target.picRight = null;
    target.source = null;
  }
}
