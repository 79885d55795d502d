/*
 * Full-screen view of a daily phrase, started with the phrase as a JSON string and parsed with
 * Gson into a MottoBean. Once a bean is present, onCreate wires close and share and binds the
 * share helper to the root view. It then fades in the day, year and solar-term views together, and
 * fades in the author and sentence only after the solar-term fade ends. Sharing picks a style
 * index from the clock and records a tracking event.
 */
package com.torsazo.assistant.ui.cardstream;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import com.google.gson.Gson;
import mms.Tracker;
import mms.MottoBean;
import mms.MottoShareHelper;
import mms.StatusBarUtils;

public class MottoDetailActivity extends BaseActivity {
    /**
     * Stays null when the "data" extra is missing or empty. In that case onCreate stops before
     * setting any click listeners or animations.
     */
    private MottoBean motto;
    @BindView(R.id.author)
    View mAuthorView;
    @BindView(R.id.close)
    View mCloseView;
    @BindView(R.id.content_root)
    ConstraintLayout mContent;
    @BindView(R.id.day)
    View mDayView;
    @BindView(R.id.root)
    FrameLayout mRootView;
    @BindView(com.torsazo.log.R.id.text)
    View mSentenceView;
    @BindView(R.id.share)
    View mShareView;
    @BindView(R.id.solarterms)
    View mSolarView;
    @BindView(R.id.year)
    View mYearView;

    /**
     * Callers pass the bean already serialized. loadArguments reads it back from the same "data"
     * key.
     */
    public static void start(Context context, String json) {
        Intent intent = new Intent(context, MottoDetailActivity.class);
        intent.putExtra("data", json);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_motto_detail;
    }

    @Override
    public String getPageId() {
        return "daily_phrase";
    }

    @Override
    public String getPageName() {
        return "stream";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        MottoShareHelper shareHelper = new MottoShareHelper();
        int height = StatusBarUtils.getStatusBarHeight(this);
        // On API 21 and above, the top padding is replaced with the status bar height so the
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            this.mContent.setPadding(this.mContent.getPaddingLeft(), height, this.mContent.getPaddingRight(), this.mContent.getPaddingBottom());
        }
        if (this.motto == null) {
            return;
        }

        this.mCloseView.setOnClickListener(this::onCloseClicked);
        this.mShareView.setOnClickListener(view-> onShareClicked(shareHelper,view));
        shareHelper.bind(this, this.mRootView, this.motto);
        // All five views start invisible so that the fades start from zero.
        this.mDayView.setAlpha(0.0f);
        this.mYearView.setAlpha(0.0f);
        this.mSolarView.setAlpha(0.0f);
        this.mAuthorView.setAlpha(0.0f);
        this.mSentenceView.setAlpha(0.0f);
        ViewCompat.animate(this.mDayView).setDuration(500).alpha(1.0f).start();
        ViewCompat.animate(this.mYearView).setDuration(500).alpha(1.0f).start();
        ViewCompat.animate(this.mSolarView).setDuration(500).alpha(1.0f).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
                ViewCompat.animate(MottoDetailActivity.this.mAuthorView).setDuration(500).alpha(1.0f).start();
                ViewCompat.animate(MottoDetailActivity.this.mSentenceView).setDuration(500).alpha(1.0f).start();
            }

            @Override
            public void onAnimationCancel(View view) {
            }
        }).start();
    }


    private void onCloseClicked(View view) {
        finish();
    }

    private void onShareClicked(MottoShareHelper shareHelper,View view) {
        // The index ranges from 0 to 2. For example, a time ending in ...7 ms gives 7 % 3 = 1. The
        // tracking category adds one, so it is "every_phrase2".
        this.motto.random = (int) (System.currentTimeMillis() % 3);
        shareHelper.share(this, this.mRootView, this.motto, 0.7f);
        Tracker.getInstance().newEvent("stream").click().button("now_press_share").page("daily_phrase").category("every_phrase" + (this.motto.random + 1)).track();
    }

    private void loadArguments() {
        if (getIntent() != null) {
            String data = getIntent().getStringExtra("data");
            if (!TextUtils.isEmpty(data)) {
                this.motto = new Gson().fromJson(data, MottoBean.class);
            }
        }
    }
}
