/*
 * View binding for QQMusicCompleteActivity that binds against the activity's decor view by
 * default. It looks up the jump and next views, which must exist in the layout, and sends both
 * through one onClick, so the activity switches on the view id.
 */
package com.torsazo.assistant.ui.music;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Routes clicks on jump and next to target.onClick. unbind() undoes this and may run only once.
 */
public class QQMusicCompleteActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind() treats null as the already-cleared marker.
   */
  private QQMusicCompleteActivity target;

  private View jumpView;

  private View nextView;

  @UiThread
  public QQMusicCompleteActivity_ViewBinding(QQMusicCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QQMusicCompleteActivity_ViewBinding(final QQMusicCompleteActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.jump, "method 'onClick'");
    jumpView = view;
    // DebouncingOnClickListener drops further clicks until the current one is handled, so a double
    // tap cannot start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // target is nulled before the listeners, so a second call fails fast instead of touching views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    jumpView.setOnClickListener(null);
    jumpView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    super.unbind();
  }
}
