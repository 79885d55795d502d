/*
 * Fills NewsViewActivity's three @BindView fields by looking them up in a source view, which
 * defaults to the window's decor view, and sets them back to null in unbind. The base class
 * binding handles the BaseActivity fields. A missing view or a wrong view type fails during lookup
 * through Utils.findRequired*.
 */
package com.torsazo.assistant.ui.cardstream;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class NewsViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewsViewActivity target;

  @UiThread
  public NewsViewActivity_ViewBinding(NewsViewActivity target) {
    // Uses the whole window as the search root, so the ids must exist somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsViewActivity_ViewBinding(NewsViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mFunLl = Utils.findRequiredViewAsType(source, R.id.function_ll, "field 'mFunLl'", LinearLayout.class);
    target.mCloseView = Utils.findRequiredView(source, R.id.close, "field 'mCloseView'");
    target.mTitleTv = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsViewActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFunLl = null;
    target.mCloseView = null;
    target.mTitleTv = null;

    super.unbind();
  }
}
