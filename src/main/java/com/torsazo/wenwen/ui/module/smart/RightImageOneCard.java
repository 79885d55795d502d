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
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;
import com.torsazo.wenwen.ui.module.common.SmartCard;

import java.util.Map;

public class RightImageOneCard extends SmartCard {
  private NetworkImageView rightImg;
  private TextView titleText;
  private TextView contentText;

  public RightImageOneCard(Activity activity, Answer answer, SmartCardType type) {
    super(activity, answer, type);
    initView();
    initData();
  }

  private void initView() {
    if (mInflater != null) {
      view = mInflater.inflate(R.layout.smart_card_right_image_one, null);
      rightImg = (NetworkImageView) view.findViewById(R.id.right_img);
      // This drawable is what the view shows until the URL loads, and also when no URL is given.
      rightImg.setDefaultImageResId(R.drawable.logo_200200);

      titleText = (TextView) view.findViewById(R.id.title);
      contentText = (TextView) view.findViewById(R.id.content);

      View leftLayout = view.findViewById(R.id.left_layout);
      // `listener` is a field initializer, so it is assigned after `super` returns but before this
      // constructor body runs, and is non-null here.
      leftLayout.setOnClickListener(listener);
      rightImg.setOnClickListener(listener);
    }
  }

  private void initData() {
    if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
      AnswerItem answerItem = answer.body.get(0);
      Map<String, String> params = answerItem.params;

      // Missing keys give null from the map, and those nulls are passed straight to the views.
      rightImg.setImageUrl(params.get("img_url"),
          WenwenApplication.getInstance().getVolleyManager().getImageLoader());
      titleText.setText(params.get("title"));
      contentText.setText(params.get("content"));
      // ASV Log
      LogEvent logEvent = LogEvent.getInstance();
      logEvent
        .setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home",
            answer.header.card_type, "0", "display");
      TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
    }
  }

  /**
   * Both clickable areas share this listener, so a click on either one logs the same event and
   * takes the same route.
   */
  View.OnClickListener listener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
        AnswerItem answerItem = answer.body.get(0);
        if (answerItem != null) {
          // ASV Log
          LogEvent logEvent = LogEvent.getInstance();
          logEvent.setParams(answer.header.msg_id, answer.header.card_id,
              answer.body.get(0).id, "home", answer.header.card_type, "0", "click");
          TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);

          // Once `android_url` is non-empty, `link_url` is never consulted. A non-empty
          // `android_url` with any other scheme therefore opens nothing, though the click was
          // already logged.
          if (StringUtil.isNotEmpty(answerItem.android_url)) {
            if (answerItem.android_url.startsWith("torsazo://")) {
              Intent intent = IntentUtil.createDefault(answerItem.android_url);
              activity.startActivity(intent);
            }
          } else if (StringUtil.isNotEmpty(answerItem.link_url)) {
            Intent intent = new Intent();
            intent.setClass(activity, NormalWebActivity.class);
            intent.putExtra("webUrl", answerItem.link_url);
            activity.startActivity(intent);
          }
        }
      }
    }
  };
}
