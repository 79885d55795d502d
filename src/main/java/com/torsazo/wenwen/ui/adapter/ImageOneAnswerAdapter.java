/*
 * Shows each entry of answer.body as a list row with an image, a main text and two optional footer
 * texts. getView binds the row at each position to the body item at the same position. Content
 * index 0 is the main text, index 1 is the left footer, and index 2 is the right footer together
 * with its icon. Taps are passed to the base adapter's clickItemUrlParser.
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

public class ImageOneAnswerAdapter extends BaseAnswerAdapter {

  private static final String TYPE = "image_one";

  @SuppressWarnings("deprecation")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder;

    if (convertView == null) {

      holder = new ViewHolder();

      convertView = currentActivity.getLayoutInflater().inflate(R.layout.answer_item_picone, null);

      holder.contentImageView = (ImageView) convertView.findViewById(R.id.content_imageview);
      holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
      holder.footerLeftTextView = (TextView) convertView.findViewById(R.id.footer_left_textview);
      holder.footerRighTextView = (TextView) convertView.findViewById(R.id.footer_right_textview);
      holder.footerImageView = (ImageView) convertView.findViewById(R.id.footer_imageview);
      holder.dividerView = convertView.findViewById(R.id.divider_view);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    try {
      AnswerItem item = answer.body.get(position);

      List<String> contents = item.content;

      // The launcher icon is set before the async load so a recycled row drops its old picture.
      // The ImageViewInfo tag pairs this URL with the row position.
      holder.contentImageView.setImageResource(R.drawable.ic_launcher);
      ImageViewInfo info = new ImageViewInfo(item.img_url, position);
      holder.contentImageView.setTag(info);
      ImageManager.getInstance().displayImage(item.img_url, currentActivity,
          holder.contentImageView);

      holder.contentTextView.setText(contents.get(0));
      // An empty or null footer string hides its view instead of showing blank text. All three
      // content indexes must exist, or the catch below stops binding partway through.
      ViewUtil.setViewVisibility(holder.footerLeftTextView, StringUtil
          .notNullOrEmpty(contents.get(1)));
      if (StringUtil.notNullOrEmpty(contents.get(1))) {
        holder.footerLeftTextView.setText(contents.get(1));
      }

      ViewUtil.setViewVisibility(holder.footerRighTextView, StringUtil
          .notNullOrEmpty(contents.get(2)));
      // The right footer's icon follows the same test as its text, so the two always show or hide
      // together.
      ViewUtil.setViewVisibility(holder.footerImageView,
          StringUtil.notNullOrEmpty(contents.get(2)));
      if (StringUtil.notNullOrEmpty(contents.get(2))) {
        holder.footerRighTextView.setText(contents.get(2));
      }
      // Only the final row of a card with no further pages loses its divider and gets the footer
      // background. For example, with 4 items, position 3 gets foot_bg and positions 0 to 2 get
      // item_bg.
      if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
        ViewUtil.setViewVisibility(holder.dividerView, false);
        convertView.setBackgroundResource(R.drawable.foot_bg);
      } else {
        ViewUtil.setViewVisibility(holder.dividerView, true);
        convertView.setBackgroundResource(R.drawable.item_bg);
      }
      // This runs after the background choice above, so anything it sets on the row takes effect
      // last.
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
  protected void onClickItem(AdapterView<?> parent, View view, final int position, long id) {
    clickItemUrlParser(parent, view, position, id);
  }

  private class ViewHolder {
    ImageView contentImageView;
    TextView contentTextView;
    TextView footerLeftTextView;
    TextView footerRighTextView;
    ImageView footerImageView;
    View dividerView;
  }
}
