/*
 * Builds a reminder card from the first body item of the answer. It reads the `content` and `time`
 * params and parses the time. It fills the title, date and time texts, and greys the card out with
 * expired and delete icons once the time has passed. A footer click logs a click event and opens
 * the reminder-edit deep link, carrying a `SubscriptionItem` serialized to JSON. `initView` must
 * run before `initData`, because `initData` writes into the views that `initView` looks up.
 * Display is logged twice per card: by the constructor and by `initData`.
 */
package com.torsazo.wenwen.ui.module.smart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.TimeUtil;
import com.torsazo.wenwen.ui.module.common.SmartCard;

import java.text.ParseException;
import java.util.Date;

public class RemindCard extends SmartCard {
  private TextView remindTitleText;
  private TextView remindDateText;
  private TextView remindTimeText;
  private TextView remindFootText;
  private ImageView iconImg;
  private ImageView expireImg;
  private ImageView deleteImg;

  /**
   * Order matters: `super` sets the inherited `activity`, `answer` and `type`, `initView` inflates
   * and finds the views, and only then can `initData` fill them.
   */
  public RemindCard(Activity activity, Answer answer, SmartCardType type) {
    super(activity, answer, type);
    initView();
    initData();

    // ASV Log
    LogEvent logEvent = LogEvent.getInstance();
    // The display event is sent once per constructed card with a non-empty body, even when
    // initData shows nothing because content or time is missing.
    if (CollectionUtil.isNotEmpty(answer.body)) {
      logEvent
        .setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home",
            answer.header.card_type, "0", "display");
      TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
    }
  }

  @Override
  public String getTag() {
    return "RemindCard";
  }

  private void initView() {
    if (mInflater != null) {
      view = mInflater.inflate(R.layout.smart_card_remind, null);
      if (view != null) {
        // View
        remindTitleText = (TextView) view.findViewById(R.id.title_textview);
        remindDateText = (TextView) view.findViewById(R.id.date_textview);
        remindTimeText = (TextView) view.findViewById(R.id.time_textview);
        remindFootText = (TextView) view.findViewById(R.id.footer_textview);
        iconImg = (ImageView) view.findViewById(R.id.icon_imageview);
        expireImg = (ImageView) view.findViewById(R.id.expired_imageview);
        deleteImg = (ImageView) view.findViewById(R.id.delete_icon);
      }
    }
  }

  /**
   * The card is filled only when `time` parses to a date and `content` is non-empty; otherwise the
   * views keep their layout defaults and the footer gets no listener. The `LogManager` display
   * event at the end still fires whenever the body is non-empty.
   */
  private void initData() {
    if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
      AnswerItem answerItem = answer.body.get(0);
      if (answerItem != null && CollectionUtil.isNotEmpty(answerItem.params)) {
        String content = answerItem.params.get("content");
        String time = answerItem.params.get("time");
        Date date = null;
        if (StringUtil.isNotEmpty(time)) {
          try {
            // A parse failure is logged and `date` stays null, so the card is simply left unfilled
            // rather than failing the constructor.
            date = TimeUtil.strToTime(time);
          } catch (ParseException e) {
            LogUtil.e(getTag(), "TimeUtil.strToTime exception, time=" + time, e);
          }
        }
        if (date != null && StringUtil.isNotEmpty(content)) {
          // Reminder
          final SubscriptionItem subscriptionItem = new SubscriptionItem();
          subscriptionItem.active = true;
          ParamItem titleItem = new ParamItem("content", content);
          ParamItem timeItem = new ParamItem("time", TimeUtil.timeToStr(date));
          subscriptionItem.params.add(titleItem);
          subscriptionItem.params.add(timeItem);
          subscriptionItem.id = answer.header.card_id;

          // UI
          remindTitleText.setText(content);
          remindDateText.setText(TimeUtil.dateToCnStr(date, "MM月dd日"));
          remindTimeText.setText(TimeUtil.dateToCnStr(date, "HH:mm"));
          // Expiry compares epoch milliseconds with the current clock. For example, a reminder at
          // 09:00 viewed at 10:00 has the smaller value, so the expired branch runs. A reminder
          // exactly at the current millisecond counts as not expired.
          if (date.getTime() < System.currentTimeMillis()) {
            // 过期
            expireImg.setVisibility(View.VISIBLE);
            deleteImg.setVisibility(View.VISIBLE);
            iconImg.setImageResource(R.drawable.clock_big);
            // The same resolved colour int is applied to all four texts so the whole expired card
            // reads as greyed out.
            int grayTextColorRes = activity.getResources().getColor(
                R.color.normal_text);
            remindDateText.setTextColor(grayTextColorRes);
            remindTimeText.setTextColor(grayTextColorRes);
            remindTitleText.setTextColor(grayTextColorRes);
            remindFootText.setTextColor(grayTextColorRes);
          } else {
            // 未过期
            expireImg.setVisibility(View.GONE);
            deleteImg.setVisibility(View.GONE);
          }

          remindFootText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // ASV Log
              LogEvent logEvent = LogEvent.getInstance();
              // The ids are re-read from `answer` at click time; `answer.body` was non-empty when
              // the listener was attached.
              logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                  answer.body.get(0).id, "home", answer.header.card_type, "0", "click");
              TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);

              Intent intent = IntentUtil
                  .createDefault("torsazo://chumenwenwen/subscription/reminderedit");
              // The edit screen receives the reminder as a JSON string under the
              // `reminderSubscriptionItem` extra.
              intent.putExtra("reminderSubscriptionItem", JSONUtil.toJSONString(subscriptionItem));
              activity.startActivity(intent);
            }
          });
        }
      }
      LogManager.getInstance().logEvent(activity, "action_smart_card_remind",
          "display_remind_card",
          answer);
    }
  }
}
