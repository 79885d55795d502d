/*
 * Builds a card that shows one hotel taken from the first item of an Answer: the constructor
 * inflates the layout, fills it from that item's params map, then logs a display event. A tap on
 * the picture opens the item's link in NormalWebActivity, and a tap on the phone text or call icon
 * opens a call dialog. Each tap also reports user activity and logs a click event with the
 * answer's message id, card id, item id and card type. initView must run before initData, because
 * initData writes into the views that initView looks up.
 */
package com.torsazo.wenwen.ui.module.smart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;
import com.torsazo.wenwen.ui.module.common.SmartCard;

public class HotelCard extends SmartCard {

    /**
     * Looked up once in initView and left null when no inflater was available; initData only ever
     * writes into them.
     */
    private TextView hotelNameText, hotelAddrText, hotelTipText, hotelPhoneText;
    private NetworkImageView hotelImg;
    private ImageView hotelCallImg;

    public HotelCard(Activity activity, Answer answer, SmartCardType type) {
        super(activity, answer, type);
        initView();
        initData();

        // The display event reads answer.body.get(0), so it is logged only when hasFirstItem()
        // passes, and only after initData has filled the card.
        if (hasFirstItem()) {
            LogEvent logEvent = LogEvent.getInstance();
            logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                    answer.body.get(0).id, "home",
                    answer.header.card_type, "0", "display");
            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
        }
    }

    /**
     * Inflates without a parent, since the card's view is placed elsewhere; when mInflater is null
     * nothing is created and view keeps its inherited value.
     */
    private void initView() {
        if (mInflater != null) {
            view = mInflater.inflate(R.layout.smart_hotel_card, null);
            hotelImg = (NetworkImageView) view.findViewById(R.id.smart_hotel_img);
            hotelCallImg = (ImageView) view.findViewById(R.id.smart_call_icon);
            hotelNameText = (TextView) view.findViewById(R.id.smart_hotel_name);
            hotelAddrText = (TextView) view.findViewById(R.id.smart_hotel_addr);
            hotelTipText = (TextView) view.findViewById(R.id.smart_hotel_tip);
            hotelPhoneText = (TextView) view.findViewById(R.id.smart_hotel_phone);
            // This drawable shows until a pic_url image has loaded, and it stays when the item has
            // no pic_url.
            hotelImg.setDefaultImageResId(R.drawable.default_img);
        }
    }

    /**
     * Only the first body item is used; later items are ignored. A null answer, an empty body or a
     * null item leaves the layout's own text in place.
     */
    private void initData() {
        if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
            AnswerItem answerItem = answer.body.get(0);
            if (answerItem != null) {

                // Declared final because the click listener below captures it; with no link_url
                // the picture gets no listener and is not clickable.
                final String linkUrl = answerItem.link_url;
                if (StringUtil.isNotEmpty(linkUrl)) {
                    hotelImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(activity, NormalWebActivity.class);
                            intent.putExtra("webUrl", linkUrl);
                            activity.startActivity(intent);
                            // The event string tells this image click apart from the phone click
                            // reported below.
                            WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("card_hotel1_clickout_info");
                            LogEvent logEvent = LogEvent.getInstance();
                            // The sixth argument is "0" here and "1" for the phone click, so the
                            // log can tell which part of the same card was tapped.
                            logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                                    answer.body.get(0).id, "home",
                                    answer.header.card_type, "0", "click");
                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                        }

                    });
                }

                // Every key is optional: each view is written only when its value is non-empty, so
                // a missing key leaves the layout's default.
                if (CollectionUtil.isNotEmpty(answerItem.params)) {
                    String hotelImgUrl = answerItem.params.get("pic_url");
                    String hotelName = answerItem.params.get("name");
                    String hotelAddr = answerItem.params.get("address");
                    String checkin = answerItem.params.get("checkin");
                    String checkout = answerItem.params.get("checkout");
                    String days = answerItem.params.get("days");
                    final String hotelPhone = answerItem.params.get("phone");
                    // Only the non-empty parts are joined in a fixed order; for example, checkin
                    // "A", checkout "B" and days "2" give "A入住，B离店，入住2天", and checkin alone gives
                    // "A入住，" with its trailing comma.
                    StringBuilder tip = new StringBuilder();
                    if (StringUtil.isNotEmpty(checkin)) {
                        tip.append(checkin).append("入住，");
                    }
                    if (StringUtil.isNotEmpty(checkout)) {
                        tip.append(checkout).append("离店，");
                    }
                    if (StringUtil.isNotEmpty(days)) {
                        tip.append("入住").append(days).append("天");
                    }
                    String hotelTip = tip.toString();

                    LogUtil.d(getTag(), "initData hotelImgUrl=" + hotelImgUrl);

                    if (StringUtil.isNotEmpty(hotelImgUrl)) {
                        hotelImg.setImageUrl(hotelImgUrl, WenwenApplication.getInstance().getVolleyManager().getImageLoader());
                    }

                    if (StringUtil.isNotEmpty(hotelName)) {
                        hotelNameText.setText(hotelName);
                    }

                    if (StringUtil.isNotEmpty(hotelAddr)) {
                        hotelAddrText.setText(hotelAddr);
                    }

                    if (StringUtil.isNotEmpty(hotelTip)) {
                        hotelTipText.setText(hotelTip);
                    }

                    // The call icon is made visible only here, so its visibility without a phone
                    // number is whatever the layout sets.
                    if (StringUtil.isNotEmpty(hotelPhone)) {
                        hotelPhoneText.setText(hotelPhone);
                        hotelCallImg.setVisibility(View.VISIBLE);
                        View.OnClickListener telListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewUtil.showCallDialog(hotelPhone, activity);
                                WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("card_hotel1_click_tel");
                                LogEvent logEvent = LogEvent.getInstance();
                                logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                                        answer.body.get(0).id, "home",
                                        answer.header.card_type, "1", "click");
                                TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                            }
                        };
                        // The phone text and the call icon share one listener, so either one opens
                        // the same dialog and logs the same event.
                        hotelPhoneText.setOnClickListener(telListener);
                        hotelCallImg.setOnClickListener(telListener);
                    }
                }
            }

            // statistics
            LogManager.getInstance().logEvent(activity,
                    "action_smart_card_hotel",
                    "display_hotel_card");
        }
    }


    /**
     * Also used as the log tag for the picture URL debug line in initData.
     */
    @Override
    public String getTag() {
        return "HotelCard";
    }

}
