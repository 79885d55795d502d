/*
 * Builds a travel guide card view from the first item of an answer's body: a title, a "more" label
 * and up to two child entries, each with a title, a summary and a network image. Construction
 * inflates the layout, binds the data, then logs a display event through TorsazoLogManager.
 * Tapping a child logs a click and opens either its android_url intent or its link_url in
 * NormalWebActivity. Tapping the more area sends the first item's query back to HomeActivity as a
 * QA request.
 */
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
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.NormalWebActivity;
import com.torsazo.wenwen.ui.module.common.SmartCard;

/**
 * the card of travel guide
 *
 */
public class TravelGuideCard extends SmartCard {
    /**
     * These view fields are set by initView from smart_card_travelguide and stay null when
     * mInflater is null.
     */
    private TextView title;
    private TextView more;
    private View more_layout;

    /**
     * Builds and fills the view before logging the display event. The log call reads answer.header
     * directly, so answer needs a header here; it is skipped when the body has no first item.
     */
    public TravelGuideCard(Activity activity, Answer answer, SmartCardType smartCardType) {
        super(activity, answer, smartCardType);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
        if (hasFirstItem()) {
            LogEvent logEvent = LogEvent.getInstance();
            logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home", answer.header.card_type, "0", "display");
            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
        }
    }

    /**
     * When mInflater is null nothing is inflated, so view and the three fields keep their previous
     * values.
     */
    private void initView() {
        if (null != mInflater) {
            view = mInflater.inflate(R.layout.smart_card_travelguide, null);
            title = (TextView) view.findViewById(R.id.title);
            more_layout = view.findViewById(R.id.more_layout);
            more = (TextView) view.findViewById(R.id.more_textview);
        }
    }

    private void initData() {
        // Only the first body item is read. A null answer, an empty body or a null first item
        // leaves the layout unfilled and sets no click listeners.
        if (null != answer && CollectionUtil.isNotEmpty(answer.body)) {
            AnswerItem answerItem = answer.body.get(0);
            if (null != answerItem) {
                title.setText(answerItem.params.get("title"));
                more.setText(answerItem.params.get("more"));

                if (CollectionUtil.isNotEmpty(answerItem.children)) {
                    LogUtil.d("TravelGuideCard" , ""+answerItem.children.size());
                    // With exactly one child the second slot is hidden. With no children this
                    // whole block is skipped, so both slots keep their layout defaults and the
                    // more area gets no listener.
                    if (answerItem.children.size() == 1) {
                        view.findViewById(R.id.travel_second).setVisibility(View.GONE);
                    }

                    // Fills at most two slots: child index 0 goes to travel_first and index 1 to
                    // travel_second. With three children the loop stops at i = 2, so the third is
                    // never shown.
                    for (int i = 0; i < 2 && i < answerItem.children.size(); ++i) {
                        // Declared final so that the anonymous listener below can capture this
                        // iteration's child rather than the loop index.
                        final AnswerItem ai = answerItem.children.get(i);
                        View v = view.findViewById(i == 0 ? R.id.travel_first : R.id.travel_second);
                        ((TextView) v.findViewById(R.id.travel_title)).setText(ai.params.get("title"));
                        ((TextView) v.findViewById(R.id.travel_summary)).setText(ai.params.get("summary"));
                        NetworkImageView travelImageView = (NetworkImageView) v.findViewById(R.id.travel_icon);
                        // The image is fetched asynchronously through the ImageLoader held by the
                        // application's Volley manager.
                        travelImageView.setImageUrl(ai.params.get("img_url"),
                                WenwenApplication.getInstance().getVolleyManager().getImageLoader());

                        v.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // A child whose title equals this literal logs button value "1",
                                // and every other child logs "0", including one with no title
                                // param.
                                if ("美食".equals(ai.params.get("title"))) {
                                    LogEvent logEvent = LogEvent.getInstance();
                                    logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home", answer.header.card_type, "1", "click");
                                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                                } else {
                                    LogEvent logEvent = LogEvent.getInstance();
                                    logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home", answer.header.card_type, "0", "click");
                                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                                }

                                // The click is logged before any navigation, even when neither URL
                                // is set and nothing opens. android_url wins; link_url is used
                                // only when android_url is null or empty, and it is passed to
                                // NormalWebActivity as the webUrl extra.
                                if (!StringUtil.isNullOrEmpty(ai.android_url)) {
                                    Intent intent = IntentUtil.createDefault(ai.android_url);
                                    activity.startActivity(intent);
                                } else if(!StringUtil.isNullOrEmpty(ai.link_url)){
                                    Intent intent = new Intent();
                                    intent.setClass(activity,NormalWebActivity.class);
                                    intent.putExtra("webUrl", ai.link_url);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }

                    // Set only when the first item has children. The handler reads answer at tap
                    // time, not at bind time.
                    more_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a null or empty query param the tap does nothing, not even
                            // logging. Otherwise it logs button value "2" and starts HomeActivity
                            // with the request built from the query, the header task and
                            // "click_text", serialized to JSON under qaRequest.
                            if (!StringUtil.isNullOrEmpty(answer.body.get(0).params.get("query"))) {
                                LogEvent logEvent = LogEvent.getInstance();
                                logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home", answer.header.card_type, "2", "click");
                                TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                                String query = answer.body.get(0).params.get("query");
                                String task = answer.header.task;
                                Intent intent = new Intent(activity, HomeActivity.class);
                                intent.putExtra("qaRequest", JSONUtil.toJSONString(RequestFactory.createQaRequest(query, task, "click_text")));
                                activity.startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
    }
}
