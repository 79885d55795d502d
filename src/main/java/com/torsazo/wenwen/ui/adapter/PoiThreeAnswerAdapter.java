/*
 * Renders rows of a "poi_three" answer card from each item's content list: 0 rating, 1 subtitle, 2
 * sub-content, 3 body text and an optional 4 footer. getView caches a ViewHolder in the row tag,
 * always starts loading img_url into the picture view, and attaches a click listener to the whole
 * row. That listener logs the click and then calls clickItemUrlParser. This adapter does not
 * override getPoiPointList.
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
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class PoiThreeAnswerAdapter extends BaseAnswerAdapter {
    private static final String TYPE = "poi_three";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, the layout is inflated and its child views are stored in a holder
        // kept as the row's tag, so reuse skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater().inflate(
                    R.layout.answer_item_poithree, null);
            holder.contentImageView = (ImageView) convertView.findViewById(R.id.content_imageview);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.ratingImageView = (ImageView) convertView.findViewById(R.id.rating_imageview);
            holder.subTitleTextView = (TextView) convertView.findViewById(R.id.subtitle_textview);
            holder.subcontentTextView = (TextView) convertView.findViewById(R.id.subcontent_textview);
            holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
            holder.footerTextView = (TextView) convertView.findViewById(R.id.footer_textview);
            holder.dividerView = convertView.findViewById(R.id.divider_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding failures, such as a content list with fewer than four entries, are printed, and
        // the partly filled row is still returned.
        try {
            AnswerItem answerItem = answer.body.get(position);
            List<String> contents = answerItem.content;
            holder.titleTextView.setText(answerItem.title);
            //评分图片
            ViewUtil.setViewVisibility(holder.ratingImageView, StringUtil.notNullOrEmpty(contents.get(0)));
            holder.ratingImageView.setImageResource(ViewUtil.getRatingPicRes(
                    contents.get(0)));

            holder.subTitleTextView.setText(contents.get(1));
            holder.subcontentTextView.setText(contents.get(2));

            holder.contentTextView.setText(contents.get(3));

            // The footer is cleared first so a recycled row does not keep the previous item's
            // footer. It is refilled only when a fifth entry exists and is non-empty, so a
            // four-entry list leaves it blank.
            holder.footerTextView.setText("");
            if (contents.size() > 4) {
                String content = contents.get(4);
                if (StringUtil.notNullOrEmpty(content)) {
                    holder.footerTextView.setText(content);
                }
            }


            // 设置图片
            holder.contentImageView.setImageResource(R.drawable.ic_launcher);
            // There is no empty-URL check here, and this adapter never hides the picture view. It
            // shows the launcher icon until ImageManager replaces it.
            ImageViewInfo ivInfo = new ImageViewInfo(answerItem.img_url, position);
            holder.contentImageView.setTag(ivInfo);
            ImageManager.getInstance().displayImage(answerItem.img_url,
                    currentActivity, holder.contentImageView);

            // The listener is set on the whole row. Every click reaches clickItemUrlParser, but
            // the general-button event is sent only when the item is enabled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogManager.getInstance().logEvent(currentActivity, "poi_three_result", "position:" + position, answer);
                    if (answer.body.get(position).is_enable) {
                        LogEvent logEvent = LogEvent.getInstance();
                        logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                                answer.body.get(0).id, "result", answer.header.card_type,
                                String.valueOf(position), "click");
                        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    }

                    clickItemUrlParser(null, v, position, getItemId(position));
                }
            });

            //是否显示分割线
            if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
                ViewUtil.setViewVisibility(holder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
            } else {
                // The divider and normal background are restored for every other row, because a
                // recycled view may have been styled as the last row before.
                ViewUtil.setViewVisibility(holder.dividerView, true);
                convertView.setBackgroundResource(R.drawable.item_bg);
            }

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

    /**
     * Left empty, because row clicks are handled by the listener that getView sets on each row.
     */
    @Override
    protected void onClickItem(AdapterView<?> parent, View v, int position, long id) {
    }

    /**
     * view holder
     */
    private class ViewHolder {
        ImageView contentImageView;
        TextView titleTextView;
        ImageView ratingImageView;
        TextView subTitleTextView;
        TextView subcontentTextView;
        TextView contentTextView;
        TextView footerTextView;
        View dividerView;
    }
}
