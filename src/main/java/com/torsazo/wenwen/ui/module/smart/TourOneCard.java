/*
 * Fills a tour card from the first body item's params, which are listed in the class comment. The
 * title line is HTML: `title` in a larger font followed by `desc`. The `opening_time` line is
 * hidden when empty. Two images with captions load through the application's Volley `ImageLoader`.
 * The "more" area only shows a toast, and this card sends no log events.
 */
package com.torsazo.wenwen.ui.module.smart;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.module.common.SmartCard;

import java.util.Map;

/**
 * 旅游卡片<br>
 * <br>
 * params<br>
 * title<br>
 * desc<br>
 * opening_time<br>
 * img_url_left<br>
 * img_url_right<br>
 * txt_left<br>
 * txt_right<br>
 */
public class TourOneCard extends SmartCard {
  private NetworkImageView spotImg1;
  private NetworkImageView spotImg2;
  private TextView titleText;
  private TextView spotTitle1;
  private TextView spotTitle2;
  // 可选
  private TextView closedText;

  public TourOneCard(Activity activity, Answer answer, SmartCardType type) {
    super(activity, answer, type);

    // `initView` must come first, because `initData` writes into the views it finds.
    initView();
    initData();
  }

  private void initView() {
    if (mInflater != null) {
      view = mInflater.inflate(R.layout.smart_card_tour_one, null);

      titleText = (TextView) view.findViewById(R.id.title);
      closedText = (TextView) view.findViewById(R.id.closed);
      spotImg1 = (NetworkImageView) view.findViewById(R.id.spot_img1);
      spotImg2 = (NetworkImageView) view.findViewById(R.id.spot_img2);
      spotTitle1 = (TextView) view.findViewById(R.id.spot_title1);
      spotTitle2 = (TextView) view.findViewById(R.id.spot_title2);

      View img_layout = view.findViewById(R.id.more_layout);
      img_layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Toast.makeText(activity, "click more", Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  private void initData() {
    if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
      AnswerItem answerItem = answer.body.get(0);
      Map<String, String> params = answerItem.params;

      // Title
      // Html String
      String titleStr = "<big>" + params.get("title") + "</big>" + params
          .get("desc");
      titleText.setText(Html.fromHtml(titleStr));

      // Closed
      if (StringUtil.isNotEmpty(params.get("opening_time"))) {
        // `opening_time` is also parsed as HTML, so it may carry its own markup.
        closedText.setText(Html.fromHtml(params.get("opening_time")));
      } else {
        closedText.setVisibility(View.GONE);
      }

      spotImg1.setImageUrl(params.get("img_url_left"),
          WenwenApplication.getInstance().getVolleyManager().getImageLoader());
      // Each image and caption is set independently, so one side can show while the other is
      // empty.
      spotImg2.setImageUrl(params.get("img_url_right"),
          WenwenApplication.getInstance().getVolleyManager().getImageLoader());

      spotTitle1.setText(params.get("txt_left"));
      spotTitle2.setText(params.get("txt_right"));
    }
  }
}
