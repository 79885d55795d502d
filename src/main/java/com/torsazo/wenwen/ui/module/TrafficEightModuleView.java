/*
 * Renders a "traffic_eight" card by filling five text views from the first answer body item: its
 * title, then the first four strings of its content list in a fixed order. The card uses full
 * width and wraps its height.
 */
package com.torsazo.wenwen.ui.module;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;

import java.util.List;

public class TrafficEightModuleView extends AbstractModuleView {
    private static final String TYPE = "traffic_eight";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        TextView titleTextView = (TextView) relativeLayout.findViewById(R.id.title_textview);
        TextView subTitleTextView = (TextView) relativeLayout.findViewById(R.id.subtitle_textview);
        TextView highLightTextView = (TextView) relativeLayout.findViewById(R.id.high_light_textview);
        TextView footerTitleTextView = (TextView) relativeLayout.findViewById(R.id.footer_title_view);
        TextView footerContentTextView = (TextView) relativeLayout.findViewById(R.id.footer_content_view);

        // Only the first body item is read, so an empty body list throws IndexOutOfBoundsException
        // here.
        AnswerItem item = answer.body.get(0);
        List<String> contents = item.content;

        titleTextView.setText(item.title);
        // Content is positional: index 0 is the subtitle, 1 the highlight, 2 the footer title and
        // 3 the footer content, so the list needs at least four entries or a later get throws.
        subTitleTextView.setText(contents.get(0));
        highLightTextView.setText(contents.get(1));
        footerTitleTextView.setText(contents.get(2));
        footerContentTextView.setText(contents.get(3));
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_item_trafficeight;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

}
