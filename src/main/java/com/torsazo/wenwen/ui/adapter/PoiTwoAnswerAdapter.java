/*
 * Renders list rows for answers of type "poi_two" and also exposes the same items as map points.
 * getView reads the item at its position from answer.body and fills texts from fixed slots of its
 * content list: 0 is the body, 1 to 3 are footers, 4 is an optional source icon URL and 5 is an
 * optional tip. It loads images through ImageManager, hands the action buttons to
 * handleItemActionView, and wires a tap on the content area to logging and clickItemUrlParser.
 * getPoiPointList reuses slot 3 and parses slots 6 and 7 as latitude and longitude. Both rely on
 * the inherited answer, currentActivity, showAsCard and hasMore state.
 */
package com.torsazo.wenwen.ui.adapter;

import android.graphics.Paint;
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

public class PoiTwoAnswerAdapter extends BaseAnswerAdapter {


    private static final String TYPE = "poi_two";

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Holds the row's child views and is stored in the row's tag, so a recycled convertView skips
     * every findViewById lookup.
     */
    private class ViewHolder {

        public ImageView contentImageView;

        public TextView titleTextView;

        public TextView contentTextView;

        public TextView leftFooterTextView;

        public TextView leftSubfooterTextView;

        public TextView rightFooterTextView;

        public View dividerView;

        public TextView tipTextView;

        public ImageView sourceImageView;

        public ImageView telView;

        public ImageView naviView;

        public ImageView shareView;

        public View telLayout;

        public View shareLayout;

        public View naviLayout;

        public View itemActionView;

        public View bottomView;

        public View contentContainer;

        public ImageView mapImageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row can be reused, so the layout is inflated and its views
        // are looked up once; otherwise the holder stored in the tag is taken back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater().inflate(R.layout.answer_item_poitwo,
                    null);

