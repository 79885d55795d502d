/*
 * Connects BabyInfoActivity to its layout. The constructor finds the name and birthday fields, the
 * gender icons and the hobby grid by id, and stores them in the activity. It then routes clicks on
 * the boy, girl, action and later views to the activity's onClick through
 * DebouncingOnClickListener, which drops rapid repeated clicks. unbind undoes both steps, removing
 * the listeners before calling the base unbind, and throws if called twice.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BabyInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BabyInfoActivity target;

  private View boyWrapperView;

  private View girlWrapperView;

  private View actionView;

  private View laterView;

  @UiThread
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
    // The single-argument form searches the activity's whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyInfoActivity_ViewBinding(final BabyInfoActivity target, View source) {
    // The base binding receives the same target and source before this class assigns its own
    // fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when a view is absent or of another type,
    // so a layout lacking these ids cannot open this screen.
    target.mBabyNameEv = Utils.findRequiredViewAsType(source, R.id.baby_name, "field 'mBabyNameEv'", EditText.class);
    target.mBabyBirthdayEv = Utils.findRequiredViewAsType(source, R.id.baby_birthday, "field 'mBabyBirthdayEv'", EditText.class);
    target.mBoy = Utils.findRequiredViewAsType(source, R.id.boy, "field 'mBoy'", ImageView.class);
    target.mGirl = Utils.findRequiredViewAsType(source, R.id.girl, "field 'mGirl'", ImageView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", RecyclerView.class);
    // The click views are kept in fields so unbind can detach their listeners later.
    view = Utils.findRequiredView(source, R.id.boy_wrapper, "method 'onClick'");
    boyWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.girl_wrapper, "method 'onClick'");
    girlWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "method 'onClick'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.later, "method 'onClick'");
    laterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BabyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBabyNameEv = null;
    target.mBabyBirthdayEv = null;
    target.mBoy = null;
    target.mGirl = null;
    target.mGridView = null;

    // Removing each listener drops its reference to the activity before the fields are nulled.
    boyWrapperView.setOnClickListener(null);
    boyWrapperView = null;
    girlWrapperView.setOnClickListener(null);
    girlWrapperView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    laterView.setOnClickListener(null);
    laterView = null;

    super.unbind();
  }
}
