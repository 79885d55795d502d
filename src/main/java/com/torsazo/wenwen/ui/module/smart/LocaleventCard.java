/*
 * Builds a home-screen card that lists up to three local events from an Answer. The constructor
 * inflates the layout and wires the click handlers, then fills the rows from the first body item's
 * children, then logs a display event. Each event row opens NormalWebActivity on that child's
 * detail_url. The more link opens AnswerActivity with the first item's query. Every click reports
 * user activity to the heartbeat manager with a per-target tag and logs a click event whose
 * position string is 0, 1 or 2 for the rows and 3 for the more link.
 */
package com.torsazo.wenwen.ui.module.smart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.ui.AnswerActivity;
import com.torsazo.wenwen.ui.NormalWebActivity;
import com.torsazo.wenwen.ui.module.common.SmartCard;

import java.util.List;

/**
 * 本地活动
 *
 */
public class LocaleventCard extends SmartCard {

	/**
	 * The card shows up to three event rows and one "more" link. Each row has its own name, time
	 * and icon view.
	 */
	private TextView titleView;
	private TextView firstLocalEventName;
	private TextView firstLocalEventTime;
	private TextView secondLocalEventName;
	private TextView secondLocalEventTime;
	private TextView thirdLocalEventName;
	private TextView thirdLocalEventTime;
	private TextView checkMoreEventV;
	private NetworkImageView firstLocalEventIcon;
	private NetworkImageView secondLocalEventIcon;
	private NetworkImageView thirdLocalEventIcon;

	/**
	 * initView must run before initData, because initData writes into the view fields that
	 * initView assigns; the display event is logged last.
	 */
	public LocaleventCard(Activity mActivity, Answer answer,
			SmartCardType type) {
		super(mActivity, answer, type);
		initView();
		initData();

		// Logged only when the body has a non-null first item.
		if (hasFirstItem()) {
			LogEvent mEvent = LogEvent.getInstance();
			// The arguments are msg_id, card_id, the first item's id, the home source, card_type,
			// a position string and an action; display always sends position 0.
			mEvent.setParams(answer.header.msg_id, answer.header.card_id,
					answer.body.get(0).id, "home",
					answer.header.card_type, "0",
					"display");
			TorsazoLogManager.getInstance().logEventGeneralButton(mEvent);
		}
	}

