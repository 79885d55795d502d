/*
 * Wires four views of DevicePushSettingsActivity from a root view after the base binding has done
 * its own lookups, and undoes this in the reverse order. The lookups are required, so a layout
 * that lacks one of these ids, or holds a view of another type under it, fails inside the
 * constructor rather than later when the activity first touches the field.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.CustomVideoView;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

/**
 * Binds the video, weather switch, video wrapper and preview fields of DevicePushSettingsActivity
 * by view id, and sets them back to null in unbind().
 */
public class DevicePushSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DevicePushSettingsActivity target;

  @UiThread
  public DevicePushSettingsActivity_ViewBinding(DevicePushSettingsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevicePushSettingsActivity_ViewBinding(DevicePushSettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", CustomVideoView.class);
    target.mWeatherSwitcher = Utils.findRequiredViewAsType(source, R.id.weather_reminder_switcher, "field 'mWeatherSwitcher'", SwitchButton.class);
    target.videoWrapper = Utils.findRequiredViewAsType(source, R.id.video_wrapper, "field 'videoWrapper'", LinearLayout.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", TichomeLottieAnimationView.class);
  }

  @Override
  public void unbind() {
    DevicePushSettingsActivity target = this.target;
    // target is nulled on the first call, so a repeat call stops here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideo = null;
    target.mWeatherSwitcher = null;
    target.videoWrapper = null;
    target.mPreview = null;

    // The base class is released last, after this subclass's fields, mirroring the constructor
    // where super ran first.
    super.unbind();
  }
}
