/*
 * Renders a prompt card that sends the user to a settings screen, such as adding frequently used
 * places. The label and background default come from `type`: `LOCATION_SET` gets its own text and
 * drawable. Server params `img_url`, `icon_url` and `tip` can then override the image, reveal an
 * icon, or replace the label. All setup happens in `initView`; there is no separate data step. A
 * tap on the label opens `SmartLocationSettingActivity` only for `LOCATION_SET`, logging a click
 * first when the body is present; every other type just shows a short toast.
 */
package com.torsazo.wenwen.ui.module.smart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.activity.smart.location.SmartLocationSettingActivity;
import com.torsazo.wenwen.ui.module.common.SmartCard;

/**
 * 设置卡片； 比如添加常用地点的卡片
 */
public class SettingCard extends SmartCard {
  private final static String TAG = "SettingCard";

  public SettingCard(Activity activity, Answer answer, SmartCardType type) {
    super(activity, answer, type);
    // There is no `initData`; `initView` both builds the views and applies the server params.
    initView();
  }

  @Override
  public String getTag() {
    return TAG;
  }

  private void initView(){
    LogUtil.d(TAG, "initView activity=" + activity + ", mInflater=" + mInflater);
    if (mInflater != null) {
      // 卡片设置
      view = mInflater.inflate(R.layout.smart_card_setting, null);
      LogUtil.d(TAG, "initView view="+view);
      if (view != null) {
        final NetworkImageView settingImg = (NetworkImageView) view.findViewById(R.id.smart_setting_img);
        NetworkImageView settingIcon = (NetworkImageView) view.findViewById(R.id.smart_setting_icon);
        TextView settingNameText = (TextView) view.findViewById(R.id.smart_setting_name);

        String text = "设置";
        // The generic default is set first so that only `LOCATION_SET` replaces it on the next
        // call; the later call wins.
        settingImg.setDefaultImageResId(R.drawable.default_img);   // 背景图
        if (SmartCardType.LOCATION_SET == type) {
          text = "添加常用地点";
          settingImg.setDefaultImageResId(R.drawable.smart_navi_setting);
        }

        // The label is set from the type first so that a missing or empty `tip` param leaves this
        // text in place.
        settingNameText.setText(text);
        settingNameText.setOnClickListener(onClickListener);    // 点击事件
        // 从server获取信息
        if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
          AnswerItem answerItem = answer.body.get(0);
          if (answerItem != null && CollectionUtil.isNotEmpty(answerItem.params)) {
            String imgUrl = answerItem.params.get("img_url");
            // Without a URL the image keeps the default drawable chosen above.
            if (StringUtil.notNullOrEmpty(imgUrl)) {
              settingImg.setImageUrl(imgUrl,
                  WenwenApplication.getInstance().getVolleyManager().getImageLoader());
            }
            String iconUrl = answerItem.params.get("icon_url");
            if (StringUtil.notNullOrEmpty(iconUrl)) {
              settingIcon.setImageUrl(iconUrl,
                  WenwenApplication.getInstance().getVolleyManager().getImageLoader());
              // The icon is revealed only when a URL is given; otherwise it keeps the layout's
              // visibility.
              settingIcon.setVisibility(View.VISIBLE);
            }

            String btnText = answerItem.params.get("tip");
            if (StringUtil.isNotEmpty(btnText)) {
              // A non-empty `tip` overrides both the generic and the location label.
              settingNameText.setText(btnText);
            }
          }
        }
      }
    }
  }

  /**
   * Assigned as a field initializer before the constructor body runs, so it is already set when
   * `initView` attaches it.
   */
  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // The branch is chosen from the inherited `type` at click time, matching the choice made
      // when the label was built.
      if (SmartCardType.LOCATION_SET == type) {
        if (null != answer && CollectionUtil.isNotEmpty(answer.body)){
          // ASV Log
          LogEvent logEvent = LogEvent.getInstance();
          logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id,
              "home",
              answer.header.card_type, "0", "click");
          TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
        }

        // The settings screen opens even when `answer` has no body; only the logging depends on
        // it.
        Intent intent = new Intent(activity, SmartLocationSettingActivity.class);
        activity.startActivity(intent);
      } else {
        Toast.makeText(activity, "暂不支持", Toast.LENGTH_SHORT).show();
      }
    }
  };

}
