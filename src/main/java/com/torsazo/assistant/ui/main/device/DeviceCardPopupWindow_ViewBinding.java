/*
 * Binds DeviceCardPopupWindow's fields to views inside the inflated card and routes clicks on the
 * buy, close and action views to the popup's single onClick. The clickable views are also held
 * here, so unbind can remove their listeners after clearing the popup's fields. A second unbind
 * throws.
 */
package com.torsazo.assistant.ui.main.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceCardPopupWindow_ViewBinding implements Unbinder {
  private DeviceCardPopupWindow target;

  /**
   * Raw views kept only so their listeners can be removed in unbind.
   */
  private View buyView;

  private View closeView;

  private View actionView;

  @UiThread
  public DeviceCardPopupWindow_ViewBinding(DeviceCardPopupWindow target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    // The title id is taken from com.torsazo.log.R, not the app's R class.
    target.mTitle = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitle'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummary'", TextView.class);
    // The view is fetched untyped for the listener and then cast for the field, so a view of the
    // wrong type fails with an error naming mBuy.
    view = Utils.findRequiredView(source, R.id.buy, "field 'mBuy' and method 'onClick'");
    target.mBuy = Utils.castView(view, R.id.buy, "field 'mBuy'", TextView.class);
    buyView = view;
    // All three listeners call the same onClick, which tells the buttons apart by comparing the
    // passed view with the bound fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'mCloseIcon' and method 'onClick'");
    target.mCloseIcon = Utils.castView(view, R.id.close, "field 'mCloseIcon'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "field 'mAction' and method 'onClick'");
    target.mAction = Utils.castView(view, R.id.action, "field 'mAction'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'mTv11'", TextView.class);
    target.mTv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'mTv12'", TextView.class);
    target.mTv13 = Utils.findRequiredViewAsType(source, R.id.tv13, "field 'mTv13'", TextView.class);
    target.mTv21 = Utils.findRequiredViewAsType(source, R.id.tv21, "field 'mTv21'", TextView.class);
    target.mTv22 = Utils.findRequiredViewAsType(source, R.id.tv22, "field 'mTv22'", TextView.class);
    target.mTv23 = Utils.findRequiredViewAsType(source, R.id.tv23, "field 'mTv23'", TextView.class);
    // The feature row containers are bound as plain views because only their visibility is
    // changed.
    target.mFeature2Layout = Utils.findRequiredView(source, R.id.layout_feature2, "field 'mFeature2Layout'");
    target.mFeature3Layout = Utils.findRequiredView(source, R.id.layout_feature3, "field 'mFeature3Layout'");
  }

  /**
   * CallSuper requires any overriding unbind to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceCardPopupWindow target = this.target;
    // Clearing target first makes a repeated call fail here instead of on the listener views,
    // which have already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mSummary = null;
    target.mBuy = null;
    target.mCloseIcon = null;
    target.mAction = null;
    target.mTv11 = null;
    target.mTv12 = null;
    target.mTv13 = null;
    target.mTv21 = null;
    target.mTv22 = null;
    target.mTv23 = null;
    target.mFeature2Layout = null;
    target.mFeature3Layout = null;

    // Removing the listeners drops these views' references to the anonymous listeners, which hold
    // the popup.
    buyView.setOnClickListener(null);
    buyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
