/*
 * Shows a card with the first body entry's title and its first content line. Tapping the card
 * serializes the entry's share action to JSON and opens ShareBadgeActivity with it under the extra
 * key "keyShareOption".
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.ui.share.ShareBadgeActivity;

public class GuideTwoModule extends AbstractModuleView {
    
    private static final String TYPE = "guide_two";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        final AnswerItem answerItem = answer.body.get(0);

        TextView titleTextView = (TextView) relativeLayout.findViewById(R.id.title_textview);
        TextView contentTextView = (TextView) relativeLayout.findViewById(R.id.content_textview);

        titleTextView.setText(answerItem.title);
        contentTextView.setText(answerItem.content.get(0));

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Serialized at tap time, so it uses whatever answerItem.action.share holds then;
                // answerItem.action must be non-null here.
                String shareOptionString = JSONUtil.toJSONString(answerItem.action.share);
                Intent intent = new Intent();
                intent.setClass(activity, ShareBadgeActivity.class);
                intent.putExtra("keyShareOption", shareOptionString);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_guidetwo;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }
}
