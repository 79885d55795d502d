/*
 * Supplies the faq_one card layout at full parent width and content height. constructLayout binds
 * no answer data, so the card shows only what card_faqone itself holds.
 */
package com.torsazo.wenwen.ui.module;

import android.widget.RelativeLayout;

import com.torsazo.wenwen.R;

public class FaqOneModuleView extends AbstractModuleView {
    private static final String TYPE = "faq_one";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout){

    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_faqone;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }
}
