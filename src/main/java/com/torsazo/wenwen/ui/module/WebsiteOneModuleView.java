/*
 * Shows the first answer item as a row with an icon loaded by ImageManager and a title. Tapping
 * the row opens link_url through an ACTION_VIEW intent. When the item's params hold need_jump set
 * to "true", the link is also opened as soon as the layout is built, without a tap.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;

/**
 * 最原始最简单的website
 */
public class WebsiteOneModuleView extends AbstractModuleView {
  private static final String TYPE = "website_one";  // 对应answer_item的type字段

  @Override
  public String getType() {
    return TYPE;
  }

  @Override
  protected void constructLayout(RelativeLayout baseRelativeLayout) {
    RelativeLayout website_relativelayout =
        (RelativeLayout) baseRelativeLayout.findViewById(R.id.website_relativelayout);
    ImageView website_icon_imageview =
        (ImageView) baseRelativeLayout.findViewById(R.id.website_icon_imageview);
    TextView website_title_textview =
        (TextView) baseRelativeLayout.findViewById(R.id.website_title_textview);

    AnswerItem answerItem = answer.body.get(0);
    final String title = answerItem.title;
    final String img_url = answerItem.img_url;
    final String link_url = answerItem.link_url;

    // The ImageViewInfo built from img_url is set as the view's tag before displayImage is called
    // with the same URL.
    ImageViewInfo imageViewInfo = new ImageViewInfo(img_url, 0);
    website_icon_imageview.setTag(imageViewInfo);
    ImageManager.getInstance().displayImage(img_url, activity, website_icon_imageview);

    website_title_textview.setText(title);

    website_relativelayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        startWeb(link_url);
      }
    });

    // 直接启动website
    if (answerItem.params.containsKey("need_jump")) {
      // Only the exact string "true" triggers the jump; a missing key or any other value, such as
      // "TRUE", waits for a tap. params must be non-null.
      if ("true".equals(answerItem.params.get("need_jump"))) {
        startWeb(link_url);
      }
    }
  }

  /**
   * Used both by the row tap and by the automatic jump; the URI is whatever link_url parses to.
   */
  private void startWeb(String link_url) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    Uri content_url = Uri.parse(link_url);

    intent.setData(content_url);
    activity.startActivity(intent);
  }

  @Override
  protected int getBaseRelativeLayoutRes() {
    return R.layout.answer_item_website_one;
  }

  @Override
  protected RelativeLayout.LayoutParams getBaseLayoutParams() {
    // 默认，高是wrap_content
    return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
  }
}
