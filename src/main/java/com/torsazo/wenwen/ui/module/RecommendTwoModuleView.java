/*
 * Builds a single card from the first body item of the inherited answer, showing its title, its
 * first content string and, when an image URL is present, an icon loaded through ImageManager. The
 * other overrides supply the layout resource, the layout size and the type string.
 */
package com.torsazo.wenwen.ui.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.StringUtil;

/**
 * Recommend two module view
 */
class RecommendTwoModuleView extends AbstractModuleView {
  public static final String TYPE = "recommend_two";

  @Override
  protected int getBaseRelativeLayoutRes() {
    return R.layout.poi_module;
  }

  @Override
  protected void constructLayout(RelativeLayout layout) {
    // Only the first body item is read, so an empty body makes get(0) throw before any view is
    // filled.
    AnswerItem answerItem = answer.body.get(0);

    View containerView = layout.findViewById(R.id.container_relativelayout);
    TextView title = (TextView) layout.findViewById(R.id.title_textview);
    TextView content = (TextView) layout.findViewById(R.id.content_textview);
    ImageView image = (ImageView) layout.findViewById(R.id.icon_imageview);

    // image
    if (StringUtil.notNullOrEmpty(answerItem.img_url)) {
      // The ImageViewInfo is attached as the view's tag only on this branch, so code that reads
      // the tag finds none when the icon is hidden.
      ImageViewInfo info = new ImageViewInfo(answerItem.img_url, 0);
      ImageManager.getInstance().displayImage(answerItem.img_url, activity, image);
      image.setTag(info);
    }else{
      // GONE rather than INVISIBLE, so the missing icon takes no space in the layout.
      image.setVisibility(View.GONE);
    }

    // title
    title.setText(answerItem.title);

    // content
    content.setText(answerItem.content.get(0));

    // register listener (no action on click)
    containerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }

  @Override
  protected RelativeLayout.LayoutParams getBaseLayoutParams() {
    // Width wraps the content and height fills the parent.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    return params;
  }

  @Override
  public String getType() {
    return TYPE;
  }
}
