/*
 * Renders a two-level expandable answer: each entry of answer.body becomes a group row and each of
 * its children becomes a sub-row. Group rows show the item title and the action controls. Every
 * group after the first is highlighted and shows its first content string as a footer, while group
 * 0 uses the main text colour and an empty footer. Both view methods recycle rows through a holder
 * stored in the view tag. In card mode they return the row untouched when the holder records the
 * same position, and for groups the same expansion state. The last group of a finished card takes
 * the footer background when collapsed, and its last child shows the footer view.
 */
package com.torsazo.wenwen.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.Action;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class TrafficFiveAnswerAdapter extends BaseExpandableAnswerAdapter {

    private static final String TYPE = "traffic_five";

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Tapping a child row does nothing.
     */
    @Override
    protected void onClickChildrenItem(ExpandableListView parent, View v, int groupPosition,
                                       int childPosition, long id) {

    }

    /**
     * Binds child childPosition of group groupPosition, showing its title and its first content
     * string.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A new row inflates the layout and caches its subviews in a holder on the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = currentActivity.getLayoutInflater()
                    .inflate(R.layout.answer_subitem_trafficsix, null);
            holder.subContentTextView = (TextView) convertView
                    .findViewById(R.id.subcontent_textview);
            holder.subTitleTextView = (TextView) convertView.findViewById(R.id.subtitle_textview);
            holder.footerView = convertView.findViewById(R.id.footer_view);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            // In card mode a recycled row that last showed this same child is returned as is. A
            // freshly created holder keeps -1 for both positions, so its first recycle still
            // rebinds.
            if (showAsCard && holder.lastGroupPosition == groupPosition
                    && holder.lastChildPosition == childPosition) {
                return convertView;
            }
            holder.lastGroupPosition = groupPosition;
            holder.lastChildPosition = childPosition;
        }
        // Any failure while binding, such as a missing child or an empty content list, is printed,
        // and the row is returned as it stands.
        try {
            // Outside card mode every child gets the full-width background; in card mode the
            // background is not touched here.
            if (!showAsCard) {
                convertView.setBackgroundResource(R.drawable.item_bg_full);
            }
            AnswerItem item = answer.body.get(groupPosition).children.get(childPosition);

            holder.subTitleTextView.setText(item.title);
            holder.subContentTextView.setText(item.content.get(0));
            // The footer shows only under the last child of the last group, in card mode, while
            // hasMore() is false. For example, with three groups it needs groupPosition 2 and
            // isLastChild true.
            ViewUtil.setViewVisibility(holder.footerView,
                    isLastChild && !hasMore() && showAsCard
                            && groupPosition == answer.body.size() - 1);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;

    }

    /**
     * Binds a group row: the title, the footer text, the expand indicator, the action controls and
     * the background that marks the card's end.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = currentActivity.getLayoutInflater()
                    .inflate(R.layout.answer_item_trafficfive, null);

            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);

            holder.footerTextView = (TextView) convertView.findViewById(R.id.footer_textview);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            holder.telView = (ImageView) convertView.findViewById(R.id.tel_imageview);
            holder.naviView = (ImageView) convertView.findViewById(R.id.navi_imageview);
            holder.shareView = (ImageView) convertView.findViewById(R.id.share_imageview);
            holder.telLayout = convertView.findViewById(R.id.tel_layout);
            holder.shareLayout = convertView.findViewById(R.id.share_layout);
            holder.naviLayout = convertView.findViewById(R.id.navi_layout);
            holder.itemActionView = convertView.findViewById(R.id.item_action_view);
            holder.indicatorImageView = (ImageView) convertView.findViewById(R.id.indicator_imageview);
            holder.bottomView = convertView.findViewById(R.id.padding_bottom_view);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            // Card mode reuses the row only when both the group and its expanded state match what
            // it last showed. Toggling expansion therefore forces a rebind, so the indicator and
            // background update.
            if (showAsCard && holder.lastGroupPosition == groupPosition
                    && holder.expanded == isExpanded) {
                return convertView;
            }
            holder.lastGroupPosition = groupPosition;
            holder.expanded = isExpanded;
        }
        AnswerItem item = answer.body.get(groupPosition);


        List<String> contents = item.content;
        // The indicator visibility set here is overridden by the child-count check at the end of
        // this method.
        ViewUtil.setViewVisibilityNotGone(holder.indicatorImageView, groupPosition != 0);
        holder.indicatorImageView.setImageResource(isExpanded ? R.drawable.indicator_collapse :
                R.drawable.indicator__expand);
        // A null or empty title leaves whatever text the recycled row showed before.
        if (StringUtil.notNullOrEmpty(item.title)) {
            holder.titleTextView.setText(item.title);
        }
        if (groupPosition != 0) {
            holder.titleTextView.setTextColor(currentActivity.getResources().getColor(R.color.high_light_green));
            // If the content list is empty or its first string is empty, the footer keeps its
            // previous text.
            if (!contents.isEmpty() && StringUtil.notNullOrEmpty(contents.get(0))) {
                holder.footerTextView.setText(contents.get(0));
            }
        } else {
            holder.footerTextView.setText("");
            holder.titleTextView.setTextColor(currentActivity.getResources().getColor(R.color.main_text));
        }
        Action action = item.action;
        // Receives the tel, navi and share controls together with the item's action, its title,
        // the group position and the answer's msg_id.
        handleItemActionView(holder.itemActionView, holder.telLayout, holder.telView,
                holder.naviLayout, holder.naviView, holder.shareLayout, holder.shareView,
                holder.bottomView, action, item.title, groupPosition, answer.header.msg_id);
        ViewUtil.setViewVisibility(holder.dividerView, true);
        // Only the last group of a finished card changes look. Collapsed, it drops the divider and
        // takes the footer background. Expanded, it keeps the item background, because its
        // children follow below it and the last child carries the footer.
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
        // The later call wins, so the indicator depends only on whether the group has children.
        ViewUtil.setViewVisibilityNotGone(holder.indicatorImageView, getChildrenCount(groupPosition) != 0);
        return convertView;
    }

    /**
     * Holds the cached subviews of a group row, plus the group position and expansion state it
     * last showed, for the card-mode reuse check.
     */
    private class GroupViewHolder {
        TextView titleTextView;
        TextView footerTextView;
        View dividerView;
        ImageView telView;
        ImageView naviView;
        ImageView shareView;
        View telLayout;
        View shareLayout;
        View naviLayout;
        View itemActionView;
        ImageView indicatorImageView;
        View bottomView;
        int lastGroupPosition = -1;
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
        int lastGroupPosition = -1;
        int lastChildPosition = -1;

    }

}
