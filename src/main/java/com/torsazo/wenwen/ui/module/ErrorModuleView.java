/*
 * Shows a fixed error card from answer_item_error at full parent width and content height. No
 * answer data is bound, and getType returns null rather than a type string.
 */
package com.torsazo.wenwen.ui.module;

import android.widget.RelativeLayout;

import com.torsazo.wenwen.R;

public class ErrorModuleView extends AbstractModuleView {

    @Override
    public String getType() {
        return null;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_item_error;
    }
    
    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }
}
