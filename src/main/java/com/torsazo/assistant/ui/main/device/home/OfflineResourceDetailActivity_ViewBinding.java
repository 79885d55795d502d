/*
 * Links OfflineResourceDetailActivity's fields to views found under a root view and sends clicks
 * on five views to the activity's onClick. unbind undoes both. The constructor must run after the
 * layout is inflated, because each lookup is required and fails on a missing id. The private view
 * fields exist only so unbind can detach the listeners. The delete views get a listener but no
 * activity field.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.SwipeMenuRecyclerView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OfflineResourceDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OfflineResourceDetailActivity target;

  private View playAllView;
  private View addFavouriteView;
  private View addFavouriteTvView;
  private View deleteView;
  private View deleteImgView;

  @UiThread
  public OfflineResourceDetailActivity_ViewBinding(OfflineResourceDetailActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineResourceDetailActivity_ViewBinding(final OfflineResourceDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the id is missing or has the wrong type, and the message names the
    // field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", SwipeMenuRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.play_all, "field 'mPlayAll' and method 'onClick'");
    target.mPlayAll = view;
    playAllView = view;
    // Each click goes through DebouncingOnClickListener and ends in the activity's onClick, which
    // dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The batch bar is only shown or hidden by setMode, so it gets no listener.
    target.mBatchControl = Utils.findRequiredView(source, R.id.batch_control, "field 'mBatchControl'");
    view = Utils.findRequiredView(source, R.id.add_favourite, "field 'mAddFavourite' and method 'onClick'");
    target.mAddFavourite = view;
    addFavouriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_favourite_tv, "field 'mAddFavouriteTv' and method 'onClick'");
    target.mAddFavouriteTv = view;
    addFavouriteTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // delete and delete_img have no activity field. They are stored here only so unbind can clear
    // their listeners.
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_img, "method 'onClick'");
    deleteImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OfflineResourceDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.mPlayAll = null;
    target.mBatchControl = null;
    target.mAddFavourite = null;
    target.mAddFavouriteTv = null;

    // Removing the listeners drops their references to the activity, whose fields were cleared
    // above.
    playAllView.setOnClickListener(null);
    playAllView = null;
    addFavouriteView.setOnClickListener(null);
    addFavouriteView = null;
    addFavouriteTvView.setOnClickListener(null);
    addFavouriteTvView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    deleteImgView.setOnClickListener(null);
    deleteImgView = null;

    // The parent class's bindings are released after this class's own bindings.
    super.unbind();
  }
}
