/*
 * View binding for QQMusicConfigSuccessActivity that resolves views from the decor view by
 * default. It writes the required name TextView into the activity's field and forwards clicks on
 * next to the activity's onClick.
 */
package com.torsazo.assistant.ui.music;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds mNameTv and routes clicks on next to target.onClick. unbind() undoes both and may run only
 * once.
 */
public class QQMusicConfigSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QQMusicConfigSuccessActivity target;

  private View nextView;

  @UiThread
  public QQMusicConfigSuccessActivity_ViewBinding(QQMusicConfigSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QQMusicConfigSuccessActivity_ViewBinding(final QQMusicConfigSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks this view or it is not a TextView, so a wrong layout fails during
    // binding rather than at first use.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is kept because the field is nulled before the activity's bound field is
    // cleared.
    QQMusicConfigSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the reference keeps the activity from holding a view after unbinding.
    target.mNameTv = null;

    nextView.setOnClickListener(null);
    nextView = null;

    super.unbind();
  }
}
