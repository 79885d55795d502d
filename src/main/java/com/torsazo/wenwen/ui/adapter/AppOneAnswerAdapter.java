/*
 * Renders "app_one" answers as list rows with icon, title, texts and an action button, and keeps
 * the button label in step with app download state. Each row reads fields from AnswerItem.content
 * by position: 0 size, 1 content text, 2 subtitle, 3 icon URL, 6 package name, 7 version, 8
 * action. Setting the activity registers a handler for event "40001" with EventCenter; it calls
 * onItemStatusChange, which refreshes the list when the event's package matches a row, and
 * onDestroy unregisters it. The action label comes first from ApkDownloadStatusManager's active
 * items, otherwise from InstalledAppManager, and decides both the button style and what a click
 * does.
 */
package com.torsazo.wenwen.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.AppItem;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventHandler;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.manager.ApkDownloadStatusManager;
import com.torsazo.wenwen.core.manager.AppInfoManager;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.InstalledAppManager;
import com.torsazo.wenwen.core.net.ApkHelper;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

/**
 * app_one智能回答AdapterUI处理
 */
public class AppOneAnswerAdapter extends BaseAnswerAdapter {
	private static final String TAG = "AppOneAnswerAdapter";
	/**
	 * AnswerAdapterFactory registers this class under this key and matches it against
	 * answer.header.type.
	 */
	private static final String TYPE = "app_one";
	// The registered status handler, unregistered when the adapter's screen is destroyed.
	private EventHandler eventHandler;

	/**
	 * The base class stores the activity first, then the status listener is registered; each
	 * further call replaces the handler.
	 */
	@Override
	public void setAdapterActivity(Activity activity) {
		super.setAdapterActivity(activity);
		registerAppItemChangeEvent();
	}

