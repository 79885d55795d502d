/*
 * Connects the address activity's views and click handlers at bind time and undoes this on unbind.
 * The constructor looks up each required view under the root and fails if one is missing or has
 * the wrong type. Clicks on the current-location panel, the clear button and the cancel button go
 * through debouncing listeners to the activity's onClick(). The three clickable views are kept so
 * unbind() can detach their listeners.
 */
package com.torsazo.assistant.ui.cardstream;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfigAddressActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ConfigAddressActivity target;

  private View currentLayoutView;
  private View clearView;
  private View cancelView;

  @UiThread
  public ConfigAddressActivity_ViewBinding(ConfigAddressActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigAddressActivity_ViewBinding(ConfigAddressActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEmptyLayout = Utils.findRequiredView(source, R.id.layout_empty, "field 'mEmptyLayout'");
    // The description names both the field and the click method, so a lookup failure reports both
    // uses of this view.
    View currentLayout = Utils.findRequiredView(source, R.id.layout_current, "field 'mCurrentLayout' and method 'onClick'");
    target.mCurrentLayout = currentLayout;
    currentLayoutView = currentLayout;
    currentLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mListLayout = Utils.findRequiredView(source, R.id.layout_list, "field 'mListLayout'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mAddressEt = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressEt'", EditText.class);
    View clear = Utils.findRequiredView(source, R.id.clear, "field 'mClearIb' and method 'onClick'");
    // Looked up as a plain view first, then cast, because the same view serves as both the field
    // and the click target.
    target.mClearIb = Utils.castView(clear, R.id.clear, "field 'mClearIb'", ImageButton.class);
    clearView = clear;
    clear.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitleTv'", TextView.class);
    target.mSubtitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitleTv'", TextView.class);
    // Cancel is bound only as a click target; the activity keeps no field for it.
    View cancel = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = cancel;
    cancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    ConfigAddressActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the target first makes a second unbind() throw instead of repeating the cleanup.
    this.target = null;

    target.mEmptyLayout = null;
    target.mCurrentLayout = null;
    target.mListLayout = null;
    target.mRecyclerView = null;
    target.mAddressEt = null;
    target.mClearIb = null;
    target.mTitleTv = null;
    target.mSubtitleTv = null;

    // The listeners are removed so these views no longer hold callbacks into the activity.
    currentLayoutView.setOnClickListener(null);
    currentLayoutView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
