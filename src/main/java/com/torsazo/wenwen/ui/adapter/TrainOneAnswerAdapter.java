/*
 * Renders train rows whose layout depends on a ticket status string in content entry 0, and opens
 * a detail screen when a row is tapped. getView fills fixed text from content entries 1 to 5. The
 * status then selects one of three areas: seat counts for has_tickets, a sale reminder for
 * not_on_sale, or a status message for the remaining four statuses. showSeatNumTextView formats
 * each seat count by range. The reminder area's listener schedules a reminder through RemindUtil
 * from entries 12 and 13. onClickItem logs the tap and hands the whole item to TrainDetailActivity
 * as JSON.
 */
package com.torsazo.wenwen.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.RemindUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.detail.TrainDetailActivity;

import java.util.List;

public class TrainOneAnswerAdapter extends BaseAnswerAdapter {
	private static final String TYPE = "train_one";
	private static final String TAG = "TrainOneAnswerAdapter";
	/**
	 * Status values compared against content entry 0; each one selects a branch in getView.
	 */
	private static final String HAS_TICKETS = "has_tickets";
	private static final String NOT_ON_SALE = "not_on_sale";
	private static final String NOT_RESERVABLE = "not_reservable";
	private static final String SOLD_OUT = "sold_out";
	private static final String ALREADY_START = "already_start";
	private static final String TICKET_FAILED = "ticket_failed";

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = currentActivity.getLayoutInflater().inflate(
					R.layout.answer_item_trainone, null);
			holder = new ViewHolder();
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.title_textview);
			holder.titleTimeTextView = (TextView) convertView
					.findViewById(R.id.title_time_textview);
			holder.startTimeTextView = (TextView) convertView
					.findViewById(R.id.start_time_textview);
			holder.startLocationTextView = (TextView) convertView
					.findViewById(R.id.start_location_textview);
			holder.endTimeTextView = (TextView) convertView
					.findViewById(R.id.end_time_textview);
			holder.endLocationTextView = (TextView) convertView
					.findViewById(R.id.end_location_textview);
			holder.ticketRemindLayout = convertView
					.findViewById(R.id.ticket_remind_layout);
			holder.remindTimeTextView = (TextView) convertView
					.findViewById(R.id.remind_time_textview);
			holder.ticketInfoLayout = convertView
					.findViewById(R.id.ticket_info_layout);
			holder.seatOneTextView = (TextView) convertView
					.findViewById(R.id.seat_one_textview);
			holder.seatOneNumTextView = (TextView) convertView
					.findViewById(R.id.seat_one_num_textview);
			holder.seatTwoTextView = (TextView) convertView
					.findViewById(R.id.seat_two_textview);
			holder.seatTwoNumTextView = (TextView) convertView
					.findViewById(R.id.seat_two_num_textview);
			holder.dividerView = convertView.findViewById(R.id.divider_view);
			holder.statusTextView = (TextView) convertView
					.findViewById(R.id.status_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding here is not wrapped in a try block, so a missing content entry or a non-numeric
		// seat count throws out of getView.
		final AnswerItem item = answer.body.get(position);
		final List<String> content = item.content;

		holder.titleTextView.setText(item.title);
		holder.titleTimeTextView.setText(content.get(1));
		holder.startTimeTextView.setText(content.get(2));
		holder.startLocationTextView.setText(content.get(3));
		holder.endTimeTextView.setText(content.get(4));
		holder.endLocationTextView.setText(content.get(5));

		String status = content.get(0);
		// A status matching none of the six constants leaves the visibility of ticketInfoLayout
		// and ticketRemindLayout as the recycled row had it.
		if (status.equals(HAS_TICKETS)) {
			holder.ticketInfoLayout.setVisibility(View.VISIBLE);
			holder.ticketRemindLayout.setVisibility(View.GONE);
			holder.seatOneTextView.setText(content.get(8));
			// Entry 9 must parse as an int; entries 8 and 10 are the seat names.
			showSeatNumTextView(holder.seatOneNumTextView,
					Integer.parseInt(content.get(9)));
			holder.seatTwoTextView.setText(content.get(10));
			// Entry 11 may be empty; then it is written as it is instead of being parsed, so the
			// second count gets no range formatting.
			if (StringUtil.notNullOrEmpty(content.get(11))) {
				showSeatNumTextView(holder.seatTwoNumTextView,
						Integer.parseInt(content.get(11)));
			} else {
				holder.seatTwoNumTextView.setText(content.get(11));
			}
		} else if (status.equals(NOT_ON_SALE)) {
			holder.ticketInfoLayout.setVisibility(View.GONE);
			holder.ticketRemindLayout.setVisibility(View.VISIBLE);
			holder.remindTimeTextView.setText(content.get(6));
		} else if (status.equals(NOT_RESERVABLE)) {
			holder.ticketInfoLayout.setVisibility(View.GONE);
			holder.ticketRemindLayout.setVisibility(View.GONE);
			// The status text is set for each of these four statuses; whether it is visible is
			// decided after the chain.
			holder.statusTextView.setText(R.string.not_reservable);
		} else if (status.equals(SOLD_OUT)) {
			holder.ticketInfoLayout.setVisibility(View.GONE);
			holder.ticketRemindLayout.setVisibility(View.GONE);
			holder.statusTextView.setText(R.string.sold_out);
		} else if (status.equals(ALREADY_START)) {
			holder.ticketInfoLayout.setVisibility(View.GONE);
			holder.ticketRemindLayout.setVisibility(View.GONE);
			holder.statusTextView.setText(R.string.already_start);
		} else if (status.equals(TICKET_FAILED)) {
			holder.ticketInfoLayout.setVisibility(View.GONE);
			holder.ticketRemindLayout.setVisibility(View.GONE);
			holder.statusTextView.setText(R.string.ticket_failed);
		}
		// A new listener replaces the previous one on each bind and captures this row's final item
		// and content, so a recycled row reminds for its current train.
		holder.ticketRemindLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entry 12 must contain 年, since args1[1] is the text after its first occurrence,
				// up to any second one. The reminder title is built from that text, the locations
				// in entries 3 and 5, and the item title.
				String time = content.get(12);
				String[] args1 = time.split("年");
				String remindTitle = args1[1] + "从" + content.get(3) + "开往"
						+ content.get(5) + "的" + item.title + "开始售票";
				// An empty entry 13 skips the reminder; otherwise the entry must parse as a long,
				// which RemindUtil.setRemind receives along with the title.
				if (StringUtil.notNullOrEmpty(content.get(13))) {
					RemindUtil.setRemind(remindTitle,
							Long.parseLong(content.get(13)), currentActivity);
				}
			}
		});
		// The status text appears only for the four message statuses; has_tickets and not_on_sale
		// rows hide it.
		ViewUtil.setViewVisibility(
				holder.statusTextView,
				status.equals(SOLD_OUT) || status.equals(ALREADY_START)
						|| status.equals(NOT_RESERVABLE)
						|| status.equals(TICKET_FAILED));
		if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
			ViewUtil.setViewVisibility(holder.dividerView, false);
			// On the closing card row, already_start and sold_out use the pressed foot background,
			// while not_reservable, ticket_failed and the other statuses use foot_bg.
			if (status.equals(ALREADY_START) || status.equals(SOLD_OUT)) {
				convertView.setBackgroundResource(R.drawable.foot_bg_pressed);
			} else {
				convertView.setBackgroundResource(R.drawable.foot_bg);
			}
		} else {
			ViewUtil.setViewVisibility(holder.dividerView, true);
			convertView.setBackgroundResource(R.drawable.item_bg);
		}
		setItemBackground(convertView);
		return convertView;
	}

	/**
	 * Formats a seat count into its text, colour and background by range. Example: 0 shows
	 * sold_out on ticket_gray_bg; 12 shows left_only with "12" in white on ticket_red_bg; 41 shows
	 * left with "41" in main_text on transparent. A negative count also falls in the red range.
	 */
	private void showSeatNumTextView(TextView seatNumTextView, int seatNum) {
		// Padding is read first and restored at the end, because setting a background resource can
		// replace the view's padding with that of the drawable.
		int paddingBottom = seatNumTextView.getPaddingBottom();
		int paddingTop = seatNumTextView.getPaddingTop();
		int paddingRight = seatNumTextView.getPaddingRight();
		int paddingLeft = seatNumTextView.getPaddingLeft();
		// White is the default text colour; only the above-40 branch overrides it.
		seatNumTextView.setTextColor(currentActivity.getResources().getColor(
				R.color.white));
		if (seatNum == 0) {
			seatNumTextView.setBackgroundResource(R.drawable.ticket_gray_bg);
			seatNumTextView.setText(R.string.sold_out);
		} else if (seatNum <= 40) {
			seatNumTextView.setBackgroundResource(R.drawable.ticket_red_bg);
			seatNumTextView.setText(currentActivity.getResources().getString(
					R.string.left_only, "" + seatNum));
		} else {
			seatNumTextView.setBackgroundResource(R.color.transparent);
			seatNumTextView.setText(currentActivity.getResources().getString(
					R.string.left, "" + seatNum));
			seatNumTextView.setTextColor(currentActivity.getResources()
					.getColor(R.color.main_text));
		}
		seatNumTextView.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingBottom);
	}

	@Override
	public String getType() {
		return TYPE;
	}

	private class ViewHolder {
		TextView titleTextView;
		TextView titleTimeTextView;
		TextView startTimeTextView;
		TextView startLocationTextView;
		TextView endTimeTextView;
		TextView endLocationTextView;
		View ticketRemindLayout;
		TextView remindTimeTextView;
		View ticketInfoLayout;
		TextView seatOneTextView;
		TextView seatOneNumTextView;
		TextView seatTwoTextView;
		TextView seatTwoNumTextView;
		TextView statusTextView;
		View dividerView;
	}

	@Override
	protected void onClickItem(AdapterView<?> parent, View view, int position,
			long id) {
		// Logs the tap with the activity's class name, the answer's msg_id and the row position
		// before navigating.
		LogManager.getInstance().logOneboxButton("answer_item",
				currentActivity.getLocalClassName(),
				answer.header.msg_id, position);
		Intent intent = new Intent();
		intent.setClass(currentActivity, TrainDetailActivity.class);
		// The tapped item travels as a JSON string under the itemObj extra.
		String valueJson = JSONUtil.toJSONString(answer.body.get(position));
		intent.putExtra("itemObj", valueJson);
		currentActivity.startActivity(intent);
	}
}
