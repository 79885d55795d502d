/*
 * Shows a guide card with the first body entry's title and its first content line. Tapping the
 * card sends that line as a new query with source "guide" through the host activity. Tapping the
 * hide text collapses the card and logs a "guide_hide" event carrying the same line.
 */
package com.torsazo.wenwen.ui.module;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.QaRequest;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.ui.HomeActivity;

public class GuideOneModule extends AbstractModuleView {
    
    private static final String TYPE = "guide_one";

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * The layout is final so the hide listener can capture it. The content list needs at least one
     * entry, which is read here and again in both click handlers.
     */
    @Override
    protected void constructLayout(final RelativeLayout relativeLayout) {
        TextView hideTextView = (TextView) relativeLayout.findViewById(R.id.hide_textview);
        TextView titleTextView = (TextView) relativeLayout.findViewById(R.id.title_textview);
        TextView contentTextView = (TextView) relativeLayout.findViewById(R.id.content_textview);

        final AnswerItem answerItem = answer.body.get(0);

        hideTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides this card's whole root view, leaving other cards untouched.
                relativeLayout.setVisibility(View.GONE);
                LogManager.getInstance().logEvent(activity, "guide_hide", answerItem.content.get(0));
            }
        });

        titleTextView.setText(answerItem.title);
        contentTextView.setText(answerItem.content.get(0));

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The host activity is cast to HomeActivity on each tap, so this card only works
                // inside that activity; any other host throws ClassCastException.
                QaRequest qaRequest = RequestFactory.createQaRequest(answerItem.content.get(0), null, "guide");
                ((HomeActivity) activity).launchQueryToBe(qaRequest);
            }
        });
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_guideone;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }
}