	/**
	 * Inflates smart_card_localevent and binds every view; when mInflater is null nothing is
	 * inflated and all view fields stay null.
	 */
	private void initView() {
		if (mInflater != null) {
			view = mInflater.inflate(R.layout.smart_card_localevent,
					null);
			titleView = (TextView) view.findViewById(R.id.title_textview);
			// The three event rows reuse the same child ids (envent_name, event_time, event_icon),
			// so each lookup is scoped to its row container rather than to the card root, or all
			// three would resolve to the first row.
			View firstLocalEvent = view.findViewById(R.id.localevent_first);
			firstLocalEventName = (TextView) firstLocalEvent
					.findViewById(R.id.envent_name);
			firstLocalEventTime = (TextView) firstLocalEvent
					.findViewById(R.id.event_time);
			firstLocalEventIcon = (NetworkImageView) firstLocalEvent
					.findViewById(R.id.event_icon);
			firstLocalEvent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(activity, NormalWebActivity.class);
					// Row one reads children index 0; initData hides row two or three when the
					// list has no entry at index 1 or 2, and a GONE row takes no clicks.
					String webUrl = answer.body.get(0).children.get(0).params
							.get("detail_url");
					intent.putExtra("webUrl", webUrl);
					activity.startActivity(intent);
					// The tag names the clicked target: rows send clickout_info1 to
					// clickout_info3, and the more link sends click_more.
					WenwenApplication.getInstance().getHeartbeatManager()
							.checkAndReportUserActive("card_localevent1_clickout_info1");
					if (answer != null) {
						LogEvent mEvent = LogEvent.getInstance();
						// Position 0 identifies the first row in the click log; the second and
						// third rows send 1 and 2.
						mEvent.setParams(answer.header.msg_id, answer.header.card_id,
								answer.body.get(0).id, "home",
								answer.header.card_type, "0",
								"click");
						TorsazoLogManager.getInstance().logEventGeneralButton(mEvent);
					}
				}
			});
			View secondLocalEvent = view.findViewById(R.id.localevent_second);
			secondLocalEventName = (TextView) secondLocalEvent
					.findViewById(R.id.envent_name);
			secondLocalEventTime = (TextView) secondLocalEvent
					.findViewById(R.id.event_time);
			secondLocalEventIcon = (NetworkImageView) secondLocalEvent
					.findViewById(R.id.event_icon);
			secondLocalEvent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(activity, NormalWebActivity.class);
					String webUrl = answer.body.get(0).children.get(1).params
							.get("detail_url");
					intent.putExtra("webUrl", webUrl);
					activity.startActivity(intent);
					WenwenApplication.getInstance().getHeartbeatManager()
							.checkAndReportUserActive("card_localevent1_clickout_info2");
					if (answer != null) {
						LogEvent mEvent = LogEvent.getInstance();
						mEvent.setParams(answer.header.msg_id, answer.header.card_id,
								answer.body.get(0).id, "home",
								answer.header.card_type, "1",
								"click");
						TorsazoLogManager.getInstance().logEventGeneralButton(mEvent);
					}
				}
			});
			View thirdLocalEvent = view.findViewById(R.id.localevent_third);
			thirdLocalEventName = (TextView) thirdLocalEvent
					.findViewById(R.id.envent_name);
			thirdLocalEventTime = (TextView) thirdLocalEvent
					.findViewById(R.id.event_time);
			thirdLocalEventIcon = (NetworkImageView) thirdLocalEvent
					.findViewById(R.id.event_icon);
			thirdLocalEvent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(activity, NormalWebActivity.class);
					String webUrl = answer.body.get(0).children.get(2).params
							.get("detail_url");
					intent.putExtra("webUrl", webUrl);
					activity.startActivity(intent);
					WenwenApplication.getInstance().getHeartbeatManager()
							.checkAndReportUserActive("card_localevent1_clickout_info3");
					if (answer != null) {
						LogEvent mEvent = LogEvent.getInstance();
						mEvent.setParams(answer.header.msg_id, answer.header.card_id,
								answer.body.get(0).id, "home",
								answer.header.card_type, "2",
								"click");
						TorsazoLogManager.getInstance().logEventGeneralButton(mEvent);
					}
				}
			});
			// The label text view is kept as a field so initData can relabel it, while the click
			// listener sits on its container check_more_event.
			checkMoreEventV = (TextView) view.findViewById(R.id.check_more_textview);
			view.findViewById(R.id.check_more_event).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(activity, AnswerActivity.class);
							intent.putExtra("needRequestAnswer", true);
							// The query comes from the first body item's params, not from a child,
							// and is passed with needRequestAnswer set to true.
							intent.putExtra("query", answer.body.get(0).params
									.get("query"));
							activity.startActivity(intent);
							WenwenApplication.getInstance().getHeartbeatManager()
									.checkAndReportUserActive("card_localevent1_click_more");
							if (answer != null) {
								LogEvent mEvent = LogEvent.getInstance();
								// Position 3 marks the more link, after the row positions 0 to 2.
								mEvent.setParams(answer.header.msg_id, answer.header.card_id,
										answer.body.get(0).id, "home",
										answer.header.card_type, "3",
										"click");
								TorsazoLogManager.getInstance().logEventGeneralButton(mEvent);
							}
						}
					});
		}
	}

	/**
	 * Fills the card only when body and the first item's children are non-empty. Past that check,
	 * up to three children are read: rows without a child are hidden, and any extra are ignored.
	 */
	private void initData() {
		if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
			AnswerItem mAnswerItem = answer.body.get(0);
			if (mAnswerItem != null
					&& CollectionUtil.isNotEmpty(mAnswerItem.children)) {
				List<AnswerItem> mEvents = mAnswerItem.children;
				// The title and more label are replaced only when their key exists; otherwise the
				// text from the layout stays.
				if (mAnswerItem.params.containsKey("title")) {
					titleView.setText(mAnswerItem.params.get("title"));
				}
				// Index 0 can be read here because children was just checked to be non-empty.
				AnswerItem firstEvent = mEvents.get(0);
				firstLocalEventName.setText(firstEvent.params.get("title"));
				firstLocalEventTime.setText(firstEvent.params.get("time"));
				firstLocalEventIcon.setImageUrl(firstEvent.params.get("pic_url"), WenwenApplication.getInstance()
						.getVolleyManager().getImageLoader());

				// Example: with two children, rows one and two are filled, row three is set GONE,
				// and its click listener never fires.
				if (mEvents.size() > 1) {
				AnswerItem secondEvent = mEvents.get(1);
				secondLocalEventName.setText(secondEvent.params.get("title"));
				secondLocalEventTime.setText(secondEvent.params.get("time"));
				secondLocalEventIcon.setImageUrl(secondEvent.params.get("pic_url"), WenwenApplication.getInstance()
						.getVolleyManager().getImageLoader());
				} else {
					// The row is looked up again from the card root, because the row container
					// from initView was only a local variable there.
					view.findViewById(R.id.localevent_second).setVisibility(View.GONE);
				}
				if (mEvents.size() > 2) {
				AnswerItem thirdEvent = mEvents.get(2);
				thirdLocalEventName.setText(thirdEvent.params.get("title"));
				thirdLocalEventTime.setText(thirdEvent.params.get("time"));
				thirdLocalEventIcon.setImageUrl(thirdEvent.params.get("pic_url"), WenwenApplication.getInstance()
						.getVolleyManager().getImageLoader());
				} else {
					view.findViewById(R.id.localevent_third).setVisibility(View.GONE);
				}
				if (mAnswerItem.params.containsKey("more")) {
					checkMoreEventV.setText(mAnswerItem.params.get("more"));
				}
				// This analytics call is separate from the constructor's TorsazoLogManager event
				// and runs only after the rows were filled.
				LogManager.getInstance().logEvent(activity, "action_smart_card_localevent", "display_localevent_card", answer);
			}
		}
	}
}
