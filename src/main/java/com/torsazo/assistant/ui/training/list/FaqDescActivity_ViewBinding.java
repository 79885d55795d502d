/*
 * Connects FaqDescActivity's view fields and its onBottomTextClick handler to the views in its
 * layout, and undoes that link in unbind. The like and collect texts share one handler, which
 * tells them apart by view id.
 */
package com.torsazo.assistant.ui.training.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FaqDescActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FaqDescActivity target;

  private View viewLikeDesc;

  private View viewCollectDesc;

  @UiThread
  public FaqDescActivity_ViewBinding(FaqDescActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaqDescActivity_ViewBinding(final FaqDescActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // If a required view is missing from the layout, binding fails at once. title_tv, below, is
    // looked up as optional and may stay null, which matches the null check in initView.
    view = Utils.findRequiredView(source, R.id.tv_like_desc, "field 'mTextViewLike' and method 'onBottomTextClick'");
    target.mTextViewLike = Utils.castView(view, R.id.tv_like_desc, "field 'mTextViewLike'", TextView.class);
    viewLikeDesc = view;
    // The debouncing listener drops clicks that arrive in quick succession, which keeps a double
    // tap from sending two toggle requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomTextClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect_desc, "field 'mTextViewCollect' and method 'onBottomTextClick'");
    target.mTextViewCollect = Utils.castView(view, R.id.tv_collect_desc, "field 'mTextViewCollect'", TextView.class);
    viewCollectDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomTextClick(v);
      }
    });
    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.listview_desc, "field 'mExpandableListView'", ExpandableListView.class);
    target.mTextViewFinish = Utils.findRequiredViewAsType(source, R.id.title_tv_finish, "field 'mTextViewFinish'", TextView.class);
    target.mTextViewTitle = Utils.findOptionalViewAsType(source, R.id.title_tv, "field 'mTextViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FaqDescActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewLike = null;
    target.mTextViewCollect = null;
    target.mExpandableListView = null;
    target.mTextViewFinish = null;
    target.mTextViewTitle = null;

    // The listeners are removed so the views no longer hold a reference back to the activity.
    viewLikeDesc.setOnClickListener(null);
    viewLikeDesc = null;
    viewCollectDesc.setOnClickListener(null);
    viewCollectDesc = null;

    super.unbind();
  }
}
