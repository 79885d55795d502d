package com.torsazo.baiding.v1.introduction.function;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.torsazo.baiding.R;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * Hosts a four-page swipeable function introduction, with the action bar hidden and an underline
 * indicator tied to the pager. Leaving takes two Back presses within 1.5 seconds; the first press
 * only shows a hint.
 */
public class FunctionIntroductionActivity extends WenWenActvitity {
    private FunctionIntroductionAdapter adapter;
    private ViewPager viewPager;
    private UnderlinePageIndicator pageIndicator;

    /**
     * Back presses counted in the current 1.5-second window; the task posted on the first press
     * resets it to 0.
     */
    private int pressBackCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so it is in force when the window is created.
        setTheme(R.style.CustomActionBarTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_introduction);

        getSupportActionBar().hide();

        adapter = new FunctionIntroductionAdapter(getSupportFragmentManager());
        // Must run before setAdapter, because getItem calls getLocalClassName on this activity as
        // soon as the pager builds pages.
        adapter.setCurrentActivity(this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);

        pageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(FunctionIntroductionActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FunctionIntroductionActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        pressBackCount++;
        // Example: a press at 0 ms gives count 1, shows a toast and queues a reset for 1500 ms; a
        // second press at 800 ms gives count 2, and the default Back closes the screen; a press at
        // 2000 ms would instead count as 1 again.
        if (pressBackCount == 1) {
            Toast.makeText(this, R.string.click_again_quit, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pressBackCount = 0;
                }
            }, 1500);
        }
        if (pressBackCount == 2) {
            super.onBackPressed();
        }
    }
}
