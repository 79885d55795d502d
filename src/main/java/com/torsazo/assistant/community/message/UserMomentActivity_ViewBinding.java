/*
 * Wires UserMomentActivity's views from a root view, by default the window's decor view. Each
 * required view is looked up by id and cast to its field's type, and binding fails at once if a
 * view is missing or mismatched. Seven views also get a debouncing click listener that forwards to
 * the activity's onClick, and those seven are kept in fields so unbind can remove their listeners.
 * unbind clears every bound field and listener, then the base class's bindings, and throws if
 * called a second time.
 */
package com.torsazo.assistant.community.message;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.assistant.community.message.presenter.view.FollowActionButton;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.setting.achievement.MedalView;
import com.torsazo.log.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserMomentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserMomentActivity target;

  /**
   * References to clickable views, held only so unbind can detach their listeners.
   */
  private View viewIcon;

  private View viewActionMenu;

  private View viewBtnFollow;

  private View viewHonor;

  private View viewFollower;

  private View viewFollow;

  private View viewPost;

  @UiThread
  public UserMomentActivity_ViewBinding(UserMomentActivity target) {
    // All lookups search the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMomentActivity_ViewBinding(final UserMomentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // icon and title come from com.torsazo.log.R, the imported R, while the other ids come from
    // com.torsazo.baiding.R. onClick must compare against the same R for each id.
    view = Utils.findRequiredView(source, R.id.icon, "field 'mPreviewIv' and method 'onClick'");
    target.mPreviewIv = Utils.castView(view, R.id.icon, "field 'mPreviewIv'", ImageView.class);
    viewIcon = view;
    // Every click listener calls the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that are only displayed are found and cast in one step, with no listener.
    target.mNavigationView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.ic_navigation, "field 'mNavigationView'", ImageView.class);
    view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.action_menu, "field 'mActionMenuView' and method 'onClick'");
    target.mActionMenuView = Utils.castView(view, com.torsazo.baiding.R.id.action_menu, "field 'mActionMenuView'", FollowActionButton.class);
    viewActionMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.btn_follow, "field 'mBtnFollow' and method 'onClick'");
    target.mBtnFollow = Utils.castView(view, com.torsazo.baiding.R.id.btn_follow, "field 'mBtnFollow'", FollowActionButton.class);
    viewBtnFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.name, "field 'mNameTv'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mFollowMedalRoot = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.view_follow_medal, "field 'mFollowMedalRoot'", RelativeLayout.class);
    target.mFollower = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.tv_follower, "field 'mFollower'", TextView.class);
    target.mFollow = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.tv_follow, "field 'mFollow'", TextView.class);
    target.mPost = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.tv_post, "field 'mPost'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.view_fragment_container, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.honor, "field 'mHonorView' and method 'onClick'");
    target.mHonorView = Utils.castView(view, com.torsazo.baiding.R.id.honor, "field 'mHonorView'", MedalView.class);
    viewHonor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three count areas are bound for clicks only and get no activity field.
    view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.view_follower, "method 'onClick'");
    viewFollower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.view_follow, "method 'onClick'");
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.view_post, "method 'onClick'");
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserMomentActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these are nulled, activity code such as showAchievements sees null views and skips its
    // work.
    target.mPreviewIv = null;
    target.mNavigationView = null;
    target.mActionMenuView = null;
    target.mBtnFollow = null;
    target.mNameTv = null;
    target.mTitle = null;
    target.mAppBarLayout = null;
    target.mFollowMedalRoot = null;
    target.mFollower = null;
    target.mFollow = null;
    target.mPost = null;
    target.mViewPager = null;
    target.mHonorView = null;

    // Each listener holds the activity through target, so it is removed along with the stored
    // view.
    viewIcon.setOnClickListener(null);
    viewIcon = null;
    viewActionMenu.setOnClickListener(null);
    viewActionMenu = null;
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewHonor.setOnClickListener(null);
    viewHonor = null;
    viewFollower.setOnClickListener(null);
    viewFollower = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewPost.setOnClickListener(null);
    viewPost = null;

    // Base bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
