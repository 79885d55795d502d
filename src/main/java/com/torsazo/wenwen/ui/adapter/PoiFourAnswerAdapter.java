/*
 * Renders rows of a "poi_four" answer card into a list and turns the same answer items into map
 * points. getView reuses a ViewHolder cached in each row's tag and reads the item's content list
 * by fixed index: 4 for the body text, 0 and 1 as flags for the placeholder view, and 2 for the
 * rating. Clicks on the content container go to clickItemUrlParser in the base adapter.
 * getPoiPointList reads indexes 2, 3, 5, 6 and 7 of the same list, so each item needs at least
 * eight content entries for it.
 */
package com.torsazo.wenwen.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.streaming.location.GeoPoint;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.PoiGeoPoint;
import com.torsazo.wenwen.core.entity.PoiPointList;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class PoiFourAnswerAdapter extends BaseAnswerAdapter {
    private static final String TYPE = "poi_four";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. The holder built here is
        // stored as the row's tag, so later binds of the same row skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater().inflate(
                    R.layout.answer_item_poifour, null);

            holder.contentImageView = (ImageView) convertView.findViewById(R.id.content_imageview);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.ratingImageView = (ImageView) convertView.findViewById(R.id.rating_imageview);

            holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            //empty_view占位用
            holder.emptyView = convertView.findViewById(R.id.empty_view);
            holder.contentContainer = convertView.findViewById(R.id.content_container);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any failure while binding, such as a content list with fewer than five entries, is
        // printed, and the row is still returned, possibly only partly filled.
        try {
            AnswerItem answerItem = answer.body.get(position);
            List<String> contents = answerItem.content;
            holder.titleTextView.setText(answerItem.title);


            holder.contentTextView.setText(contents.get(4));
            // 设置图片
            holder.contentImageView.setImageResource(R.drawable.ic_launcher);
            if (StringUtil.notNullOrEmpty(answerItem.img_url)) {
                ViewUtil.setViewVisibility(holder.contentImageView, true);
                holder.contentImageView.setImageResource(R.drawable.ic_launcher);

                // Tags the image view with the URL and row position before ImageManager starts
                // loading into it.
                ImageViewInfo ivInfo = new ImageViewInfo(answerItem.img_url, position);
                holder.contentImageView.setTag(ivInfo);

                ImageManager.getInstance().displayImage(answerItem.img_url,
                        currentActivity, holder.contentImageView);
            } else {
                ViewUtil.setViewVisibility(holder.contentImageView, false);
            }


            //占位图片显示
            ViewUtil.setViewVisibility(holder.emptyView, Boolean.valueOf(contents.get(0)) ||
                    Boolean.valueOf(contents.get(1)));

            //评分图片
            if (StringUtil.notNullOrEmpty(contents.get(2))) {
                // Reached when content index 2 holds a rating string, which ViewUtil maps to a
                // drawable resource.
                ViewUtil.setViewVisibility(holder.ratingImageView, true);
                holder.ratingImageView.setImageResource(ViewUtil.getRatingPicRes(
                        contents.get(2)));
            } else {
                ViewUtil.setViewVisibility(holder.ratingImageView, false);
            }
            //点击事件
            holder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final, so each listener keeps the index of the row it was bound
                    // for, even after the view is recycled and rebound.
                    clickItemUrlParser(null, v, position, getItemId(position));
                }
            });

            //是否显示分割线
            if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
                // Only the last item of a card with no further pages loses its divider and takes
                // the footer background.
                ViewUtil.setViewVisibility(holder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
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

    @Override
    public void onClickItem(AdapterView<?> parent, View v, int position, long id) {
        clickItemUrlParser(parent, v, position, id);
    }

    @Override
    public PoiPointList getPoiPointList() {
        // Starts from the base class list and appends one point per body item whose parsed
        // coordinates are valid. Items with invalid coordinates are dropped without notice.
        PoiPointList pointList = super.getPoiPointList();
        for (AnswerItem answerItem : answer.body) {
            PoiGeoPoint item = new PoiGeoPoint();
            item.title = answerItem.title;
            item.rating = answerItem.content.get(2);
            item.type = "BAIDU";
            // The label is index 3 when it begins with "人均" (average per person). Otherwise it is
            // "距离我" (distance from me) plus index 5, so an index 5 of "1.2km" gives "距离我1.2km".
            if (answerItem.content.get(3).startsWith("人均")) {
                item.field = answerItem.content.get(3);
            } else {
                item.field = "距离我" + answerItem.content.get(5);
            }

            // Indexes 6 and 7 are the two coordinate strings. A missing entry throws here, and
            // unlike getView this method does not catch the exception.
            GeoPoint location = GeoPoint.parseFromString(answerItem.content.get(6),
                    answerItem.content.get(7));
            item.lat = location.getLat();
            item.lng = location.getLng();
            item.link_url = answerItem.link_url;
            if (location.isValid()) {
                pointList.points.add(item);
            }
        }
        return pointList;
    }

    /**
     * view holder
     */
    private class ViewHolder {
        ImageView contentImageView;
        TextView titleTextView;
        ImageView ratingImageView;
        TextView contentTextView;
        View dividerView;
        View emptyView;
        View contentContainer;
    }
}