	// 注册App状态改变的监听器
	private void registerAppItemChangeEvent() {
		Event statusChangeEvent = new Event("40001");
		// A handler registered by an earlier call is replaced, not doubled.
		EventCenter.unregisterEvent(statusChangeEvent, eventHandler);
		// The string names the public method onItemStatusChange below; keep the two in step when
		// renaming.
		eventHandler = new EventHandler(this,
				"onItemStatusChange");
		EventCenter.registerEvent(statusChangeEvent, eventHandler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters with the same event id as registration and the stored handler.
		EventCenter.unregisterEvent(new Event("40001"), eventHandler);
	}

	/**
	 * Expects appItemParam.data to be an AppItem. Every row's content index 6 is compared with
	 * item.pkgName, and any match leads to one notifyDataSetChanged so getView recomputes the
	 * labels. For example, rows for packages A, B and C with an event for B trigger a refresh; an
	 * event for D changes nothing.
	 */
	public void onItemStatusChange(EventParam appItemParam) {
		AppItem item = (AppItem) appItemParam.data;
		if (item.query.equals(answer.header.query)) {

		}
		boolean dataChanged = false;
		List<AnswerItem> items = answer.body;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).content.get(6).equals(item.pkgName)) {
				dataChanged = true;
			}
		}
		if (dataChanged) {
			 LogUtil.e(TAG, "onGetNotifyInAdapter" + System.currentTimeMillis());
			// 通知
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and cached in its tag; a recycled convertView
		// reuses them.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = currentActivity.getLayoutInflater().inflate(
					R.layout.answer_item_appone, null);
			holder.iconImageView = (ImageView) convertView
					.findViewById(R.id.icon_imageview);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.title_textview);
			holder.subTitleTextView = (TextView) convertView
					.findViewById(R.id.subtitle_textview);
			holder.actionTextView = (TextView) convertView
					.findViewById(R.id.action_textview);
			holder.sizeTextView = (TextView) convertView
					.findViewById(R.id.size_textview);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.content_textview);
			holder.dividerView = convertView.findViewById(R.id.divider_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding, such as content holding fewer than nine entries, is printed
		// and the row is returned partly filled.
		try {
			AnswerItem item = answer.body.get(position);
			List<String> quickCallTypes = item.content;

			// imageview
			final ImageViewInfo imageInfo = new ImageViewInfo(quickCallTypes.get(3), position);
			holder.iconImageView.setTag(imageInfo);
			ImageManager.getInstance().displayImage(quickCallTypes.get(3),
					currentActivity, holder.iconImageView);

			// 标题数据填充
			holder.titleTextView.setText(item.title);
			holder.subTitleTextView.setText(quickCallTypes.get(2));
			holder.sizeTextView.setText(quickCallTypes.get(0));
			holder.contentTextView.setText(quickCallTypes.get(1));

			// setBackGround
			if (hasMore() || !showAsCard || position != answer.body.size() - 1) {
				ViewUtil.setViewVisibility(holder.dividerView, true);
				convertView.setBackgroundResource(R.drawable.item_bg);
			} else {
				ViewUtil.setViewVisibility(holder.dividerView, false);
				convertView.setBackgroundResource(R.drawable.foot_bg);
			}

			setActionView(holder.actionTextView, item, position);
			// The content line is hidden when index 1 is null or empty.
			ViewUtil.setViewVisibility(holder.contentTextView,
					StringUtil.notNullOrEmpty(quickCallTypes.get(1)));
			// setBackGround
			if (hasMore() || !showAsCard || position != answer.body.size() - 1) {
				ViewUtil.setViewVisibility(holder.dividerView, true);
				convertView.setBackgroundResource(R.drawable.item_bg);
			} else {
				ViewUtil.setViewVisibility(holder.dividerView, false);
				convertView.setBackgroundResource(R.drawable.foot_bg);
			}

			// setItemBackGround
			setItemBackground(convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView iconImageView;
		private TextView titleTextView;
		private TextView subTitleTextView;
		private TextView actionTextView;
		private TextView sizeTextView;
		private TextView contentTextView;
		private View dividerView;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	/**
	 * The label text is read back from the TextView to choose the style: "下载" gets the blue
	 * background with white text, and every other label the plain background with
	 * high_light_new_blue text.
	 */
	private void setActionView(final TextView actionTextView, AnswerItem item,
			int postion) {
		List<String> content = item.content;
		final String action = content.get(8);
		final String appPackageName = content.get(6);
		String appVersion = content.get(7);
		if (ApkDownloadStatusManager.getInstance().getActivedAppItems().containsKey(appPackageName)) {
			AppItem tempItem = (AppItem) ApkDownloadStatusManager.getInstance().getActivedAppItems().get(appPackageName);
			actionTextView.setText(tempItem.formatStatus());
		} else {
			actionTextView.setText(InstalledAppManager.getInstance().getFinalAction(action, appPackageName, appVersion));
		}
		
		
		// Styling and click handling both compare against this displayed text, so a label from
		// formatStatus that matches none of the literals gets the default style and the download
		// branch on click.
		final String finalAction = actionTextView.getText().toString();
		Resources res = currentActivity.getResources();
		// 重定义action的背景
		if (finalAction.equals("下载")) {
			actionTextView.setBackgroundResource(R.drawable.app_action_bg_blue);
			actionTextView.setTextColor(res.getColor(R.color.white));
		} else if (finalAction.equals("打开")) {
			actionTextView.setBackgroundResource(R.drawable.app_action_bg);
			actionTextView.setTextColor(res.getColor(R.color.high_light_new_blue));
		} else if (finalAction.equals(("更新"))) {
			actionTextView.setBackgroundResource(R.drawable.app_action_bg);
			actionTextView.setTextColor(res.getColor(R.color.high_light_new_blue));
		}else {
			actionTextView.setBackgroundResource(R.drawable.app_action_bg);
			actionTextView.setTextColor(res.getColor(R.color.high_light_new_blue));
		}
		// Index 6 is passed as the package name that the click handler launches, uninstalls or
		// downloads.
		handleTheActionClick(finalAction, actionTextView,
				item.content.get(5),
				item.content.get(6), item);
	}

	/**
	 * Recycled rows reuse the TextView, so the listener is set again on every bind; this ties it
	 * to the current row's package and to the label as it stood at bind time.
	 */
	private void handleTheActionClick(final String finalAction,
			final TextView actionTextView, final String drowloadUrl,
			final String appPackageName, final AnswerItem item) {
		LogUtil.d(AppOneAnswerAdapter.class.getSimpleName(),
				"handleTheActionClick finalAction=" + finalAction
						+ ", appPackageName=" + appPackageName);
		// 动作的监听函数
		actionTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开应用
				if (finalAction.equals("打开")) {
					try {
						Intent localIntent = currentActivity
								.getPackageManager()
								.getLaunchIntentForPackage(
										appPackageName);
						currentActivity.startActivity(localIntent);
					} catch (Exception e) {
						Toast.makeText(currentActivity, "没有安装", Toast.LENGTH_LONG).show();
					}
				} else if (finalAction.equals("卸载")) {
					if (AppInfoManager.getInstance().isAPPAvilible(currentActivity, appPackageName)) {
						ApkHelper.uninstallTheApk(appPackageName,
								WenwenApplication.AppContext);
					} else {
						Toast.makeText(currentActivity, "请先安装此app", Toast.LENGTH_SHORT).show();
					}
				} else {
					// 点击了下载, 更新, 重试按钮
					AppItem appInfo = new AppItem(item, answer.header.query);
					// An AppItem already tracked for this package replaces the new one, so the
					// manager acts on the tracked download state instead of a fresh item.
					if (ApkDownloadStatusManager.getInstance().getActivedAppItems().containsKey(appInfo.pkgName)) {
						appInfo = (AppItem) ApkDownloadStatusManager.getInstance().getActivedAppItems().get(appInfo.pkgName);
					}
					ApkDownloadStatusManager.getInstance().onAppActionButtonClick(appInfo);
				}
			}
		});
	}

	@Override
	protected void onClickItem(AdapterView<?> parent, View view, int position,
			long id) {
		// Row taps go to the base class's clickItemUrlParser with the same arguments.
		clickItemUrlParser(parent, view, position, id);
	}
}
