/*
 * Looks up the publish screen's views by id into its fields after the base binding, and routes
 * clicks from four views to the target's single onClick. unbind reverses this and then lets the
 * base class unbind.
 */
package com.torsazo.assistant.community.publish;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** Binds the post editor's location, video views and their clicks on top of the base views. */
public class PublishActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PublishActivity target;
  private View[] clicked;

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mDeleteLocation = Utils.findRequiredView(source, R.id.location_del, "field 'mDeleteLocation'");
    target.mDeleteVideoView = Utils.findRequiredView(source, R.id.really_delete_view, "field 'mDeleteVideoView'");
    target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'mVideoImg'", ImageView.class);
    target.mVideoLayout = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    // The topic button is held only in this array, not in a field, so unbind can still clear its
    // listener.
    clicked = new View[]{target.mDeleteLocation, target.mDeleteVideoView, target.mVideoLayout,
        Utils.findRequiredView(source, R.id.topic_bt, "method 'onClick'")};
    for (View view : clicked) {
      // Each view gets its own debouncing listener, and all of them forward to target.onClick with
      // the clicked view.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    PublishActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteLocation = null;
    target.mDeleteVideoView = null;
    target.mVideoImg = null;
    target.mVideoLayout = null;
    for (View view : clicked) {
      view.setOnClickListener(null);
    }
    clicked = null;

    // Runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
