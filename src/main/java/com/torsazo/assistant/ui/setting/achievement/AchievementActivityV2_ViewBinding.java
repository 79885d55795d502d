/*
 * Wires the achievement screen's header views and outer list into the activity's @BindView fields,
 * on top of the base activity bindings. On unbind it nulls those fields before handing over to the
 * base unbind. Every lookup is required, so a layout that lacks any of these ids, or holds a view
 * of another type under one, makes binding throw.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AchievementActivityV2_ViewBinding extends BaseActivity_ViewBinding {
  private AchievementActivityV2 target;

  @UiThread
  public AchievementActivityV2_ViewBinding(AchievementActivityV2 target) {
    // The decor view is the lookup root, so the views may sit anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AchievementActivityV2_ViewBinding(AchievementActivityV2 target, View source) {
    super(target, source);

    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mHonorNums = Utils.findRequiredViewAsType(source, R.id.hornor_nums, "field 'mHonorNums'", TextView.class);
    target.mHeadIconView = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'mHeadIconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AchievementActivityV2 target = this.target;
    // Only the first unbind does any work. A repeat throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mRecyclerView = null;
    target.mTitleTv = null;
    target.mNameTv = null;
    target.mHonorNums = null;
    target.mHeadIconView = null;

    // The base bindings are released after this class's own fields.
    super.unbind();
  }
}
