/*
 * Binds each entry of a "video_two" answer as a list row showing an image, a title and three lines
 * of text, reusing inflated rows through a holder kept in the view's tag. getView reads
 * answer.body at the given position and expects each item's content list to hold at least three
 * strings: body text, tip and footer. Row clicks go through clickItemUrlParser from the base class
 * rather than through onClickItem. Any exception while binding is printed, and the row is returned
 * with whatever fields were already set.
 */
package com.torsazo.wenwen.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class VideoTwoAnswerAdapter extends BaseAnswerAdapter {
    private final static String TYPE = "video_two";

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private class ViewHolder {
        TextView titleTextView;
        ImageView contentImageView;
        TextView contentTextView;
        TextView tipTextView;
        TextView footerTextView;
        View dividerView;
    }

    /**
     * Left empty because each row gets its own click listener in getView.
     */
    @Override
    protected void onClickItem(AdapterView<?> parent, View view, int position,
            long id) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater().inflate(R.layout.answer_item_videotwo, null);
            holder.contentImageView = (ImageView) convertView
                    .findViewById(R.id.content_imageview);
            holder.tipTextView = (TextView) convertView.findViewById(R.id.tip_textview);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
            holder.footerTextView = (TextView) convertView.findViewById(R.id.footer_textview);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            AnswerItem item = answer.body.get(position);
            List<String> contents = item.content;
            // The image view is tagged with the item's url and position before the image load is
            // requested for it.
            ImageViewInfo info = new ImageViewInfo(item.img_url, position);
            holder.contentImageView.setTag(info);
            ImageManager.getInstance().displayImage(item.img_url, currentActivity, holder.contentImageView);
            holder.titleTextView.setText(item.title);
            // Content indices 0, 1 and 2 are body, tip and footer; with fewer than three entries
            // get throws and the catch below leaves later fields as they were on the reused row.
            holder.contentTextView.setText(contents.get(0));
            holder.tipTextView.setText(contents.get(1));
            // The tip line is hidden when its text is null or empty.
            ViewUtil.setViewVisibility(holder.tipTextView, StringUtil.notNullOrEmpty(contents.get(1)));
            holder.footerTextView.setText(contents.get(2));
            // A new listener is set on every bind so the captured position matches the row's
            // current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickItemUrlParser(null, view, position, getItemId(position));
                }
            });

            // if it is the last item of card, need to chage divider visibility
            if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
                ViewUtil.setViewVisibility(holder.dividerView, false);
                // change background
                convertView.setBackgroundResource(R.drawable.foot_bg);
            } else {
                ViewUtil.setViewVisibility(holder.dividerView, true);
                // change background
                convertView.setBackgroundResource(R.drawable.item_bg);
            }

            // Runs after the background chosen above has been applied.
            setItemBackground(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    @Override
    public String getType() {
        return TYPE;
    }
}
