/*
 * Connects MusicPlayOrListActivity's tab, pager and equalizer button fields to the layout. It
 * sends clicks on the equalizer, back and menu views to the activity's onClick, and unbind clears
 * all of this. Each view is found under the source root, and Utils throws if a required id is
 * missing or has the wrong type. The three clickable views are kept so unbind can remove their
 * listeners before it calls the base class teardown.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MusicPlayOrListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MusicPlayOrListActivity target;

  private View viewMusicMenu;

  private View viewBack;

  private View viewTichomeMenu;

  @UiThread
  public MusicPlayOrListActivity_ViewBinding(MusicPlayOrListActivity target) {
    // Uses the decor view, so every id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicPlayOrListActivity_ViewBinding(final MusicPlayOrListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // ib_music_menu is both a field and a click target, so one lookup serves the cast field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.ib_music_menu, "field 'ibMusicMenu' and method 'onClick'");
    target.ibMusicMenu = Utils.castView(view, R.id.ib_music_menu, "field 'ibMusicMenu'", ImageButton.class);
    viewMusicMenu = view;
    // The debouncing listener swallows clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // back_img and ib_tichome_menu are only click targets, so no field is set for them.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_tichome_menu, "method 'onClick'");
    viewTichomeMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MusicPlayOrListActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.pager = null;
    target.ibMusicMenu = null;

    // Detaching the listeners drops their references back to target.
    viewMusicMenu.setOnClickListener(null);
    viewMusicMenu = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTichomeMenu.setOnClickListener(null);
    viewTichomeMenu = null;

    super.unbind();
  }
}
