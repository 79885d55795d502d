/*
 * Renders a card of four entries taken from the first body item's children. Each entry has a
 * title, a place line, a price line and an image, found through ids built as "nearby_title_1" to
 * "_4" and similar. Tapping a title sends the entry's first two content strings back to
 * HomeActivity as a new query. Tapping a place or price line opens the entry's app link or web
 * link through goToWebUrl. One display event is logged when the card is built, and each tap logs a
 * click event: positions 0–3 for titles and 4–7 for places and prices.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.NormalWebActivity;

public class OperationOneModuleView extends AbstractModuleView {

    /**
     * Key under which ModuleViewFactory registers this class.
     */
    private static final String TYPE = "operating_one";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        // This layout must define nearby_title_, nearby_where_, nearby_price_ and
        // nearby_container_ ids with suffixes 1 to 4, because constructLayout looks them up by
        // name.
        return R.layout.subscription_nearby;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        // The card needs at least four children. Each child needs four content strings: 0 and 1
        // for the title tap, 2 for the place line and 3 for the price line.
        final AnswerItem answerItem = answer.body.get(0);
        // The title is replaced only when it is non-empty; otherwise the text from the layout
        // stays.
        if (StringUtil.notNullOrEmpty(answerItem.title)) {
            TextView topic = (TextView) relativeLayout.findViewById(R.id.nearby_title);
            topic.setText(answerItem.title);
        }
        Resources res = activity.getResources();

        // log card display
        LogEvent logEvent = LogEvent.getInstance();
        // The whole card is logged with position "0" and action "display". Params are set right
        // before each log call, so the two steps stay paired.
        logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home",
                answer.header.card_type, "0", "display");
        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
        // Exactly four entries; i + 1 turns the index into the 1-based id suffix, e.g. i = 0 looks
        // up nearby_title_1.
        for (int i = 0; i < 4; i++) {

            // title
            int nearby_title_id = res.getIdentifier("nearby_title_" + (i + 1), "id", activity.getPackageName());
            TextView nearby_title = (TextView) relativeLayout.findViewById(nearby_title_id);
            nearby_title.setText(answerItem.children.get(i).title);
            // The index is kept in the tag so the shared listener code can find its entry; the
            // third title has tag 2 and uses children.get(2).
            nearby_title.setTag(Integer.valueOf(i));
            nearby_title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int tag = (Integer) v.getTag();
                    LogManager.getInstance().logEvent(activity, "operation_one_title",
                            "position:" + tag, answerItem.children.get(tag), "");
                    // INFO 执行命令
                    Intent intent = new Intent(activity, HomeActivity.class);
                    // Content 0 becomes the query and content 1 the task; "click_text" marks the
                    // query as coming from a tapped text.
                    intent.putExtra("query", answerItem.children.get(tag).content.get(0));
                    intent.putExtra("task", answerItem.children.get(tag).content.get(1));
                    intent.putExtra("queryType", "click_text");
                    activity.startActivity(intent);

                    WenwenApplication.getInstance().getHeartbeatManager()
                            .checkAndReportUserActive("card_operation1_clicktext_title");

                    // log title click
                    LogEvent logEvent = LogEvent.getInstance();
                    // Title taps log their own index, 0 to 3, as the position.
                    logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id,
                            "home", answer.header.card_type, "" + tag,
                            "click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                }
            });

            // where
            int nearby_where_id = res.getIdentifier("nearby_where_" + (i + 1), "id", activity.getPackageName());
            TextView nearby_where = (TextView) relativeLayout.findViewById(nearby_where_id);
            // Content index 2 holds the place text.
            nearby_where.setText(answerItem.children.get(i).content.get(2));
            nearby_where.setTag(Integer.valueOf(i));
            nearby_where.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int tag = (Integer) v.getTag();
                    LogManager.getInstance().logEvent(activity,
                            "operation_one_title", "position:" + tag, answerItem.children.get(tag),
                            answerItem.children.get(tag).link_url);
                    goToWebUrl(answerItem.children.get(tag));

                    // log click, positions after the four titles
                    LogEvent logEvent = LogEvent.getInstance();
                    // Offsets by four so these taps follow the title positions; the second entry's
                    // place line has tag 1 and logs position 5.
                    logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id,
                            "home", answer.header.card_type, "" + (tag + 4),
                            "click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                }
            });

            // price
            int nearby_price_id = res.getIdentifier("nearby_price_" + (i + 1), "id", activity.getPackageName());
            TextView nearby_price = (TextView) relativeLayout.findViewById(nearby_price_id);
            // Content index 3 holds the price text; price taps log the same position as the place
            // tap for that entry.
            nearby_price.setText(answerItem.children.get(i).content.get(3));
            nearby_price.setTag(Integer.valueOf(i));
            nearby_price.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int tag = (Integer) v.getTag();
                    LogManager.getInstance().logEvent(activity,
                            "operation_one_title", "position:" + tag, answerItem.children.get(tag),
                            answerItem.children.get(tag).link_url);
                    goToWebUrl(answerItem.children.get(tag));

                    // log click, positions after the four titles
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id,
                            "home", answer.header.card_type, "" + (tag + 4),
                            "click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                }
            });

            // container
            int nearby_container_id = res.getIdentifier("nearby_container_" + (i + 1), "id", activity.getPackageName());
            ImageView nearby_container = (ImageView) relativeLayout.findViewById(nearby_container_id);
            // The image URL is stored as the view's tag before the image is requested.
            ImageViewInfo info = new ImageViewInfo(answerItem.children.get(i).img_url, 0);
            nearby_container.setTag(info);
            ImageManager.getInstance().displayImage(answerItem.children.get(i).img_url,
                    activity, nearby_container);

        }
    }

    /**
     * Prefers android_url through IntentUtil.createDefault. Any exception while building or
     * starting that intent falls back to the web link_url. The heartbeat is reported on every
     * path, even when both links are empty and no page opens.
     */
    private void goToWebUrl(AnswerItem answerItem) {
        String android_url = answerItem.android_url;
        String url = answerItem.link_url;
        if (StringUtil.notNullOrEmpty(android_url)) {
            try {
                Intent intent = IntentUtil
                        .createDefault(android_url);
                activity.startActivity(intent);
            } catch (Exception e) {
                goToWeb(url);
            }
        } else {
            goToWeb(url);
        }

        WenwenApplication.getInstance().getHeartbeatManager()
                .checkAndReportUserActive("card_operation1_clickout_content");
    }

    /**
     * Does nothing when url is null or empty; otherwise it opens the page in NormalWebActivity.
     */
    public void goToWeb(String url) {

        if (StringUtil.notNullOrEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(activity, NormalWebActivity.class);
            intent.putExtra("webUrl", url);
            activity.startActivity(intent);
        }
    }

}
