/*
 * Fallback card for content that has no dedicated template. Binding only wires the upgrade button,
 * so that a tap asks the Bugly Beta module to check for a newer version. bindData casts the
 * segment to NonSupportSegment, but bindViewHolder never reads its data, so every such card looks
 * the same.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;
import com.tencent.bugly.beta.Beta;

import mms.BusLine;
import mms.NonSupportSegment;

/**
 * Fallback template for unsupported content, offering to check for an app upgrade.
 */
public class NonSupportTemplate extends OnlineBaseTemplate {
  public NonSupportTemplate(@NonNull Context context, @NonNull BusLine busLine) {
    super(context, busLine);
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.layout_template_non_support;
  }

  protected ViewHolder createViewHolder(@NonNull View root) {
    return new ViewHolder(root);
  }

  @Override
  public OnlineBaseViewHolder wrapViewHolder(@NonNull View root) {
    return createViewHolder(root);
  }

  @Override
  public void bindData(@NonNull OnlineBaseViewHolder rootViewHolder,
                       @NonNull Object segment) {
    bindViewHolder(((ViewHolder) rootViewHolder), ((NonSupportSegment) segment));
  }

  protected void bindViewHolder(@NonNull ViewHolder vh, @NonNull NonSupportSegment segment) {
    // A fresh listener is set on every bind and replaces any earlier one, so a reused holder never
    // keeps more than one.
    vh.upgrade.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The check runs on each tap. Whatever happens after it is decided by the Bugly Beta
        // module.
        Beta.checkUpgrade(true, false);
      }
    });
  }

  static class ViewHolder extends OnlineBaseTemplate.OnlineBaseViewHolder {
    @BindView(R.id.upgrade) Button upgrade;

    ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
