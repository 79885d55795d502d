/*
 * Shows game score rows for answers of type gamescore_one. Each body item's content list is read
 * by index: a non-empty entry 0 makes the row a date header, and otherwise entries 1 and 2 fill a
 * time and a content line. Row clicks go through clickItemUrlParser with the item's position.
 */
package com.torsazo.wenwen.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class GameScoreOneAnswerAdapter extends BaseAnswerAdapter {

    private static final String TYPE = "gamescore_one";
    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup praent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater().inflate(R.layout.answer_item_gamescoreone, null);
            viewHolder.dividerView = convertView.findViewById(R.id.divider_view);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
            viewHolder.contentView = convertView.findViewById(R.id.content_view);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
            viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
            viewHolder.moreimageview = (ImageView) convertView.findViewById(R.id.more_imageview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            AnswerItem answerBodyValue = answer.body.get(position);
            List<String> itemValues = answerBodyValue.content;
            // Visibility depends on entry 0: content ["Today", "", ""] shows only the date, while
            // ["", "19:30", "2-1"] hides the date and shows the time and the score.
            ViewUtil.setViewVisibility(viewHolder.dateTextView, StringUtil.notNullOrEmpty(itemValues.get(0)));
            ViewUtil.setViewVisibility(viewHolder.contentView, !StringUtil.notNullOrEmpty(itemValues.get(0)));
            ViewUtil.setViewVisibility(viewHolder.dividerView, StringUtil.notNullOrEmpty(itemValues.get(0)));
            // The arrow appears only when the item has a link_url to follow.
            ViewUtil.setViewVisibility(viewHolder.moreimageview, StringUtil.notNullOrEmpty(answer.body.get(position).link_url));
            if (StringUtil.notNullOrEmpty(itemValues.get(0))) {
                viewHolder.dateTextView.setText(itemValues.get(0));
            } else {
                viewHolder.timeTextView.setText(itemValues.get(1));
                viewHolder.contentTextView.setText(itemValues.get(2));
            }

            // This overrides the divider state set above. The last row in card mode with no more
            // items hides its divider and gets the footer background; every other row shows the
            // divider with item_bg.
            if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
                ViewUtil.setViewVisibility(viewHolder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
            } else {
                ViewUtil.setViewVisibility(viewHolder.dividerView, true);
                convertView.setBackgroundResource(R.drawable.item_bg);
            }
            // Runs after the card backgrounds, so its choice takes effect last.
            setItemBackground(convertView);

        }catch (Exception e){
            // Any failure, such as a content list with fewer than three entries on a non-date row,
            // is printed, and the row is returned partly bound.
            e.printStackTrace();
        }


        return convertView;
    }

    @Override
    protected void onClickItem(AdapterView<?> adapterView, View view, int position, long l) {
        // Passes the click to clickItemUrlParser and ignores whether it handled the link.
        clickItemUrlParser(adapterView, view, position, l);
    }

    private class ViewHolder {
        View dividerView;

        TextView dateTextView;

        View contentView;

        TextView timeTextView;

        TextView contentTextView;

        ImageView moreimageview;

    }
}
