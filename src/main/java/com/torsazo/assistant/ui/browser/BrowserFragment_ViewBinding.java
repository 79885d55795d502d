package com.torsazo.assistant.ui.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import mms.ViewBinder;

public class BrowserFragment_ViewBinding implements Unbinder {
  private BrowserFragment target;

  @UiThread
  public BrowserFragment_ViewBinding(BrowserFragment target, View source) {
    this.target = target;

    target.mContainer = ViewBinder.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mProgressBar = ViewBinder.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorLayout = ViewBinder.findRequiredView(source, R.id.layout_network_error, "field 'mErrorLayout'");
    target.mWebLayout = ViewBinder.findRequiredView(source, R.id.layout_web, "field 'mWebLayout'");
    target.mReloadBtn = ViewBinder.findRequiredViewAsType(source, R.id.reload, "field 'mReloadBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mProgressBar = null;
    target.mErrorLayout = null;
    target.mWebLayout = null;
    target.mReloadBtn = null;
  }
}
