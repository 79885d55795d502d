/*
 * Binds the shop browser activity's close, menu and title text views to its fields and sends
 * clicks on the close, menu and back views to one handler, onClickActionBar. The constructor looks
 * up each required view by id and fails with the quoted description if it is missing. It keeps the
 * clickable views so that unbind can detach their listeners. unbind clears the fields and
 * listeners and then the base binding's; it may run only once.
 */
package com.torsazo.assistant.ui.browser;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShopBrowserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShopBrowserActivity target;

  private View closeView;

  private View menuView;

  private View backView;

  @UiThread
  public ShopBrowserActivity_ViewBinding(ShopBrowserActivity target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopBrowserActivity_ViewBinding(final ShopBrowserActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClickActionBar'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", TextView.class);
    closeView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickActionBar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "field 'mMenu' and method 'onClickActionBar'");
    target.mMenu = Utils.castView(view, R.id.menu, "field 'mMenu'", TextView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickActionBar(v);
      }
    });
    // The title id comes from the com.torsazo.log R class, not this app's R. The title has no click
    // handler, so no view is kept for unbind.
    target.mTitle = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitle'", TextView.class);
    // Back has no field on the activity; the view is kept only so that its listener can be removed
    // in unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickActionBar'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickActionBar(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShopBrowserActivity target = this.target;
    // Clearing target first makes a second unbind call throw here rather than touch views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.mMenu = null;
    target.mTitle = null;

    closeView.setOnClickListener(null);
    closeView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The subclass cleans up its own bindings before the base binding clears the ones it made.
    super.unbind();
  }
}
