/*
 * Shows a train's number, status and a departure line built from date, time and station in the
 * first body item's params. When `train_status` equals the running-status literal and
 * `stations_tip` is present, the tip becomes clickable. That click opens `stations_url` through
 * the web deep link, reports user activity to the heartbeat manager and logs a click. For any
 * other status the running container is hidden. Display is logged by the constructor when
 * `hasFirstItem()` holds, and by `initData` through `LogManager`.
 */
package com.torsazo.wenwen.ui.module.smart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.module.common.SmartCard;

/**
 * 车次详细信息卡片
 */
public class TrainCard extends SmartCard {
  private TextView trainNameText;
  private TextView trainDetailText;
  private TextView trainStatusText;
  private View runningContainerView;  // 车次状态
  private TextView stationsTipText;   // 点击查看进程的提示

  public TrainCard(Activity activity, Answer answer, SmartCardType type) {
    super(activity, answer, type);
    initView();
    initData();

    // The display event is guarded by the inherited `hasFirstItem()` and not by the checks
    // `initData` uses.
    if (hasFirstItem()){
      // ASV Log
      LogEvent logEvent = LogEvent.getInstance();
      logEvent
        .setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home",
            answer.header.card_type, "0", "display");
      TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
    }
  }

  private void initView() {
    if (mInflater != null) {
      view = mInflater.inflate(R.layout.smart_train_card, null);

      trainNameText = (TextView) view.findViewById(R.id.smart_train_name);
      trainDetailText = (TextView) view.findViewById(R.id.smart_train_detail);
      trainStatusText = (TextView) view.findViewById(R.id.smart_train_status);
      runningContainerView = view.findViewById(R.id.smart_train_running_container);
      stationsTipText = (TextView) view.findViewById(R.id.smart_train_stations_tip);
    }
  }

  private void initData() {
    if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
      AnswerItem answerItem = answer.body.get(0);
      if (answerItem != null && CollectionUtil.isNotEmpty(answerItem.params)) {

        String trainName = answerItem.params.get("train_number");
        String trainDate = answerItem.params.get("departure_date");
        String trainTime = answerItem.params.get("departure_time");
        String trainStatus = answerItem.params.get("train_status");

        String trainStation = answerItem.params.get("departure_station");
        // 进度可选
        final String stationsTip = answerItem.params.get("stations_tip");
        final String stationsUrl = answerItem.params.get("stations_url");

        // Only non-empty parts are appended, each of the first two followed by a space. For
        // example, date D, time T and station S give "D T S". With the station missing, the result
        // is "D T " with a trailing space.
        StringBuilder sb = new StringBuilder();
        if (StringUtil.isNotEmpty(trainDate)) {
          sb.append(trainDate).append(" ");
        }
        if (StringUtil.isNotEmpty(trainTime)) {
          sb.append(trainTime).append(" ");
        }
        if (StringUtil.isNotEmpty(trainStation)) {
          sb.append(trainStation);
        }
        String trainDetail = sb.toString();

        if (StringUtil.isNotEmpty(trainName)) {
          trainNameText.setText(trainName);
        }

        if (StringUtil.isNotEmpty(trainStatus)) {
          trainStatusText.setText(trainStatus);
        }

        // The suffix is added only when at least one part was present; otherwise the layout text
        // stays.
        if (StringUtil.isNotEmpty(trainDetail)) {
          trainDetailText.setText(trainDetail + " 发车");
        }

        // Calling `equals` on the literal means a null status simply takes the else branch.
        if ("行驶中".equals(trainStatus)) {
          // With a running status but an empty tip, the container stays visible and the tip gets
          // no listener.
          if (StringUtil.isNotEmpty(stationsTip)) {
            stationsTipText.setText(stationsTip);
            stationsTipText.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The click does nothing when the URL is empty: no launch, no activity report, no
                // log.
                if (StringUtil.isNotEmpty(stationsUrl)) {
                  // torsazo://chumenwenwen/normal_web?webUrl=车次进度url
                  Intent intent = IntentUtil
                      .createDefault("torsazo://chumenwenwen/normal_web");
                  intent.putExtra("webUrl", stationsUrl);
                  activity.startActivity(intent);

                  // 用户活跃上报
                  WenwenApplication.getInstance().getHeartbeatManager()
                      .checkAndReportUserActive("card_train1_clickout_station");

                  if (null != answer) {
                    // ASV Log
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent
                      .setParams(answer.header.msg_id, answer.header.card_id,
                          answer.body.get(0).id, "home", answer.header.card_type, "0", "click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                  }


                }

              }
            });
          }
        } else {
          // Hidden for every other status, including a missing one.
          runningContainerView.setVisibility(View.GONE);
        }
      }
      // Logged whenever the body is non-empty, even if the first item had no params.
      LogManager.getInstance().logEvent(activity, "action_smart_card_train",
          "display_train_card");
    }
  }
}
