/*
 * Fills and clears the four view fields that FaqInputActivity uses, on top of whatever the base
 * activity binding handles. The one-argument constructor searches the activity's whole decor view,
 * and each lookup throws if its id is missing or the view has the wrong type. unbind nulls these
 * fields and then calls the base unbind.
 */
package com.torsazo.assistant.ui.training.teach;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class FaqInputActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FaqInputActivity target;

  @UiThread
  public FaqInputActivity_ViewBinding(FaqInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaqInputActivity_ViewBinding(FaqInputActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTextViewFinish = Utils.findRequiredViewAsType(source, R.id.title_tv_finish, "field 'mTextViewFinish'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_faq, "field 'mEditText'", EditText.class);
    target.mTextViewWarning = Utils.findRequiredViewAsType(source, R.id.tv_faq_warning, "field 'mTextViewWarning'", TextView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_edit_faq, "field 'mRelativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FaqInputActivity target = this.target;
    // The target reference is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewFinish = null;
    target.mEditText = null;
    target.mTextViewWarning = null;
    target.mRelativeLayout = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
