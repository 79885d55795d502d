/*
 * Renders one list row per answer item with four text lines and a phone footer, and turns a tap on
 * a row into a call dialog. getView reuses each row's ViewHolder through the view tag and reads
 * content entries 0 to 4 by position. Entry 4 is both the footer text and the number passed to the
 * dialog in onClickItem, so the two stay in step. A row is styled as the card's closing row when
 * it is the last one, the list is in card mode and hasMore reports nothing further.
 */
package com.torsazo.wenwen.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class TrafficThreeAnswerAdapter extends BaseAnswerAdapter {
	private static final String TYPE = "traffic_three";

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated, its
		// child views are looked up once, and the holder is stored in the tag for later reuse.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = currentActivity.getLayoutInflater()
					.inflate(R.layout.answer_item_trafficthree, null);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.title_textview);
			holder.contentOneTextView = (TextView) convertView
					.findViewById(R.id.contentone_textview);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.content_textview);
			holder.contentThreeTextView = (TextView) convertView
					.findViewById(R.id.contentthree_textview);
			holder.footerTextView = (TextView) convertView
					.findViewById(R.id.footer_textview);
			holder.dividerView = convertView.findViewById(R.id.divider_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding, such as a content list shorter than five entries, is
		// printed and the partly filled row is still returned.
		try {
			AnswerItem originItem = answer.body.get(position);
			List<String> content = originItem.content;
			holder.titleTextView.setText(content.get(0));
			holder.contentOneTextView.setText(content.get(1));
			holder.contentTextView.setText(content.get(2));
			holder.contentThreeTextView.setText(content.get(3));
			// An empty entry 4 shows the no_phone string instead of a blank footer.
			if (StringUtil.notNullOrEmpty(content.get(4))) {
				holder.footerTextView.setText(content.get(4));
			} else {
				holder.footerTextView.setText(currentActivity
						.getString(R.string.no_phone));
			}

			// Example: with three items at position 2, no more pages and card mode, the divider is
			// hidden and foot_bg closes the card; every other row gets item_bg with a divider.
			if (!hasMore() && showAsCard
					&& position == answer.body.size() - 1) {
				ViewUtil.setViewVisibility(holder.dividerView, false);
				convertView.setBackgroundResource(R.drawable.foot_bg);
			} else {
				ViewUtil.setViewVisibility(holder.dividerView, true);
				convertView.setBackgroundResource(R.drawable.item_bg);
			}
			// Runs after the branch above, so whatever setItemBackground applies comes last.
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
	protected void onClickItem(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog opens only when entry 4 holds text, which matches the no_phone fallback in
		// getView.
		if (StringUtil.notNullOrEmpty(answer.body.get(position).content.get(4))) {
			// to call
			ViewUtil.showCallDialog(
					answer.body.get(position).content.get(4), currentActivity);
		}
	}

	private class ViewHolder {
		TextView titleTextView;
		TextView contentOneTextView;
		TextView contentTextView;
		TextView contentThreeTextView;
		TextView footerTextView;
		View dividerView;
	}

}
