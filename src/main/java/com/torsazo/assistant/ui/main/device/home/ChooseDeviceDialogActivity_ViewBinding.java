/*
 * Finds the ListView with id list in the activity's layout and stores it in mListView. unbind
 * clears that field and may run only once; a second call throws IllegalStateException.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ChooseDeviceDialogActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChooseDeviceDialogActivity target;

  @UiThread
  public ChooseDeviceDialogActivity_ViewBinding(ChooseDeviceDialogActivity target) {
    // Uses the window decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseDeviceDialogActivity_ViewBinding(ChooseDeviceDialogActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if no view with this id exists or if it is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ChooseDeviceDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    super.unbind();
  }
}
