/*
 * Renders an expandable answer in which each body item is a group row showing its title, three
 * content strings and the action controls. Its children are sub-rows made of a title plus the
 * first content string. Holders in the view tag record the position last shown, and for groups
 * also the expansion state. In card mode a recycled row whose record matches is returned without
 * rebinding. getPoiPointList adds one point per body item, taking the field from content index 2
 * and the coordinate from the comma-separated string at index 3. It keeps only the points whose
 * coordinate is valid.
 */
package com.torsazo.wenwen.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.streaming.location.GeoPoint;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.PoiGeoPoint;
import com.torsazo.wenwen.core.entity.PoiPointList;
import com.torsazo.wenwen.core.entity.be.Action;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class TrafficSixAnswerAdapter extends BaseExpandableAnswerAdapter {

    private static final String TYPE = "traffic_six";

    /**
     * Binds child childPosition of group groupPosition, showing its title and its first content
     * string.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = currentActivity.getLayoutInflater()
                    .inflate(R.layout.answer_subitem_trafficsix, null);
            holder.subContentTextView = (TextView) convertView
                    .findViewById(R.id.subcontent_textview);
            holder.subTitleTextView = (TextView) convertView.findViewById(R.id.subtitle_textview);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            holder.footerView = convertView.findViewById(R.id.footer_view);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            if (showAsCard && holder.groupPosition == groupPosition
                    && holder.childPosition == childPosition) {
                return convertView;
            }
        }
        // The record is written on every bind, fresh or recycled, so that the next call can match
        // it.
        holder.groupPosition = groupPosition;
        holder.childPosition = childPosition;

        // A failure here, such as a missing child or an empty content list, is printed, and the
        // row is returned as it stands.
        try {
            if (!showAsCard) {
                convertView.setBackgroundResource(R.drawable.item_bg_full);
            }
            AnswerItem item = answer.body.get(groupPosition).children.get(childPosition);

            holder.subTitleTextView.setText(item.title);
            holder.subContentTextView.setText(item.content.get(0));
            // The divider shows only under the final child of the group; for example, with three
            // children only childPosition 2 gets it.
            ViewUtil.setViewVisibility(holder.dividerView, childPosition == getChildrenCount
                    (groupPosition) - 1);
            // The footer shows only under the last child of the last group, in card mode, while
            // hasMore() is false.
            ViewUtil.setViewVisibility(holder.footerView,
                    isLastChild && !hasMore() && showAsCard
                            && groupPosition == answer.body.size() - 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = currentActivity.getLayoutInflater()
                    .inflate(R.layout.answer_item_trafficsix, null);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.subTitleTextView = (TextView) convertView.findViewById(R.id.subtitle_textview);
            holder.footerTextView = (TextView) convertView.findViewById(R.id.footer_textview);
            holder.indicatorImageView = (ImageView) convertView
                    .findViewById(R.id.indicator_imageview);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            holder.telView = (ImageView) convertView.findViewById(R.id.tel_imageview);
            holder.naviView = (ImageView) convertView.findViewById(R.id.navi_imageview);
            holder.shareView = (ImageView) convertView.findViewById(R.id.share_imageview);
            holder.telLayout = convertView.findViewById(R.id.tel_layout);
            holder.shareLayout = convertView.findViewById(R.id.share_layout);
            holder.naviLayout = convertView.findViewById(R.id.navi_layout);
            holder.itemActionView = convertView.findViewById(R.id.item_action_view);
            holder.distanceTextView = (TextView) convertView.findViewById(R.id.distance_textview);
            holder.bottomView = convertView.findViewById(R.id.padding_bottom_view);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            // Reuse needs both the same group and the same expanded state. Expanding or collapsing
            // therefore rebinds the row, which swaps the indicator and the background.
            if (showAsCard && holder.groupPosition == groupPosition
                    && holder.expanded == isExpanded) {
                return convertView;
            }
        }
        AnswerItem item = answer.body.get(groupPosition);


        List<String> contents = item.content;
        // Content must hold at least three strings. This method has no try block, so a shorter
        // list throws out of getGroupView.
        holder.titleTextView.setText(item.title);
        holder.subTitleTextView.setText(contents.get(0));
        holder.footerTextView.setText(contents.get(1));
        holder.distanceTextView.setText(contents.get(2));
        holder.indicatorImageView.setImageResource(isExpanded ? R.drawable.indicator_collapse :
                R.drawable.indicator__expand);

        Action action = item.action;
        // Receives the tel, navi and share controls together with the item's action, its title,
        // the group position and the answer's msg_id.
        handleItemActionView(holder.itemActionView, holder.telLayout, holder.telView,
                holder.naviLayout, holder.naviView, holder.shareLayout, holder.shareView,
                holder.bottomView, action, item.title, groupPosition, answer.header.msg_id);

        ViewUtil.setViewVisibility(holder.dividerView, true);

        // When the last group of a finished card is collapsed, it drops the divider and takes the
        // footer background. When expanded, it keeps the item background, because its children
        // follow and the last child carries the footer.
        if (!hasMore() && showAsCard && groupPosition == answer.body.size() - 1) {
            if (isExpanded) {
                ViewUtil.setViewVisibility(holder.dividerView, true);
                convertView.setBackgroundResource(R.drawable.item_bg);
            } else {
                ViewUtil.setViewVisibility(holder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
            }
        } else {
            ViewUtil.setViewVisibility(holder.dividerView, true);
            convertView.setBackgroundResource(R.drawable.item_bg);
        }

        setItemBackground(convertView);
        // Groups without children hide the expand indicator.
        ViewUtil.setViewVisibility(holder.indicatorImageView, getChildrenCount(groupPosition) != 0);
        // Recorded only after a full bind, for the card-mode reuse check.
        holder.groupPosition = groupPosition;
        holder.expanded = isExpanded;

        return convertView;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Appends one point per body item to the list returned by super.getPoiPointList().
     */
    @Override
    public PoiPointList getPoiPointList() {
        PoiPointList pointList = super.getPoiPointList();

        for (AnswerItem answerItem : this.answer.body) {
            PoiGeoPoint poiGeoPoint = new PoiGeoPoint();
            poiGeoPoint.title = answerItem.title;
            // Every point is tagged with the type "BAIDU".
            poiGeoPoint.type = "BAIDU";
            poiGeoPoint.field = answerItem.content.get(2);
            // Index 3 is split at commas, and its first two parts are passed to parseFromString;
            // for example, "39.9,116.4" gives "39.9" and "116.4". A string without a comma throws
            // ArrayIndexOutOfBoundsException, and nothing here catches it.
            GeoPoint geoPoint = GeoPoint.parseFromString(answerItem.content.get(3).split(",")[0],
                    answerItem.content.get(3).split(",")[1]);
            poiGeoPoint.lat = geoPoint.getLat();
            poiGeoPoint.lng = geoPoint.getLng();

            // The point is filled in before the check but added only when the GeoPoint reports
            // itself valid. Invalid coordinates are skipped silently.
            if (geoPoint.isValid()) {
                pointList.points.add(poiGeoPoint);
            }
        }

        return pointList;
    }

    /**
     * Tapping a child row does nothing.
     */
    @Override
    protected void onClickChildrenItem(ExpandableListView parent, View v, int groupPosition,
                                       int childPosition, long id) {

    }

    /**
     * Holds the cached subviews of a group row, plus the group position and expansion state it
     * last showed; -1 means nothing has been recorded yet.
     */
    private class GroupViewHolder {
        TextView titleTextView;
        TextView subTitleTextView;
        TextView footerTextView;
        TextView distanceTextView;
        ImageView indicatorImageView;
        ImageView telView;
        ImageView naviView;
        ImageView shareView;
        View telLayout;
        View shareLayout;
        View naviLayout;
        View itemActionView;
        View dividerView;
        View bottomView;
        int groupPosition = -1;
        boolean expanded;
    }

    /**
     * Holds the cached subviews of a child row, plus the group and child position it last showed;
     * -1 means nothing has been recorded yet.
     */
    private class ChildViewHolder {
        TextView subTitleTextView;
        TextView subContentTextView;
        View footerView;
        View dividerView;
        int groupPosition = -1;
        int childPosition = -1;
    }

}
