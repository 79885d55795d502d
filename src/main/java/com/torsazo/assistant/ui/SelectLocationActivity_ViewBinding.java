/*
 * Wires the location-picking screen's views into SelectLocationActivity. After the base binding
 * runs, it looks up each required view under the given root, stores it in the activity's fields,
 * and sends clicks on four views to the activity's single onClick. It keeps its own references to
 * those four clickable views so that unbind can detach their listeners. The binding is built once,
 * and unbind may run only once; a second call throws.
 */
package com.torsazo.assistant.ui;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * released.
   */
  private SelectLocationActivity target;

  /**
   * These view fields hold the clickable views apart from the activity's fields, so unbind can
   * still reach them after the activity's copies are nulled.
   */
  private View viewAddress;

  private View viewCancelBt;

  private View viewNotShowLocation;

  /**
   * The only reference to the cancel view, which gets a click listener but is never stored on the
   * activity.
   */
  private View viewCancel;

  @UiThread
  public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's whole window
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLocationActivity_ViewBinding(final SelectLocationActivity target, View source) {
    // Base bindings run first, so the base class's fields are set before this class reads the
    // hierarchy.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is absent, so a
    // layout missing any of these ids fails here rather than later through a null field.
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.layout_empty, "field 'mEmptyLayout'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.address, "field 'mAddressEt' and method 'onClick'");
    // The address view is stored as an EditText, and castView throws if it is another type. It is
    // also made clickable, and its clicks reach the same onClick as the other three views.
    target.mAddressEt = Utils.castView(view, R.id.address, "field 'mAddressEt'", EditText.class);
    viewAddress = view;
    // The debouncing listener drops a click that arrives before the previous click's debounce has
    // reset, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'mClearIb' and method 'onClick'");
    target.mClearIb = view;
    viewCancelBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mEditTextLl = Utils.findRequiredView(source, R.id.edittext_rl, "field 'mEditTextLl'");
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.edit_container, "field 'mContainer'");
    view = Utils.findRequiredView(source, R.id.not_show_location, "field 'mNotShowLocation' and method 'onClick'");
    target.mNotShowLocation = view;
    viewNotShowLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mSeletedView = Utils.findRequiredView(source, R.id.selected_view, "field 'mSeletedView'");
    target.mMaskView = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView'");
    // The cancel view is looked up only to attach a listener; nothing on the activity refers to
    // it.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectLocationActivity target = this.target;
    // Failing fast on a second call keeps the code below from calling setOnClickListener on view
    // fields that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mRecyclerView = null;
    target.mAddressEt = null;
    target.mClearIb = null;
    target.toolbarLayout = null;
    target.mAppBar = null;
    target.mEditTextLl = null;
    target.mNestedScrollView = null;
    target.mContainer = null;
    target.mNotShowLocation = null;
    target.mSeletedView = null;
    target.mMaskView = null;

    // Detaching each listener drops the anonymous listener that captures the activity, so the
    // views no longer keep the activity reachable through it.
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewCancelBt.setOnClickListener(null);
    viewCancelBt = null;
    viewNotShowLocation.setOnClickListener(null);
    viewNotShowLocation = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    // Base bindings are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
