/*
 * Binds the five view fields of an OnlineBaseViewHolder to views found by id in a source view, and
 * clears them again on unbind. The constructor does every lookup at once. Utils.findRequiredView
 * and findRequiredViewAsType throw an exception naming the field when an id is absent or the view
 * has the wrong type.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding implements Unbinder {
   private OnlineBaseTemplate.OnlineBaseViewHolder target;

   @UiThread
   public OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding(OnlineBaseTemplate.OnlineBaseViewHolder target, View source) {
      this.target = target;
      target.displayTextView = Utils.findRequiredView(source, R.id.display_text_layout, "field 'displayTextView'");
      target.contentView = Utils.findRequiredView(source, R.id.content_layout, "field 'contentView'");
      target.hintView = Utils.findRequiredViewAsType(source, R.id.hint_layout, "field 'hintView'", RecyclerView.class);
      target.displayText = Utils.findRequiredViewAsType(source, R.id.display_text, "field 'displayText'", TextView.class);
      target.displayLogo = Utils.findRequiredViewAsType(source, R.id.display_logo, "field 'displayLogo'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      // The target is copied to a local and the field is nulled before the views are cleared, so a
      // second unbind call hits the null check and throws instead of clearing twice.
      OnlineBaseTemplate.OnlineBaseViewHolder target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      this.target = null;
      target.displayTextView = null;
      target.contentView = null;
      target.hintView = null;
      target.displayText = null;
      target.displayLogo = null;
   }
}
