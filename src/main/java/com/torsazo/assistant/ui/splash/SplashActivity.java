/*
 * Asks SplashAdService for an ad, and the service's callback decides how long the splash stays.
 * onAd shows the image and the jump button and arms a 3000 ms timer; onNoAd arms a 1000 ms one.
 * Every way out, whether timer, jump or ad tap, goes through goOn, which the leaving flag lets run
 * only once. goOn also cancels any timer still pending. onDestroy empties the handler as well, so
 * a timer cannot start a screen after this one is gone.
 */
package com.torsazo.assistant.ui.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.guide.GuideActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.baiding.R;

import mms.AppState;
import com.bumptech.glide.Glide;
import mms.SplashAdService;

/**
 * The launcher screen. It shows the logo, asks the ad service for an ad and then goes on to the
 * first-run guide while it has not been shown, else to the main screen: after a short wait when
 * there is no ad, after the ad's time when there is one, or at once when the user skips it.
 * Tapping the ad opens its link as well.
 */
public class SplashActivity extends BaseActivity implements SplashAdService.Callback {
    static final long LOGO_MILLIS = 1000;
    static final long AD_MILLIS = 3000;

    ImageView mAdImage;
    Button mJump;

    private final Handler handler = new Handler();
    private String adLink;
    private boolean leaving;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashAdService.requestAd(this, this);
    }

    @Override
    public void onAd(String imageUrl, String linkUrl) {
        // Kept for a later tap. It may be null or empty, in which case a tap only moves on.
        adLink = linkUrl;
        mAdImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(imageUrl).into(mAdImage);
        mJump.setVisibility(View.VISIBLE);
        handler.postDelayed(this::goOn, AD_MILLIS);
    }

    @Override
    public void onNoAd() {
        handler.postDelayed(this::goOn, LOGO_MILLIS);
    }

    void onClick(View v) {
        if (v.getId() == R.id.ad) {
            // goOn runs first, so the next screen starts even when the ad has no link to open.
            goOn();
            if (!TextUtils.isEmpty(adLink)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adLink)));
            }
        } else if (v.getId() == R.id.jump) {
            goOn();
        }
    }

    /** Opens the guide or the main screen and closes this; only the first call does anything. */
    private void goOn() {
        if (leaving) {
            return;
        }
        leaving = true;
        // Clears any pending timer when goOn was reached by a tap, so no delayed call stays queued
        // on the handler.
        handler.removeCallbacksAndMessages(null);
        // Shows the guide until it has been shown once, then the main screen.
        if (AppState.isGuideShown()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            GuideActivity.start(this, false);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected String getPageName() {
        return "splash";
    }

    @Override
    protected String getPageId() {
        return "splash";
    }
}
