/*
 * Shows a tip card whose single text view displays the first answer item's title.
 */
package com.torsazo.wenwen.ui.module;

import android.text.Html;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;

public class TipOneModuleView extends AbstractModuleView {

    private static final String TYPE = "tip_one";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        TextView contentTextView = (TextView) relativeLayout.findViewById(R.id.content_textview);
        // The title is parsed as HTML so that markup in it is rendered; the body must hold at
        // least one item.
        contentTextView.setText(Html.fromHtml(answer.body.get(0).title));
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_tipone;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        // Full width, with the height wrapped to the text.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

}
