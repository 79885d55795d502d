/*
 * Older train detail page: parses the "itemObj" JSON extra into an AnswerItem and fills the same
 * detail_train layout as TrainDetailActivity, using a different set of content indices. It has no
 * seat rows, no reminder row and no null check, so initView assumes the parsed item and its
 * content list are present.
 */
package com.torsazo.wenwen.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * old train detail. Any changes about training card style and content can be
 * better fixed at there.
 */
public class TrainOldDetailActivity extends WenWenActvitity {

    private static final String TAG = "TrainDetailActivity";

    private AnswerItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_train);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initValue();
        initView();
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

        // Index map used below: 0 start location, 1 end location, 2 start time, 3 end time, 5
        // travel time, 6 and 7 title parts, 8 booking url; index 4 is not read here.
        final List<String> contents = item.content;
        // The two title parts are joined with no separator.
        trainTitleTextView.setText(contents.get(6) + contents.get(7));
        startTimeTextView.setText(contents.get(2));
        endTimeTextView.setText(contents.get(3));
        startLocationTextView.setText(contents.get(0));
        endLocationTextView.setText(contents.get(1));
        costTimeTextView.setText(contents.get(5));
        bookOnlineButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TrainOldDetailActivity.this, NormalWebActivity.class);
                // The url is read when the button is clicked, not when the listener is set up.
                String url = contents.get(8);
                LogUtil.d(TAG, url);
                intent.putExtra("webUrl", url);
                TrainOldDetailActivity.this.startActivity(intent);
            }
        });
        bookOnphoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtil.showCallDialog("12306", TrainOldDetailActivity.this);
            }
        });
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
        // Page events are reported under TrainDetailActivity's simple name, so analytics counts
        // this page under that name.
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
