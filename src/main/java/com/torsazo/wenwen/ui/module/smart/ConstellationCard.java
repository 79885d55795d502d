/*
 * Builds a constellation card eagerly in its constructor. initView inflates the layout and binds
 * its views, then initData fills them from the first body item and logs a display. The item's
 * title is the sign name, content[0..4] fill the date and four text lines, and an optional sixth
 * entry sets the icon URL. Each child becomes a title and content row inside a container that the
 * "check more" button reveals. initData writes to views that only initView creates, so a card
 * whose answer has a body needs a non-null activity.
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

public class ConstellationCard extends SmartCard {

    private TextView astroTextView;
    private TextView dateTextView;
    private TextView contentOneTextView;
    private TextView contentTwoTextView;
    private TextView contentThreeTextView;
    private TextView contentFourTextView;
    private NetworkImageView iconImageview;
    private NetworkImageView contentImageView;
    private LinearLayout containerLayout;
    private LinearLayout checkMoreFortuneBtn;
    private View dividerIv;

    /**
     * Order matters: the views must be bound before initData writes into them.
     */
    public ConstellationCard(Activity activity, Answer answer, SmartCard.SmartCardType type) {
        super(activity, answer, type);
        initView();
        initData();
    }

    private void initView() {
        if (mInflater != null) {
            view = mInflater.inflate(R.layout.smart_card_constellation, null);
            iconImageview = (NetworkImageView) view.findViewById(R.id.icon_imageview);
            contentImageView = (NetworkImageView) view.findViewById(R.id.content_imageview);
            astroTextView = (TextView)view.findViewById(R.id.astro_textview);
            dateTextView = (TextView)view.findViewById(R.id.date_textview);
            contentOneTextView = (TextView)view.findViewById(R.id.contentone_textview);
            contentTwoTextView = (TextView)view.findViewById(R.id.contenttwo_textview);
            contentThreeTextView = (TextView)view.findViewById(R.id.contentthree_textview);
            contentFourTextView = (TextView)view.findViewById(R.id.contentfour_textview);
            containerLayout = (LinearLayout) view.findViewById(R.id.container_linearlayout);
            checkMoreFortuneBtn = (LinearLayout) view.findViewById(R.id.check_more_fortune);
            dividerIv = view.findViewById(R.id.divider);

            // Expands the card: shows the child rows, hides the button and divider, reports user
            // activity and logs a "click" event. Because the button is then gone, this runs at
            // most once per card.
            checkMoreFortuneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    containerLayout.setVisibility(View.VISIBLE);
                    checkMoreFortuneBtn.setVisibility(View.GONE);
                    dividerIv.setVisibility(View.GONE);
                    WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("card_constellation1_click_expand");
                    // Only the answer is checked here; its header and first body item are read
                    // directly.
                    if (answer != null) {
                        LogEvent logEvent = LogEvent.getInstance();
                        logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id,
                                "home", answer.header.card_type, "0", "click");
                        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    }
                }
            });
        }
    }

    /**
     * Each child needs a title and at least one content entry; only content[0] is shown.
     */
    private View createSubView(AnswerItem item, int position) {
        LinearLayout subContainer = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.subscription_subitem_specialthree, null);

        TextView titleTextView = (TextView) subContainer.findViewById(R.id.title_textview);
        TextView contentTextView = (TextView) subContainer.findViewById(R.id.content_textview);

        titleTextView.setText(item.title);
        contentTextView.setText(item.content.get(0));
        return subContainer;
    }

    private void  initData() {
        // The content list must hold at least five entries. Only a list of exactly six loads the
        // icon: with five the icon keeps its layout state, and with seven the size check fails and
        // the icon is skipped as well.
        if(answer != null && CollectionUtil.isNotEmpty(answer.body)) {
            AnswerItem item = answer.body.get(0);
            List<String> contents = item.content;
            astroTextView.setText((item.title));
            dateTextView.setText(contents.get(0));
            contentOneTextView.setText(contents.get(1));
            contentTwoTextView.setText(contents.get(2));
            contentThreeTextView.setText(contents.get(3));
            contentFourTextView.setText(contents.get(4));
            if(contents.size() == 6) {
                iconImageview.setImageUrl(contents.get(5), WenwenApplication.getInstance().getVolleyManager().getImageLoader());
            }
            // The item's img_url is passed whether or not it is set.
            contentImageView.setImageUrl(item.img_url, WenwenApplication.getInstance().getVolleyManager().getImageLoader());
            // Adds one row per child of the first item, in list order.
            for(int i = 0; i < answer.body.get(0).children.size(); i ++) {
                containerLayout.addView(createSubView(item.children.get(i), i));
            }
            // Two display logs go out: a general one through LogManager, and one through
            // TorsazoLogManager with the header ids, the item id, "home", the card type, "0" and
            // "display". This is the same argument order as the click event.
            LogManager.getInstance().logEvent(activity, "action_smart_card_constellation", "display_constellation_card", answer);
            LogEvent logEvent = LogEvent.getInstance();
            logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                               answer.body.get(0).id, "home", answer.header.card_type, "0", "display");
            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
        }
    }
}