            viewHolder.contentImageView = (ImageView) convertView
                    .findViewById(R.id.content_imageview);

            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);

            viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);

            viewHolder.leftFooterTextView = (TextView) convertView
                    .findViewById(R.id.left_footer_textview);

            viewHolder.leftSubfooterTextView = (TextView) convertView
                    .findViewById(R.id.left_subfooter_textview);

            viewHolder.rightFooterTextView = (TextView) convertView
                    .findViewById(R.id.right_footer_textview);

            viewHolder.dividerView = convertView.findViewById(R.id.divider_view);

            viewHolder.tipTextView = (TextView) convertView.findViewById(R.id.tip_textview);

            viewHolder.sourceImageView = (ImageView) convertView
                    .findViewById(R.id.source_imageview);

            viewHolder.telView = (ImageView) convertView.findViewById(R.id.tel_imageview);

            viewHolder.naviView = (ImageView) convertView.findViewById(R.id.navi_imageview);

            viewHolder.shareView = (ImageView) convertView.findViewById(R.id.share_imageview);

            viewHolder.telLayout = convertView.findViewById(R.id.tel_layout);

            viewHolder.shareLayout = convertView.findViewById(R.id.share_layout);

            viewHolder.naviLayout = convertView.findViewById(R.id.navi_layout);

            viewHolder.itemActionView = convertView.findViewById(R.id.item_action_view);

            viewHolder.bottomView = convertView.findViewById(R.id.padding_bottom_view);

            viewHolder.contentContainer = convertView.findViewById(R.id.content_container);

            viewHolder.mapImageView = (ImageView) convertView.findViewById(R.id.map_imageview);

            // Set only once at inflation because the paint stays with the view. The flags replace
            // any existing ones with strike-through plus anti-aliasing, so every reused row keeps
            // the struck-out left subfooter.
            viewHolder.leftSubfooterTextView.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception here is printed, for example from an item whose content list has fewer
        // than six entries. The row is then returned with the views filled so far, and the rest
        // keep their previous values.
        try {
            final AnswerItem item = answer.body.get(position);
            List<String> contents = item.content;

            viewHolder.titleTextView.setText(item.title);
            viewHolder.contentTextView.setText(contents.get(0));

            viewHolder.leftFooterTextView.setText(contents.get(1));
            viewHolder.leftSubfooterTextView.setText(contents.get(2));
            viewHolder.rightFooterTextView.setText(contents.get(3));

            // Hidden first so that a recycled row which showed another item's source icon does not
            // keep it when slot 4 is empty.
            ViewUtil.setViewVisibility(viewHolder.sourceImageView, false);
            if (StringUtil.notNullOrEmpty(contents.get(4))) {
                ViewUtil.setViewVisibility(viewHolder.sourceImageView, true);

                // The tag pairs the icon URL with the row position and is set before the load
                // request is made.
                ImageViewInfo imageViewInfo = new ImageViewInfo(contents.get(4), position);
                viewHolder.sourceImageView.setTag(imageViewInfo);

                ImageManager.getInstance().displayImage(contents.get(4), currentActivity,
                        viewHolder.sourceImageView);
            }

            ViewUtil.setViewVisibility(viewHolder.tipTextView, false);
            if (StringUtil.notNullOrEmpty(contents.get(5))) {
                ViewUtil.setViewVisibility(viewHolder.tipTextView, true);
                viewHolder.tipTextView.setText(contents.get(5));
            }

            // The launcher icon goes in as a placeholder before loading, so a reused row does not
            // show the previous item's picture while img_url loads.
            viewHolder.contentImageView.setImageResource(R.drawable.ic_launcher);
            ImageViewInfo imageViewInfo = new ImageViewInfo(item.img_url, position);
            viewHolder.contentImageView.setTag(imageViewInfo);

            ImageManager.getInstance().displayImage(item.img_url, currentActivity,
                    viewHolder.contentImageView);

            Action action = item.action;
            handleItemActionView(viewHolder.itemActionView, viewHolder.telLayout,
                    viewHolder.telView, viewHolder.naviLayout, viewHolder.naviView,
                    viewHolder.shareLayout, viewHolder.shareView, viewHolder.bottomView, action,
                    item.title, position, answer.header.msg_id);

            // The listener is rebound on every call so that it captures this row's final position
            // rather than the position the view was first created for.
            viewHolder.contentContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    LogManager.getInstance().logEvent(currentActivity, "poi_two_result",
                                                      "position:" + position, answer);

                    // Only enabled items send the extra button event. Its item id is taken from
                    // the first body entry, not from this row, while the position goes in as text.
                    if (answer.body.get(position).is_enable) {
                        LogEvent logEvent = LogEvent.getInstance();
                        logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                                           answer.body.get(0).id, "result",
                                           answer.header.card_type, String.valueOf(position),
                                           "click");
                        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    }

                    // Parent is passed as null because the tap comes from the content container
                    // rather than the AdapterView; the id comes from getItemId(position).
                    clickItemUrlParser(null, v, position, getItemId(position));
                }

            });

            // The header map image shows only in card mode when the answer asks for it. Position
            // indexes ViewUtil.mapRes directly, so that array needs an entry for every row shown
            // this way.
            if (answer.header.map_option.has_header_map && showAsCard) {
                viewHolder.mapImageView.setVisibility(View.VISIBLE);
                viewHolder.mapImageView.setImageResource(ViewUtil.mapRes[position]);
            } else {
                viewHolder.mapImageView.setVisibility(View.GONE);
            }

            // Only the final row of a card with no further pages drops its divider and takes the
            // footer background. With three items and hasMore() false, position 2 gets foot_bg
            // while positions 0 and 1 get item_bg.
            if (!hasMore() && showAsCard && position == ((answer.body.size() - 1))) {
                ViewUtil.setViewVisibility(viewHolder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
            } else {
                ViewUtil.setViewVisibility(viewHolder.dividerView, true);
                convertView.setBackgroundResource(R.drawable.item_bg);
            }

            // Runs after the branch above, so it is applied on top of the background just chosen.
            setItemBackground(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Whole-row taps from the AdapterView go to the same URL handling as taps on the content
     * container, but with the real parent and id.
     */
    @Override
    public void onClickItem(AdapterView<?> parent, View view, int position, long id) {
        clickItemUrlParser(parent, view, position, id);
    }

     @Override
    public PoiPointList getPoiPointList() {
        // Points are appended to the list obtained from the base class rather than to a new list.
        PoiPointList pointList = super.getPoiPointList();

        // Unlike getView, this loop has no catch, so an item with fewer than eight content entries
        // throws out of the method.
        for (AnswerItem answerItem : answer.body) {
            PoiGeoPoint point = new PoiGeoPoint();
            point.title = answerItem.title;
            point.rating = "";
            point.type = "BAIDU";
            // Slot 3, the same text shown in the right footer, is prefixed with a fixed label.
            point.field = "距离我" + answerItem.content.get(3);
            GeoPoint geoPoint = GeoPoint.parseFromString(answerItem.content.get(6),
                    answerItem.content.get(7));
            point.lat = geoPoint.getLat();
            point.lng = geoPoint.getLng();
            point.link_url = answerItem.link_url;

            // The point is fully built before this check, but only a coordinate pair that GeoPoint
            // reports as valid is added. Items whose coordinates do not parse are left off the map
            // without any notice.
            if (geoPoint.isValid()) {
                pointList.points.add(point);
            }

        }

        return pointList;
    }
}
