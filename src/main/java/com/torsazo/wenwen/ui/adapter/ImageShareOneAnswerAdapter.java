/*
 * Shows one image from the first body item. Every row binds that same item whatever its position,
 * so each row shows the same picture. Binding errors are caught and printed, and the row is still
 * returned.
 */
package com.torsazo.wenwen.ui.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;

import java.util.List;

public class ImageShareOneAnswerAdapter extends BaseAnswerAdapter {
  private final static String TAG = "ImageShareOneAnswerAdapter";
  private static final String TYPE = "image_share_one";

  @SuppressWarnings("deprecation")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Log.d(TAG, "getView");
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = currentActivity.getLayoutInflater().inflate(R.layout.answer_image_share_one,
          null);
      holder.contentImageView = (ImageView) convertView.findViewById(R.id.content_imageview);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    try {
      // The item is always taken from index 0, so only the position tag in ImageViewInfo differs
      // between rows.
      AnswerItem item = answer.body.get(0);
      List<String> content = item.content;
      // The launcher icon is set first so a recycled row does not show a stale image while the URL
      // loads.
      holder.contentImageView.setImageResource(R.drawable.ic_launcher);
      ImageViewInfo info = new ImageViewInfo(item.img_url, position);
      holder.contentImageView.setTag(info);
      ImageManager.getInstance().displayImage(item.img_url, currentActivity,
          holder.contentImageView);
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
  protected void onClickItem(AdapterView<?> parent, View view, final int position, long id)
      throws Exception {
  }

  private class ViewHolder {
    ImageView contentImageView;
  }
}
