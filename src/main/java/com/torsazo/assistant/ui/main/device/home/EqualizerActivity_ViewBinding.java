/*
 * Binds the three views that EqualizerActivity's fields reference to the views with the matching
 * ids, and nulls those fields again on unbind. The Butter Knife lookup throws if a view is missing
 * or has another type, so the layout must contain all three ids.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.EqualizerSeekbarWrapper;
import com.torsazo.assistant.ui.widget.GalleryViewPager;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class EqualizerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EqualizerActivity target;

  @UiThread
  public EqualizerActivity_ViewBinding(EqualizerActivity target) {
    // Without an explicit source view, the lookup runs from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EqualizerActivity_ViewBinding(EqualizerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.gallery_viewpager, "field 'viewPager'", GalleryViewPager.class);
    target.mSeekBarWrapper = Utils.findRequiredViewAsType(source, R.id.seekbar_wrapper, "field 'mSeekBarWrapper'", EqualizerSeekbarWrapper.class);
    target.mVolumeSeekbar = Utils.findRequiredViewAsType(source, R.id.volume_seekbar, "field 'mVolumeSeekbar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    EqualizerActivity target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mSeekBarWrapper = null;
    target.mVolumeSeekbar = null;

    super.unbind();
  }
}
