/*
 * Shows a train answer that arrives as JSON in the "itemObj" intent extra: title, departure and
 * arrival times and places, travel time, one row per seat class, and buttons to book online or by
 * phone. onCreate parses the item first and closes the page if parsing gives null; otherwise
 * initView binds every view from fixed positions in item.content. Seat rows come from
 * item.children, and each opens its own link in the web page. When the sale status is
 * "not_on_sale", the booking buttons are swapped for a row that schedules a reminder for when
 * sales open.
 */
package com.torsazo.wenwen.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.RemindUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * train detail. Any issue about training card style and content changed, can be
 * better fix at there
 */
public class TrainDetailActivity extends WenWenActvitity {

    private static final String TAG = "TrainDetailActivity";

    /**
     * Status value at content index 0 that switches the page into reminder mode.
     */
    private static final String NOT_ON_SALE = "not_on_sale";

    /**
     * Set once in initValue; every later method dereferences it without checking.
     */
    private AnswerItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_train);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initValue();
        // Without a parsed item the activity closes before any view would dereference it.
        if (item == null) {
            finish();
        } else {
            initView();
        }
    }

    /**
     * init values for the activity
     */
    private void initValue() {
        String content = this.getIntent().getStringExtra("itemObj");
        item = JSONUtil.objectFromJSONString(content, AnswerItem.class);
    }

    /**
     * init views
     */
    private void initView() {
        TextView trainTitleTextView = (TextView) this
                .findViewById(R.id.train_title_textview);

        TextView startTimeTextView = (TextView) this
                .findViewById(R.id.start_time_textview);
        TextView endTimeTextView = (TextView) this
                .findViewById(R.id.end_time_textview);
        TextView startLocationTextView = (TextView) this
                .findViewById(R.id.start_location_textview);
        TextView endLocationTextView = (TextView) this
                .findViewById(R.id.end_location_textview);
        Button bookOnlineButton = (Button) this.findViewById(R.id.book_online_button);
        Button bookOnphoneButton = (Button) this.findViewById(R.id.book_onphone_button);
        TextView costTimeTextView = (TextView) this.findViewById(R.id.cost_time_textview);
        LinearLayout seatInfoContainer = (LinearLayout) this
                .findViewById(R.id.seat_info_container);
        View checkInfoView = this.findViewById(R.id.check_info_view);
        View setRemindContainer = this.findViewById(R.id.set_remind_container);
        TextView remindTimeTextView = (TextView) this.findViewById(R.id.remind_time_textview);
        View buttonContainer = this.findViewById(R.id.button_container);
        final TextView remindTipTextView = (TextView) this.findViewById(R.id.remind_tip_textview);

        checkInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchToNormalWebActivity(item.link_url);
            }
        });

        // Index map used below: 0 sale status, 1 travel time, 2 start time, 3 start location, 4
        // end time, 5 end location, 6 remind time text, 7 booking url, 12 sale date text, 13
        // reminder time value.
        final List<String> contents = item.content;
        trainTitleTextView.setText(item.title);
        startTimeTextView.setText(contents.get(2));
        endTimeTextView.setText(contents.get(4));
        startLocationTextView.setText(contents.get(3));
        endLocationTextView.setText(contents.get(5));
        costTimeTextView.setText(contents.get(1));
        bookOnlineButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TrainDetailActivity.this, NormalWebActivity.class);
                // The url is read when the button is clicked, not when the listener is set up.
                String url = contents.get(7);
                LogUtil.d(TAG, url);
                intent.putExtra("webUrl", url);
                TrainDetailActivity.this.startActivity(intent);
            }
        });
        bookOnphoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtil.showCallDialog("95105105", TrainDetailActivity.this);
            }
        });

        generateSeatsView(seatInfoContainer);

        // Only this exact status shows the reminder row; any other value leaves the booking
        // buttons as laid out.
        if (contents.get(0).equals(NOT_ON_SALE)) {
            setRemindContainer.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
            setRemindContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The text after the first 年 starts the reminder title, which then reads
                    // "<rest>从<start>开往<end>的<train title>开始售票". If the text has no 年, the split
                    // yields one element and index 1 throws.
                    String[] timeStrings = contents.get(12).split("年");
                    String remindTitle = timeStrings[1] + "从" + contents.get(3) + "开往"
                            + contents.get(5) + "的" + item.title + "开始售票";
                    // The reminder is scheduled only when index 13 is non-empty and parses as a
                    // long; the row still shows "added" and disables itself when it is empty.
                    if (StringUtil.notNullOrEmpty(contents.get(13))) {
                        RemindUtil.setRemind(remindTitle, Long.parseLong(contents.get(13)),
                                TrainDetailActivity.this);
                    }
                    remindTipTextView.setText(R.string.added);
                    // Disabling the row keeps a second tap from adding the same reminder again.
                    view.setEnabled(false);
                }
            });
            remindTimeTextView.setText(contents.get(6));
        }
    }

    /**
     * generate seats information
     * 
     * @param seatsInfoContainer
     */
    private void generateSeatsView(LinearLayout seatsInfoContainer) {
        final List<AnswerItem> children = item.children;
        // The seat container is hidden when there are no children, and the loop then adds nothing.
        ViewUtil.setViewVisibility(seatsInfoContainer, children.size() != 0);
        for (int i = 0; i < children.size(); i++) {
            View seatInfoItemView = this.getLayoutInflater().inflate(
                    R.layout.train_detail_seat_item,
                    null);

            View divider = seatInfoItemView.findViewById(R.id.divider_view);
            // With several seats, every row except the last shows a divider, and a single row
            // shows none. For example, with 3 children, rows 0 and 1 keep the divider and row 2
            // hides it.
            if (children.size() > 1) {
                if (i == 0) {
                    divider.setVisibility(View.VISIBLE);
                } else if (i == children.size() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            } else {
                divider.setVisibility(View.GONE);
            }

            List<String> content = children.get(i).content;
            TextView seatTextView = (TextView) seatInfoItemView
                    .findViewById(R.id.seat_textview);
            TextView priceTextView = (TextView) seatInfoItemView
                    .findViewById(R.id.price_textview);
            TextView numTextView = (TextView) seatInfoItemView.findViewById(R.id.num_textview);
            seatTextView.setText(children.get(i).title);
            // A child's content holds the price at index 0 and the remaining seat count at index
            // 1; a non-numeric count throws NumberFormatException here.
            showSeatNumTextView(numTextView, Integer.parseInt(content.get(1)));
            priceTextView.setText(content.get(0));
            // A final copy of the loop index, so each listener opens its own child's link.
            final int index = i;
            seatInfoItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    launchToNormalWebActivity(children.get(index).link_url);
                }
            });
            seatsInfoContainer.addView(seatInfoItemView);
        }
    }

    /**
     * launch webView with web url
     * 
     * @param url
     */
    private void launchToNormalWebActivity(String url) {
        // Opens the web page through an intent built from the app's normal_web URI, whereas the
        // book-online button names NormalWebActivity directly.
        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/normal_web");
        intent.putExtra("webUrl", url);
        this.startActivity(intent);
    }

    /**
     * Chooses the seat-count style by range: -2 shows not on sale and 0 shows sold out, both grey
     * and disabled; up to 40 is red "left only"; 41 to 120 is plain main_text on a transparent
     * background; above 120 is green. For example, 35 gives red and 200 gives green. Any other
     * negative value, such as -1, falls into the red branch.
     */
    private void showSeatNumTextView(TextView textView, int num) {
        int bottomPadding = textView.getPaddingBottom();
        int topPadding = textView.getPaddingTop();
        int rightPadding = textView.getPaddingRight();
        int leftPadding = textView.getPaddingLeft();
        // White is the default colour; only the 41 to 120 band overrides it.
        textView.setTextColor(getResources().getColor(R.color.white));
        if (num == -2) {
            textView.setBackgroundResource(R.drawable.ticket_gray_bg);
            textView.setText(R.string.not_on_sale);
            textView.setEnabled(false);
        } else if (num == 0) {
            textView.setBackgroundResource(R.drawable.ticket_gray_bg);
            textView.setText(R.string.sold_out);
            textView.setEnabled(false);
        } else if (num <= 40) {
            textView.setBackgroundResource(R.drawable.ticket_red_bg);
            textView.setText(getResources().getString(R.string.left_only,
                    "" + num));
        } else if (num <= 120) {
            textView.setBackgroundResource(R.color.transparent);
            textView.setText(getResources().getString(R.string.left,
                    "" + num));
            textView.setTextColor(getResources().getColor(R.color.main_text));
        } else {
            textView.setBackgroundResource(R.drawable.ticket_green_bg);
            textView.setText(getResources().getString(R.string.left,
                    "" + num));
        }
        // setting a background resource resets padding, so restore it
        textView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TrainDetailActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TrainDetailActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
