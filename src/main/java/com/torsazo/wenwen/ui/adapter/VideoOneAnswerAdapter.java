/*
 * Renders video rows with an image, an optional caption over it, a title and two text lines, and
 * routes taps through clickItemUrlParser. getView stores the holder in the view tag, binds content
 * entries 0 to 2 and sets a click listener on each row. onClickItem does nothing, so list item
 * clicks add no work of their own.
 */
package com.torsazo.wenwen.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class VideoOneAnswerAdapter extends BaseAnswerAdapter {
	private static final String TYPE = "video_one";

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = currentActivity.getLayoutInflater().inflate(
					R.layout.answer_item_videoone, null);
			holder.contentImageView = (ImageView) convertView
					.findViewById(R.id.content_imageview);
			holder.picFooterTextView = (TextView) convertView
					.findViewById(R.id.pic_footer_textview);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.title_textview);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.content_textview);
			holder.footerTextView = (TextView) convertView
					.findViewById(R.id.footer_textview);
			holder.dividerView = convertView.findViewById(R.id.divider_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			AnswerItem item = answer.body.get(position);
			List<String> content = item.content;
			// The image view is tagged with the url and position it is being bound for, then
			// ImageManager is asked to display the url into it.
			ImageViewInfo tag = new ImageViewInfo(item.img_url, position);
			holder.contentImageView.setTag(tag);
			ImageManager.getInstance().displayImage(item.img_url,
					currentActivity,
					holder.contentImageView);
			holder.titleTextView.setText(item.title);
			holder.contentTextView.setText(content.get(0));
			holder.footerTextView.setText(content.get(1));
			holder.picFooterTextView.setText(content.get(2));
			// The caption is shown only when entry 2 holds text; its text is set first either way.
			ViewUtil.setViewVisibility(holder.picFooterTextView,
					StringUtil.notNullOrEmpty(content.get(2)));
			if (!hasMore() && showAsCard
					&& position == answer.body.size() - 1) {
				ViewUtil.setViewVisibility(holder.dividerView, false);
				convertView.setBackgroundResource(R.drawable.foot_bg);
			} else {
				ViewUtil.setViewVisibility(holder.dividerView, true);
				convertView.setBackgroundResource(R.drawable.item_bg);
			}
			// The listener is replaced on each bind and captures this call's position, passing a
			// null parent and getItemId(position) on to clickItemUrlParser.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickItemUrlParser(null, v, position,
							getItemId(position));
				}

			});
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
	 * Does nothing; taps are routed by the listener that getView sets on each row.
	 */
	@Override
	protected void onClickItem(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private class ViewHolder {
		ImageView contentImageView;
		TextView picFooterTextView;
		TextView titleTextView;
		TextView contentTextView;
		TextView footerTextView;
		View dividerView;
	}
}
