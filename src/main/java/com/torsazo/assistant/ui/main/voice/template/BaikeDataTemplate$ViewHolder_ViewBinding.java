/*
 * Extends the base ViewHolder binding to fill the five header, text and image fields of
 * BaikeDataTemplate.ViewHolder from the item view. The superclass binds its own fields first.
 * unbind clears the fields added here and then delegates to the superclass, so the base clears
 * last.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class BaikeDataTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private BaikeDataTemplate.ViewHolder target;

  @UiThread
  public BaikeDataTemplate$ViewHolder_ViewBinding(BaikeDataTemplate.ViewHolder target, View source) {
    // The superclass binding runs first, so base-class fields such as the list view are set before
    // these are.
    super(target, source);

    this.target = target;

    target.headerView = Utils.findRequiredView(source, R.id.header, "field 'headerView'");
    // The title id comes from com.torsazo.log.R rather than the app's R, and it must match the
    // @BindView id on the holder.
    target.titleView = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'titleView'", TextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subTitleView'", TextView.class);
    target.introductionView = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'introductionView'", TextView.class);
    target.previewImg = Utils.findRequiredViewAsType(source, R.id.preview, "field 'previewImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaikeDataTemplate.ViewHolder target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.titleView = null;
    target.subTitleView = null;
    target.introductionView = null;
    target.previewImg = null;

    // Base-class fields are cleared after this subclass's own fields, which is the reverse of the
    // binding order.
    super.unbind();
  }
}
