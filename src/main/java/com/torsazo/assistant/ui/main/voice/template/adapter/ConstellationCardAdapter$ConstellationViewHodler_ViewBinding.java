/*
 * Binds the fourteen views of a constellation card row into a
 * ConstellationCardAdapter.ConstellationViewHodler and clears them on unbind. Thirteen are text or
 * image views and one is the SpiderNetGraph that draws the score chart. Every lookup is required,
 * so the card layout must define each id with the matching view class.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.widget.SpiderNetGraph;
import com.torsazo.log.R;

import butterknife.internal.Utils;

public class ConstellationCardAdapter$ConstellationViewHodler_ViewBinding implements Unbinder {
  private ConstellationCardAdapter.ConstellationViewHodler holder;

  /**
   * Each lookup casts the found view to the given class, so a layout using a different view type
   * under one of these ids fails here with the quoted field name instead of later during binding.
   */
  @UiThread
  public ConstellationCardAdapter$ConstellationViewHodler_ViewBinding(ConstellationCardAdapter.ConstellationViewHodler holder,
      View source) {
    this.holder = holder;
    // icon resolves through the imported com.torsazo.log.R, while every other id uses the fully
    // qualified com.torsazo.baiding.R. The ids must be the ones in the card layout.
    holder.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    holder.name = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.name, "field 'name'",
        TextView.class);
    holder.date = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.date, "field 'date'",
        TextView.class);
    holder.comments = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.comments,
        "field 'comments'", TextView.class);
    holder.luckColor = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.luck_color,
        "field 'luckColor'", TextView.class);
    holder.luckNumber = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.luck_number,
        "field 'luckNumber'", TextView.class);
    holder.businessLuckScore = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.business_luck_score,
        "field 'businessLuckScore'", TextView.class);
    holder.match = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.match, "field 'match'",
        TextView.class);
    holder.fullLuck = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.full_luck,
        "field 'fullLuck'", TextView.class);
    holder.loveLuck = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.love_luck,
        "field 'loveLuck'", TextView.class);
    holder.ventureLuck = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.venture_luck,
        "field 'ventureLuck'", TextView.class);
    holder.healthLuck = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.health_luck,
        "field 'healthLuck'", TextView.class);
    holder.careerLuck = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.career_luck,
        "field 'careerLuck'", TextView.class);
    // graph is cast to SpiderNetGraph, the chart the adapter later feeds scores and labels to.
    holder.graph = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.graph, "field 'graph'",
        SpiderNetGraph.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy and nulling the field first makes a second unbind throw; the fourteen
    // view fields are then cleared so the holder no longer references the card's views.
    ConstellationCardAdapter.ConstellationViewHodler holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.icon = null;
    holder.name = null;
    holder.date = null;
    holder.comments = null;
    holder.luckColor = null;
    holder.luckNumber = null;
    holder.businessLuckScore = null;
    holder.match = null;
    holder.fullLuck = null;
    holder.loveLuck = null;
    holder.ventureLuck = null;
    holder.healthLuck = null;
    holder.careerLuck = null;
    holder.graph = null;
  }
}
