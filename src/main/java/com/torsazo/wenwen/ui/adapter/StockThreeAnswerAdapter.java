/*
 * Renders list rows for answers of type "stock_three". Each row shows the item title as plain text
 * and the first four entries of its content list, parsed through Html.fromHtml, in the middle,
 * right, content and footer views. Row taps are ignored because onClickItem does nothing.
 */
package com.torsazo.wenwen.ui.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class StockThreeAnswerAdapter extends BaseAnswerAdapter {

    private static final String TYPEY = "stock_three";

    @Override
    public String getType() {
        return TYPEY;
    }

    private class ViewHolder {

        TextView titleTextView;

        TextView middleTextView;

        TextView rightTextView;

        TextView contentTextView;

        TextView footerTextView;

        View dividerView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater()
                    .inflate(R.layout.answer_item_stockthree, null);

            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);

            viewHolder.middleTextView = (TextView) convertView.findViewById(R.id.middle_textview);

            viewHolder.rightTextView = (TextView) convertView.findViewById(R.id.right_textview);

            viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);

            viewHolder.footerTextView = (TextView) convertView.findViewById(R.id.footer_textview);

            viewHolder.dividerView = convertView.findViewById(R.id.divider_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A content list with fewer than four entries throws inside the try; the trace is printed
        // and the row keeps any values left from its previous use.
        try {
            AnswerItem item = answer.body.get(position);
            List<String> contents = item.content;

            viewHolder.titleTextView.setText(item.title);

            // Each entry is parsed as HTML, so markup in the data appears as styled text rather
            // than as literal tags.
            viewHolder.middleTextView.setText(Html.fromHtml(contents.get(0)));

            viewHolder.rightTextView.setText(Html.fromHtml(contents.get(1)));

            viewHolder.contentTextView.setText(Html.fromHtml(contents.get(2)));

            viewHolder.footerTextView.setText(Html.fromHtml(contents.get(3)));

            // The last row of a card with no further pages hides its divider and takes the footer
            // background. Every other row shows the divider on item_bg, and setItemBackground is
            // applied afterwards.
            if (!hasMore() && showAsCard && position == ((answer.body.size() - 1))) {
                ViewUtil.setViewVisibility(viewHolder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
            } else {
                ViewUtil.setViewVisibility(viewHolder.dividerView, true);
                convertView.setBackgroundResource(R.drawable.item_bg);
            }

            setItemBackground(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Left empty, so tapping a row triggers no URL handling or logging from this adapter.
     */
    @Override
    protected void onClickItem(AdapterView<?> parent, View view, int position, long id) {

    }
}
