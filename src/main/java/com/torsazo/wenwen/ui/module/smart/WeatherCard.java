/*
 * Builds a weather card from an answer whose body holds one item per day. The first item fills the
 * place name, icon, condition, PM2.5 and temperature views, and the first four items each become a
 * column in the other-day container. Every value is read from a fixed position in an item's
 * content list. After filling the view, it logs a display event to both LogManager and
 * TorsazoLogManager.
 */
package com.torsazo.wenwen.ui.module.smart;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.ui.module.common.SmartCard;

import java.util.List;

/**
 * Weather Card
 */
public class WeatherCard extends SmartCard {
    private TextView placeNameTv;
    private NetworkImageView todayWeatherIv;
    private TextView todayWeatherTv;
    private TextView pm25Tv;
    private TextView temperatureTv;
    private LinearLayout otherdayLayoutContainer;

    public WeatherCard(Activity activity, Answer answer, SmartCardType smartCardType) {
        super(activity, answer, smartCardType);
        // initView must run first, because initData writes into the views it finds.
        initView();
        initData();
    }

    private void initView() {
        if (null != mInflater) {
            view = mInflater.inflate(R.layout.smart_card_weather, null);
            placeNameTv = (TextView) view.findViewById(R.id.place_name);
            todayWeatherIv = (NetworkImageView) view.findViewById(R.id.weather_img);
            todayWeatherTv = (TextView) view.findViewById(R.id.weather_text);
            temperatureTv = (TextView) view.findViewById(R.id.temperature);
            pm25Tv = (TextView) view.findViewById(R.id.pm_2_5_value);
            otherdayLayoutContainer = (LinearLayout) view.findViewById(R.id.otherday_weather_container);
        }
    }


    /**
     * When body is non-empty, the first item's content needs at least 11 entries because indices
     * 4, 7 and 10 are read. Body also needs at least four items, because the loop reads indices 0
     * to 3 without checking the size.
     */
    private void initData() {
        if (null != answer && CollectionUtil.isNotEmpty(answer.body)) {
            AnswerItem todayItem = answer.body.get(0);

            List<String> todayContents = todayItem.content;
            placeNameTv.setText(todayItem.title);
            todayWeatherIv.setImageUrl(todayItem.img_url,
                    WenwenApplication.getInstance().getVolleyManager().getImageLoader());
            todayWeatherTv.setText(todayContents.get(4));
            // R.string.temperature is a format string, and content index 10 is its only argument.
            temperatureTv.setText(activity.getResources().getString(R.string.temperature,todayContents.get(10)));
            pm25Tv.setText(todayContents.get(7));

            // The loop starts at 0, so today's item also becomes the first column, followed by
            // body items 1, 2 and 3.
            for (int i = 0; i < 4; ++i) {
                otherdayLayoutContainer.addView(createOtherView(answer.body.get(i), i));
            }

            // The display is reported to both LogManager and TorsazoLogManager. The latter uses
            // button value "0".
            LogManager.getInstance().logEvent(activity, "action_smart_card_weather", "display_weather_card", answer);

            LogEvent logEvent = LogEvent.getInstance();
            logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home", answer.header.card_type, "0", "display");
            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
        }
    }

    /**
     * Inflates one day column; the i parameter is not read. Content index 5 goes to the hidden
     * date view, 6 to the day label, and 1 and 2 to the high and low temperature, so content needs
     * at least seven entries.
     */
    private View createOtherView(AnswerItem answerItem, int i) {
        LinearLayout otherdayWeatherView = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.smartcard_otherday_weather, null);
        // WRAP_CONTENT with weight 1 on every column makes the four columns split the container's
        // spare space equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.weight = 1;
        otherdayWeatherView.setLayoutParams(params);
        TextView otherdayDateTextView = (TextView)otherdayWeatherView.findViewById(R.id.otherday_date_textview);
        otherdayDateTextView.setVisibility(View.GONE);
        TextView otherdayDayTextView = (TextView)otherdayWeatherView.findViewById(R.id.otherday_day_textview);
        NetworkImageView otherdayIconImageView = (NetworkImageView)otherdayWeatherView.findViewById(R.id.otherday_icon_imageview);
        TextView otherdayHIghTempTextView = (TextView)otherdayWeatherView.findViewById(R.id.otherday_high_temp_textview);
        TextView otherdatLowTempTextView = (TextView)otherdayWeatherView.findViewById(R.id.otherday_low_temp_textview);

        List<String> contents = answerItem.content;
        otherdayDateTextView.setText(contents.get(5));
        otherdayDayTextView.setText(contents.get(6));
        otherdayIconImageView.setImageUrl(answerItem.img_url,
                WenwenApplication.getInstance().getVolleyManager().getImageLoader());
        otherdayHIghTempTextView.setText(activity.getResources().getString(R.string.temperature, contents.get(1)));
        otherdatLowTempTextView.setText(activity.getResources().getString(R.string.temperature,contents.get(2)));

        // When content index 0 is "success", the day label is tinted high_light_orange; any other
        // value keeps the layout's colour. equals is called on the element itself, so that element
        // must not be null.
        if (answerItem.content.get(0).equals("success")) {
            otherdayDayTextView.setTextColor(activity.getResources().getColor(R.color.high_light_orange));
        }
        return otherdayWeatherView;
    }

}
