/*
 * Lists stored push messages and opens a tapped message's link in the web screen. onCreate loads
 * the list from MessageCenterManager into the messages field, which the inner adapter reads
 * directly, so replacing that field and notifying the adapter is enough to change what is shown;
 * newMessageCallback does this when event "40001" arrives. Tapping a row marks the message read,
 * saves it back through MessageCenterManager and starts the web intent with its link_url. Each row
 * is rebuilt from the message's hasRead flag, time and image URL, and an image is shown when the
 * list is empty.
 */
package com.torsazo.wenwen.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.push.PushMessage;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.MessageCenterManager;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.TimeUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageActivity extends WenWenActvitity {
	/**
	 * Shared by the click listener and the adapter; it is replaced as a whole rather than edited,
	 * so list positions always index the current list.
	 */
	private List<PushMessage> messages = new ArrayList<PushMessage>();
	private MessageListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		messages = MessageCenterManager.getInstance().getAllMessage();
		ListView messagesListView = (ListView) findViewById(R.id.messages_listview);

		ImageView emptyImageView = (ImageView) findViewById(R.id.empty_imageview);
		// The ListView hides itself and shows this image whenever getCount returns 0.
		messagesListView.setEmptyView(emptyImageView);

		adapter = new MessageListAdapter();
		messagesListView.setAdapter(adapter);

		messagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Changes the tapped row at once; the next getView for that row sets its
				// background again from hasRead.
				view.setBackgroundResource(R.color.speech_view_background);
				messages.get(position).hasRead = true;
				// hasRead is set before the update so the stored copy is marked read; the bold
				// look and highlight only change on a later redraw.
				MessageCenterManager.getInstance().updateMessage(messages.get(position));
				Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/normal_web");
				intent.putExtra("webUrl", messages.get(position).link_url);
				startActivity(intent);
			}
			
		});
		
		// The handler is named by string, so this string and the name of newMessageCallback must
		// stay in step; no code here calls that method directly, hence
		// @SuppressWarnings("unused").
		EventCenter.registerEvent("40001", this, "newMessageCallback");
	}
	
	@SuppressWarnings("unused")
	public void newMessageCallback(EventParam eventParam) {
		messages = MessageCenterManager.getInstance().getAllMessage();
		// Tells the ListView to refresh now that messages points at the freshly loaded list.
		adapter.notifyDataSetInvalidated();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The action bar up arrow closes this screen; super's result is returned for every item.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MessageActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MessageActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

	private class MessageListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the message; the click listener and getView
			// read messages directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and caches child views only for a new row; recycled rows get their
			// ViewHolder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater()
						.inflate(R.layout.message_item, null);
				holder.iconImageView = (ImageView) convertView
						.findViewById(R.id.icon_imageview);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.title_textview);
				holder.dateTextView = (TextView) convertView
						.findViewById(R.id.date_textview);
				holder.timeTextView = (TextView) convertView
						.findViewById(R.id.time_textview);
				holder.contentTextView = (TextView) convertView
						.findViewById(R.id.content_textview);
				holder.highLightImageView = (ImageView) convertView
						.findViewById(R.id.hight_imageview);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PushMessage item = messages.get(position);
			ImageViewInfo info = new ImageViewInfo(item.img_url, position);
			// The tag is replaced on every bind, so a recycled view carries this row's URL and
			// position, not the previous row's.
			holder.iconImageView.setTag(info);

			ImageManager.getInstance().displayImage(item.img_url,
					MessageActivity.this, holder.iconImageView);

			holder.titleTextView.setText(item.title);

			Date receiveDate = new Date(item.time);
			Date currentDate = new Date();

			// Compares TimeUtil.getDay of now and of the receive time: equal values show the today
			// label with HH:mm, a difference of exactly one shows yesterday with HH:mm, and
			// anything else hides the label and shows MM-dd; e.g. 120 now and 119 received picks
			// yesterday.
			if (TimeUtil.getDay(currentDate) == TimeUtil.getDay(receiveDate)) {
				holder.dateTextView.setText(R.string.to_day);
				holder.dateTextView.setVisibility(View.VISIBLE);
				holder.timeTextView.setText(new SimpleDateFormat("HH:mm")
						.format(receiveDate));
			} else if (TimeUtil.getDay(currentDate) == TimeUtil
					.getDay(receiveDate) + 1) {
				holder.dateTextView.setText(R.string.yesterday);
				holder.dateTextView.setVisibility(View.VISIBLE);
				holder.timeTextView.setText(new SimpleDateFormat("HH:mm")
						.format(receiveDate));
			} else {
				// INVISIBLE rather than GONE keeps the label's space, so the row layout doesn't
				// shift.
				holder.dateTextView.setVisibility(View.INVISIBLE);
				holder.timeTextView.setText(new SimpleDateFormat("MM-dd")
						.format(receiveDate));
			}

			holder.contentTextView.setText(item.content);
			ViewUtil.setViewVisibilityNotGone(holder.highLightImageView,
					!item.hasRead);

			// Both branches set the background and both text colours, so a recycled view never
			// keeps the read state of the message it showed before.
			if (item.hasRead) {
				convertView
						.setBackgroundResource(R.drawable.message_item_read);
				holder.titleTextView.setTextColor(getResources().getColor(
						R.color.middle_text));
				holder.contentTextView.setTextColor(getResources().getColor(
						R.color.middle_text));
			} else {
				convertView.setBackgroundResource(R.drawable.message_item);
				holder.titleTextView.setTextColor(getResources().getColor(
						R.color.main_text));
				holder.contentTextView.setTextColor(getResources().getColor(
						R.color.main_text));
			}

			return convertView;
		}

		private class ViewHolder {
			private ImageView iconImageView;
			private TextView titleTextView;
			private TextView dateTextView;
			private TextView timeTextView;
			private TextView contentTextView;
			private ImageView highLightImageView;

		}

	}

}
