/*
 * Binds the BrowserFragment view fields from an inflated layout and clears them again. The
 * constructor looks up each id in the source view and assigns the typed result to the target's
 * field. unbind nulls those fields and can run only once.
 */
package com.torsazo.assistant.ui.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class BrowserFragment_ViewBinding implements Unbinder {
  private BrowserFragment target;

  @UiThread
  public BrowserFragment_ViewBinding(BrowserFragment target, View source) {
    this.target = target;

    // findRequired lookups throw when the id is missing or the view has the wrong type, naming the
    // field in the message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorLayout = Utils.findRequiredView(source, R.id.layout_network_error, "field 'mErrorLayout'");
    target.mWebLayout = Utils.findRequiredView(source, R.id.layout_web, "field 'mWebLayout'");
    target.mReloadBtn = Utils.findRequiredViewAsType(source, R.id.reload, "field 'mReloadBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mProgressBar = null;
    target.mErrorLayout = null;
    target.mWebLayout = null;
    target.mReloadBtn = null;
  }
}
