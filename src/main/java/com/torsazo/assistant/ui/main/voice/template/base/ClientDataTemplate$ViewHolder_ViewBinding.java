/*
 * Binds the optional list, more button and source views of a client-data card holder, after the
 * parent binding has bound the shared card views. Unbinding clears this class's fields first, then
 * hands off to the parent's `unbind`.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ClientDataTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private ClientDataTemplate.ViewHolder target;

  @UiThread
  public ClientDataTemplate$ViewHolder_ViewBinding(ClientDataTemplate.ViewHolder target,
      View source) {
    // Parent fields are bound before this class's own fields.
    super(target, source);

    this.target = target;

    // Optional lookups leave a field null when the layout lacks the id, which is why the template
    // checks each of these views for null.
    target.listView = Utils.findOptionalViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    target.moreBtn = Utils.findOptionalViewAsType(source, R.id.more_btn, "field 'moreBtn'", Button.class);
    target.sourceText = Utils.findOptionalViewAsType(source, R.id.source_text, "field 'sourceText'", TextView.class);
    target.sourceLogo = Utils.findOptionalViewAsType(source, R.id.source_logo, "field 'sourceLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClientDataTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call throws at the check above and
    // never reaches `super.unbind`.
    this.target = null;

    target.listView = null;
    target.moreBtn = null;
    target.sourceText = null;
    target.sourceLogo = null;

    // The parent clears its own fields last, after this class's fields.
    super.unbind();
  }
}
