/*
 * Binds an expandable list in which each group row shows an image, a title and six content
 * entries, and each child row shows its title and two content entries. Group and child views keep
 * their holders in the view tag. In card mode each holder also records what it last showed, so an
 * unchanged recycled view is returned without rebinding. Group and child styling both check
 * hasMore, showAsCard and whether the group is the last in answer.body. As a result, the card's
 * closing edge sits on a collapsed last group row, and under its last child once that group is
 * expanded. Child taps go to clickItemUrlParser.
 */
package com.torsazo.wenwen.ui.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class TrafficTwoAnswerAdapter extends BaseExpandableAnswerAdapter {
	private static final String TYPE = "traffic_two";

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childHolder;
		if (null == convertView) {
			childHolder = new ChildViewHolder();
			convertView = currentActivity.getLayoutInflater().inflate(
					R.layout.answer_subitem_traffictwo, null);
			childHolder.classTextView = (TextView) convertView
					.findViewById(R.id.class_textview);
			childHolder.subDiscountTextView = (TextView) convertView
					.findViewById(R.id.sub_discount_textview);
			childHolder.subPriceTextView = (TextView) convertView
					.findViewById(R.id.sub_price_textview);
			childHolder.container = (View) convertView
					.findViewById(R.id.traffic_two_subitem_container);
			childHolder.footerView = (View) convertView
					.findViewById(R.id.footer_view);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
			if (showAsCard) {
				// A recycled child view is returned untouched only in card mode, and only when it
				// last showed the same group and child.
				if (childHolder.groupPosition == groupPosition
						&& childHolder.childPosition == childPosition) {
					return convertView;
				}
			}
			// The positions are recorded here rather than at inflation, so a freshly inflated
			// holder keeps -1 and always rebinds on its first reuse.
			childHolder.groupPosition = groupPosition;
			childHolder.childPosition = childPosition;
		}
		try {
			// Outside card mode the child container gets light_background; in card mode the
			// container is left as the layout defines it.
			if (!showAsCard) {
				childHolder.container.setBackgroundColor(currentActivity
						.getResources().getColor(R.color.light_background));
			}
			// Reads the child from the group's children list; entries 0 and 1 of its content fill
			// the discount and price fields.
			AnswerItem children = answer.body.get(groupPosition).children
					.get(childPosition);
			childHolder.classTextView.setText(children.title);
			childHolder.subDiscountTextView.setText(children.content.get(0));
			childHolder.subPriceTextView.setText(children.content.get(1));
			// Example: with four groups, the footer shows only under the last child of group 3,
			// when there are no more pages and showAsCard is set.
			ViewUtil.setViewVisibility(
					childHolder.footerView,
					isLastChild
							&& !hasMore()
							&& showAsCard
							&& groupPosition == answer.body.size() - 1);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	private class ChildViewHolder {
		TextView classTextView;
		TextView subDiscountTextView;
		TextView subPriceTextView;
		View container;
		View footerView;
		/**
		 * -1 matches no real position, so the card-mode shortcut cannot fire before a first rebind
		 * has recorded real positions.
		 */
		int groupPosition = -1;
		int childPosition = -1;
	}

	private class GroupViewHolder {
		ImageView iconImageView;
		TextView titleTextView;
		TextView startTimeTextView;
		TextView startAirportTextView;
		TextView priceTextView;
		TextView discountTextView;
		TextView endTimeTextView;
		TextView endAirportTextView;
		View dividerView;
		ImageView indicatorImageView;
		/**
		 * Together with expanded, this decides the shortcut in getGroupView; keying on expanded as
		 * well forces a rebind when the group opens or closes, so the indicator and background
		 * follow.
		 */
		int groupPosition = -1;
		boolean expanded;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (null == convertView) {
			holder = new GroupViewHolder();
			convertView = currentActivity.getLayoutInflater().inflate(
					R.layout.answer_item_traffictwo, null);
			holder.iconImageView = (ImageView) convertView
					.findViewById(R.id.icon_imageview);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.title_textview);
			holder.startTimeTextView = (TextView) convertView
					.findViewById(R.id.start_time_textview);
			holder.startAirportTextView = (TextView) convertView
					.findViewById(R.id.start_airport_textview);
			holder.priceTextView = (TextView) convertView
					.findViewById(R.id.price_textview);
			holder.discountTextView = (TextView) convertView
					.findViewById(R.id.discount_textview);
			holder.endTimeTextView = (TextView) convertView
					.findViewById(R.id.end_time_textview);
			holder.endAirportTextView = (TextView) convertView
					.findViewById(R.id.end_airport_textview);
			holder.dividerView = convertView.findViewById(R.id.divider_view);
			holder.indicatorImageView = (ImageView) convertView.findViewById(R.id.indicator_imageview);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
			if (showAsCard) {
				// The group check compares the group and expanded state this view last showed.
				if (holder.groupPosition == groupPosition && holder.expanded == isExpanded) {
					return convertView;
				}
			}
			holder.groupPosition = groupPosition;
			holder.expanded = isExpanded;
		}
		try {
			AnswerItem originItem = answer.body.get(groupPosition);
			List<String> content = originItem.content;
			// The default image is set before ImageManager is asked for img_url, so a recycled row
			// starts from the default image rather than the previous group's picture.
			holder.iconImageView.setImageResource(R.drawable.default_img);
			// The tag pairs the url with the group position this view is being bound for.
			ImageViewInfo tag = new ImageViewInfo(originItem.img_url,
					groupPosition);
			holder.iconImageView.setTag(tag);
			ImageManager.getInstance().displayImage(originItem.img_url,
					currentActivity, holder.iconImageView);
			holder.titleTextView.setText(originItem.title);
			holder.startTimeTextView.setText(content.get(0));
			holder.startAirportTextView.setText(content.get(1));
			holder.priceTextView.setText(content.get(2));
			holder.discountTextView.setText(content.get(3));
			holder.endTimeTextView.setText(content.get(4));
			holder.endAirportTextView.setText(content.get(5));
			// An expanded group shows the collapse indicator and a collapsed one shows the expand
			// indicator.
			holder.indicatorImageView.setImageResource(isExpanded ? R.drawable.indicator_collapse : R.drawable.indicator__expand);
			// Defaults to a middle row; the branch below makes the final choice.
			convertView.setBackgroundResource(R.drawable.item_bg);
			ViewUtil.setViewVisibility(holder.dividerView, true);
			if (!hasMore() && showAsCard
					&& groupPosition == answer.body.size() - 1) {
				// For the last group with nothing more to load, an expanded group keeps the
				// divider and item_bg because its children are drawn below it and the child footer
				// closes the card; a collapsed last group takes foot_bg itself and hides the
				// divider.
				if (isExpanded) {
					ViewUtil.setViewVisibility(holder.dividerView, true);
					convertView.setBackgroundResource(R.drawable.item_bg);
				}else {
					ViewUtil.setViewVisibility(holder.dividerView, false);
					convertView.setBackgroundResource(R.drawable.foot_bg);
				}
			} else {
				ViewUtil.setViewVisibility(holder.dividerView, true);
				convertView.setBackgroundResource(R.drawable.item_bg);
			}
			// Runs after the branch, so whatever it applies comes last.
			setItemBackground(convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	protected void onClickChildrenItem(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Passes the tap through unchanged to clickItemUrlParser.
		clickItemUrlParser(parent, v, groupPosition, childPosition, id);
	}
}
