/*
 * Renders rows of a "poi_one" answer card, the most detailed place layout here, and converts its
 * items into map points. getView caches a ViewHolder in each row's tag and fills it from the
 * item's content list by fixed index: 0 coupon flag, 1 group-buy flag, 2 rating, 3 subtitle, 4
 * body text and 5 HTML footer. The call, navigation and share buttons are handed to
 * handleItemActionView in the base adapter. Clicks on the content container are logged before
 * clickItemUrlParser is called. getPoiPointList uses the same layout plus indexes 6 and 7 as
 * coordinates.
 */
package com.torsazo.wenwen.ui.adapter;

import android.text.Html;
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
import com.torsazo.wenwen.core.entity.be.Action;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class PoiOneAnswerAdapter extends BaseAnswerAdapter {
    private static final String TYPE = "poi_one";
    protected static final String TAG = "PoiOneAnswerAdapter";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, the layout is inflated once and every child view is looked up and
        // kept in the holder. Later binds of a recycled row read the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater().inflate(
                    R.layout.answer_item_poione, null);
            holder.contentImageView = (ImageView) convertView.findViewById(R.id.content_imageview);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.groupImageView = (ImageView) convertView.findViewById(R.id.group_imageview);
            holder.couponImageView = (ImageView) convertView.findViewById(R.id.coupon_imageview);
            holder.ratingImageView = (ImageView) convertView.findViewById(R.id.rating_imageview);
            holder.subTitleTextView = (TextView) convertView.findViewById(R.id.subtitle_textview);
            holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
            holder.footerTextView = (TextView) convertView.findViewById(R.id.footer_textview);
            holder.telView = (ImageView) convertView.findViewById(R.id.tel_imageview);
            holder.naviView = (ImageView) convertView.findViewById(R.id.navi_imageview);
            holder.shareView = (ImageView) convertView.findViewById(R.id.share_imageview);
            holder.telLayout = convertView.findViewById(R.id.tel_layout);
            holder.shareLayout = convertView.findViewById(R.id.share_layout);
            holder.naviLayout = convertView.findViewById(R.id.navi_layout);
            holder.itemActionView = convertView.findViewById(R.id.item_action_view);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            holder.bottomView = convertView.findViewById(R.id.padding_bottom_view);
            holder.contentContainer = convertView.findViewById(R.id.content_container);
            holder.mapImageView = (ImageView) convertView.findViewById(R.id.map_imageview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding errors, such as a content list shorter than six entries, are printed, and the
        // row is returned as far as it was filled.
        try {
            AnswerItem answerItem = answer.body.get(position);
            List<String> contents = answerItem.content;
            holder.titleTextView.setText(answerItem.title);
            holder.subTitleTextView.setText(contents.get(3));
            // Index 5 is parsed as HTML, so markup in it is rendered rather than shown as literal
            // text.
            holder.footerTextView.setText(Html.fromHtml(contents.get(5)));
            // 设置图片
            holder.contentImageView.setImageResource(R.drawable.ic_launcher);
            if (StringUtil.notNullOrEmpty(answerItem.img_url)) {
                ViewUtil.setViewVisibility(holder.contentImageView, true);
                holder.contentImageView.setImageResource(R.drawable.ic_launcher);

                ImageViewInfo ivInfo = new ImageViewInfo(answerItem.img_url, position);
                holder.contentImageView.setTag(ivInfo);

                ImageManager.getInstance().displayImage(answerItem.img_url,
                        currentActivity, holder.contentImageView);
            } else {
                ViewUtil.setViewVisibility(holder.contentImageView, false);
            }


            //优惠卷 团购
            ViewUtil.setViewVisibility(holder.couponImageView, Boolean.valueOf(contents.get(0)));
            // Boolean.valueOf is true only for "true" in any letter case. Any other string,
            // including an empty one, hides the badge, so the coupon and group-buy icons show only
            // for an explicit "true".
            ViewUtil.setViewVisibility(holder.groupImageView, Boolean.valueOf(contents.get(1)));


            //评分图片
            if (StringUtil.notNullOrEmpty(contents.get(2))) {
                // The rating image appears only when index 2 is non-empty. ViewUtil turns that
                // string into a drawable resource.
                ViewUtil.setViewVisibility(holder.ratingImageView, true);
                holder.ratingImageView.setImageResource(ViewUtil.getRatingPicRes(
                        contents.get(2)));
            } else {
                ViewUtil.setViewVisibility(holder.ratingImageView, false);
            }
            holder.contentTextView.setText(contents.get(4));

            final Action action = answerItem.action;
            // Passes the item's Action, its title, the row position and the header msg_id to the
            // base adapter, together with the action strip views from the holder.
            handleItemActionView(holder.itemActionView, holder.telLayout, holder.telView,
                    holder.naviLayout, holder.naviView, holder.shareLayout, holder.shareView, holder.bottomView,
                    action, answerItem.title, position, answer.header.msg_id);

            holder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each click is logged twice: first through LogManager with the row position,
                    // then as a general-button event built from the header ids and sent through
                    // TorsazoLogManager.
                    LogManager.getInstance().logEvent(currentActivity, "poi_one_result", "position:" + position, answer);

                    if (answer.body.get(position).is_enable) {
                    }

                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                            answer.body.get(0).id, "result", answer.header.card_type,
                            String.valueOf(position), "click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);

                    clickItemUrlParser(null, v, position, getItemId(position));

                }
            });

            // The map marker shows only when the header asks for a header map and the list is
            // shown as a card. The drawable is picked from ViewUtil.mapRes by position, so a
            // position past the array's end throws and is caught below.
            if (answer.header.map_option.has_header_map && showAsCard) {
                holder.mapImageView.setVisibility(View.VISIBLE);
                holder.mapImageView.setImageResource(ViewUtil.mapRes[position]);
            } else {
                holder.mapImageView.setVisibility(View.GONE);
            }

            //是否显示分割线
            if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
                // This is the last row of a card with no more pages, so it gets no divider and the
                // footer background.
                ViewUtil.setViewVisibility(holder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
            } else {
                // Recycled rows must get the divider and normal background back, because an
                // earlier bind may have set them up as a last row.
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
     * Left empty, because row clicks are handled by the listener on the content container set in
     * getView.
     */
    @Override
    public void onClickItem(AdapterView<?> parent, View v, int position, long id) {
    }

    @Override
    public PoiPointList getPoiPointList() {
        // Appends one point per body item to the base class list, keeping only items whose
        // coordinates parse as valid.
        PoiPointList pointList = super.getPoiPointList();
        for (AnswerItem answerItem : answer.body) {
            PoiGeoPoint item = new PoiGeoPoint();
            item.title = answerItem.title;
            item.rating = answerItem.content.get(2);
            item.type = "BAIDU";
            // Uses index 3 as the label when it starts with "人均" (average per person). Otherwise
            // the label is "距离我" (distance from me) followed by index 5.
            if (answerItem.content.get(3).startsWith("人均")) {
                item.field = answerItem.content.get(3);
            } else {
                item.field = "距离我" + answerItem.content.get(5);
            }

            // Indexes 6 and 7 are the coordinate strings. Content lists shorter than eight entries
            // throw here, and this method does not catch the exception.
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
        ImageView groupImageView;//团购
        ImageView couponImageView;//优惠
        ImageView ratingImageView;
        TextView subTitleTextView;
        TextView contentTextView;
        TextView footerTextView;
        ImageView telView;
        ImageView naviView;
        ImageView shareView;
        /**
         * These three layouts wrap the tel, share and navigation icons. They and bottomView are
         * passed to handleItemActionView.
         */
        View telLayout;
        View shareLayout;
        View naviLayout;
        View itemActionView;
        View dividerView;
        View bottomView;
        View contentContainer;
        ImageView mapImageView;
    }
}
