/*
 * Binds six views of BoundDeviceListActivity onto its @BindView fields from a source view: the
 * device list, the sync label, icon and container, the device title and the account-bind text.
 * When no source is given it searches the window's decor view, and unbind nulls the fields again.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class BoundDeviceListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BoundDeviceListActivity target;

  @UiThread
  public BoundDeviceListActivity_ViewBinding(BoundDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoundDeviceListActivity_ViewBinding(BoundDeviceListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails here with the quoted
    // field name. The layout and the fields must stay in step.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.binded_device_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSyncTv = Utils.findRequiredViewAsType(source, R.id.tv_sync, "field 'mSyncTv'", TextView.class);
    target.mSyncIv = Utils.findRequiredViewAsType(source, R.id.iv_sync, "field 'mSyncIv'", ImageView.class);
    target.mSyncContainer = Utils.findRequiredView(source, R.id.ll_sync, "field 'mSyncContainer'");
    target.mBindDeviceTitle = Utils.findRequiredViewAsType(source, R.id.bind_device_title, "field 'mBindDeviceTitle'", TextView.class);
    target.mAccountBind = Utils.findRequiredViewAsType(source, R.id.tv_account_bind, "field 'mAccountBind'", TextView.class);
  }

  @Override
  public void unbind() {
    BoundDeviceListActivity target = this.target;
    // A second unbind throws. The fields are nulled before super.unbind clears the base bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSyncTv = null;
    target.mSyncIv = null;
    target.mSyncContainer = null;
    target.mBindDeviceTitle = null;
    target.mAccountBind = null;

    super.unbind();
  }
}
