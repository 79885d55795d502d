/*
 * Binds the custom scene screen's views to the activity's fields after the base class has bound
 * its own. The one-argument constructor searches from the window's decor view. unbind nulls every
 * field set here and then lets the base class release its own bindings.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CustomSceneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomSceneActivity target;

  @UiThread
  public CustomSceneActivity_ViewBinding(CustomSceneActivity target) {
    // The decor view is the root of the window, so any view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomSceneActivity_ViewBinding(CustomSceneActivity target, View source) {
    // The base binding runs first and keeps its own reference to target, which super.unbind
    // releases at the end.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type; the
    // description string names the field in that error.
    target.mSceneNameEt = Utils.findRequiredViewAsType(source, R.id.et_scene_name, "field 'mSceneNameEt'", EditText.class);
    target.mSceneCommandEt = Utils.findRequiredViewAsType(source, R.id.et_scene_command, "field 'mSceneCommandEt'", EditText.class);
    target.mActionList = Utils.findRequiredViewAsType(source, R.id.action_list, "field 'mActionList'", RecyclerView.class);
    target.mSceneDeleteTv = Utils.findRequiredViewAsType(source, R.id.tv_scene_delete, "field 'mSceneDeleteTv'", TextView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.ll_empty_view, "field 'mEmptyView'");
    target.mAddAction = Utils.findRequiredView(source, R.id.add_action, "field 'mAddAction'");
    target.mAddDelay = Utils.findRequiredView(source, R.id.add_delay, "field 'mAddDelay'");
    target.mTitleSave = Utils.findRequiredViewAsType(source, R.id.title_save, "field 'mTitleSave'", TextView.class);
    target.mSceneCommandInput = Utils.findRequiredViewAsType(source, R.id.input_scene_command, "field 'mSceneCommandInput'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    CustomSceneActivity target = this.target;
    // Checking and clearing target first makes a repeated unbind fail at once instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSceneNameEt = null;
    target.mSceneCommandEt = null;
    target.mActionList = null;
    target.mSceneDeleteTv = null;
    target.mEmptyView = null;
    target.mAddAction = null;
    target.mAddDelay = null;
    target.mTitleSave = null;
    target.mSceneCommandInput = null;

    super.unbind();
  }
}
