/*
 * Renders a calendar card from the first answer item. The title and content entries 0 to 7 fill
 * the subtitle, month, date, year, two lunar fields and the good and bad lists. The month, year
 * and both lunar fields are drawn in fake bold through their own TextPaint. Tapping the footer
 * passes the item's link_url to goToWeb, which opens NormalWebActivity only when the URL is
 * non-empty.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;

import java.util.List;

public class CalendarOneModuleView extends AbstractModuleView {

    private final static String TYPE = "calendar_one";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout baseLayout) {
        TextView titleTextView = (TextView) baseLayout
                .findViewById(R.id.title_textview);

        TextView subTitleTextView = (TextView) baseLayout
                .findViewById(R.id.subtitle_textview);

        TextView month_textview = (TextView) baseLayout
                .findViewById(R.id.month_textview);

        TextView date_textview = (TextView) baseLayout
                .findViewById(R.id.date_textview);

        TextView year_textview = (TextView) baseLayout
                .findViewById(R.id.year_textview);

        TextView lunar_textview = (TextView) baseLayout
                .findViewById(R.id.lunar_textview);

        TextView lunar_content_textview = (TextView) baseLayout
                .findViewById(R.id.lunar_content_textview);

        TextView lunar_good_textview = (TextView) baseLayout
                .findViewById(R.id.lunar_good_textview);

        TextView lunar_bad_textview = (TextView) baseLayout
                .findViewById(R.id.lunar_bad_textview);
		
        View footer_container = (View) baseLayout
                .findViewById(R.id.footer_container);
        
        // content must hold at least eight entries, indices 0 to 7; item is final so the footer
        // listener can capture it.
        final AnswerItem item = answer.body.get(0);
        List<String> content = item.content;
        
        footer_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToWeb(item.link_url);
			}
		});
        
        titleTextView.setText(item.title);
        subTitleTextView.setText(content.get(0));
        
        month_textview.setText(content.get(1)); 
        // setFakeBoldText on the view's own paint thickens the strokes without switching typeface,
        // and it affects only this TextView; the date and the good and bad lists stay regular.
        TextPaint tp2 = month_textview.getPaint();
        tp2.setFakeBoldText(true); 
        
        date_textview.setText(content.get(2));
        
        year_textview.setText(content.get(3));
        TextPaint tp3 = year_textview.getPaint();
        tp3.setFakeBoldText(true); 
        
        lunar_textview.setText(content.get(4));
        TextPaint tp4 = lunar_textview.getPaint();
        tp4.setFakeBoldText(true); 
        
        lunar_content_textview.setText(content.get(5));
        TextPaint tp5 = lunar_content_textview.getPaint();
        tp5.setFakeBoldText(true); 
        
        lunar_good_textview.setText(content.get(6));
        lunar_bad_textview.setText(content.get(7));
    }

    /**
     * A null or empty URL is ignored silently: nothing opens and no message is shown.
     */
    private void goToWeb(String url) {

        if (StringUtil.notNullOrEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(activity, NormalWebActivity.class);
            intent.putExtra("webUrl", url);
            activity.startActivity(intent);
        }

    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_calendarone;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        // The card fills the parent's width and wraps its content's height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }
}
