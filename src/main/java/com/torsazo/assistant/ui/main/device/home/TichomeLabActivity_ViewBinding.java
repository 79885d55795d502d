/*
 * Finds the lab activity's six views under a root view and stores them in its fields, throwing at
 * construction if an id is missing or a switch is not a SwitchButton. unbind() nulls the fields
 * and throws if it is called a second time.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TichomeLabActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TichomeLabActivity target;

  @UiThread
  public TichomeLabActivity_ViewBinding(TichomeLabActivity target) {
    // The decor view is the lookup root, so these ids must be in the activity's inflated window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TichomeLabActivity_ViewBinding(TichomeLabActivity target, View source) {
    super(target, source);

    this.target = target;

    // No click listeners are bound here; the activity's onCreate dereferences these fields to
    // attach its own listeners, so binding has to happen before that setup runs.
    target.mQuickWordSb = Utils.findRequiredViewAsType(source, R.id.quick_word, "field 'mQuickWordSb'", SwitchButton.class);
    target.mQuickWordHint = Utils.findRequiredView(source, R.id.quick_word_hint, "field 'mQuickWordHint'");
    target.mBreakSb = Utils.findRequiredViewAsType(source, R.id.break_switcher, "field 'mBreakSb'", SwitchButton.class);
    target.userExperience = Utils.findRequiredView(source, R.id.user_experience, "field 'userExperience'");
    target.mJoinExperienceLi = Utils.findRequiredView(source, R.id.join_experience_ll, "field 'mJoinExperienceLi'");
    target.mUserExperienceSb = Utils.findRequiredViewAsType(source, R.id.user_experience_switcher, "field 'mUserExperienceSb'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    TichomeLabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuickWordSb = null;
    target.mQuickWordHint = null;
    target.mBreakSb = null;
    target.userExperience = null;
    target.mJoinExperienceLi = null;
    target.mUserExperienceSb = null;

    super.unbind();
  }
}
