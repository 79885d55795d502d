/*
 * Connects a CommunityFragment to the views of its layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields and attaches click handlers that forward to the
 * fragment's methods, and unbind reverses all of it. The three clickable views are also kept here
 * so their listeners can be removed later. The constructor must run before the fragment reads its
 * bound fields, and unbind may run only once.
 */
package com.torsazo.assistant.community.stream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.torsazo.assistant.community.message.widget.UnreadMsgView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommunityFragment_ViewBinding implements Unbinder{
  private CommunityFragment target;

  /**
   * Views that received a click listener, held only so unbind can detach those listeners.
   */
  private View iconView;
  private View messageView;
  private View postView;

  @UiThread
  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
    // The icon id comes from a different R class than the other ids; if the view is missing, the
    // lookup throws and its message names both the field and the handler.
    view = Utils.findRequiredView(source, com.torsazo.log.R.id.icon, "field 'mLogoIv' and method 'onClickUserProfile'");
    target.mLogoIv = Utils.castView(view, com.torsazo.log.R.id.icon, "field 'mLogoIv'", ImageView.class);
    iconView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive right after one it has handled,
    // so a quick double tap calls onClickUserProfile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUserProfile(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "field 'mUnreadMsgView' and method 'onClickMessage'");
    target.mUnreadMsgView = Utils.castView(view, R.id.message, "field 'mUnreadMsgView'", UnreadMsgView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMessage(v);
      }
    });
    target.mTaskEntryView = Utils.findRequiredViewAsType(source, R.id.task_entry, "field 'mTaskEntryView'", ImageView.class);
    // The post view only gets a click handler and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.post, "method 'onClickPost'");
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPost(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabLayout = null;
    target.mLogoIv = null;
    target.mUnreadMsgView = null;
    target.mTaskEntryView = null;

    iconView.setOnClickListener(null);
    iconView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    postView.setOnClickListener(null);
    postView = null;
  }
}
