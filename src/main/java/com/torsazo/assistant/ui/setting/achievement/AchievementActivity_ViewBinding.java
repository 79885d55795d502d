/*
 * Connects AchievementActivity's three view fields to the views with ids container, list and
 * title_tv under the given root, and clears them again on unbind. The one-argument constructor
 * uses the window's decor view as the root. findRequiredViewAsType throws when a view is missing
 * or has the wrong type.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.pulltorefresh.XRecyclerView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AchievementActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AchievementActivity target;

  @UiThread
  public AchievementActivity_ViewBinding(AchievementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AchievementActivity_ViewBinding(AchievementActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", XRecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AchievementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the check above.
    this.target = null;

    target.mContainer = null;
    target.mRecyclerView = null;
    target.mTitleTv = null;

    super.unbind();
  }
}
