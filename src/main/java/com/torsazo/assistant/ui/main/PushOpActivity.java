/*
 * Acts as a short-lived entry point for push notification taps. It reads the intent action, opens
 * the matching screen, records a click event for recognized actions and finishes itself on every
 * path.
 */
package com.torsazo.assistant.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.setting.achievement.AchievementActivityV2;
import com.torsazo.baiding.R;
import com.torsazo.log.Properties;

import mms.Tracker;

public class PushOpActivity extends BaseActivity{

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_op;
    }

    @Override
    public String getPageId() {
        // No page id is reported for this screen; only the page name is supplied.
        return null;
    }

    @Override
    public String getPageName() {
        return "push";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent or an empty action finishes at once, and the return skips both routing
        // and tracking.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            finish();
            return;
        }

        String action = intent.getAction();
        String messageId = intent.getStringExtra("message_id");
        String url = intent.getStringExtra("url");

        String trackingInfo = null;

        switch (action) {
            case "com.torsazo.baiding.action.ACHIEVEMENT_PUSH":
                trackingInfo = "achievement_push";
                AchievementActivityV2.startForCurrentUser(this);
                break;
            case "com.torsazo.baiding.action.FESTIVAL_PUSH":
                trackingInfo = "festival_push";
                // The incoming intent is retargeted rather than rebuilt, so its action and extras,
                // such as message_id and url, reach MainActivity unchanged.
                startActivity(intent.setClass(this, MainActivity.class));
                break;
            case "com.torsazo.baiding.action.WEATHER_WARNING":
                trackingInfo = "weather_warning_push";
                startActivity(intent.setClass(this, MainActivity.class));
                break;
            case "com.torsazo.baiding.action.CARD_PUSH":
                trackingInfo = "card_push";
                startActivity(intent.setClass(this, MainActivity.class));
                break;
            case "com.torsazo.baiding.action.OPERATE_PUSH":
                trackingInfo = "operate_push";
                // An operate push without a url opens nothing but is still tracked, because
                // trackingInfo has already been set.
                if (!TextUtils.isEmpty(url)) {
                    BrowserActivity.start(this, url);
                }
                break;
            // Unknown actions leave trackingInfo null, so nothing is tracked before the activity
            // finishes.
            default:
                break;
        }

        if (trackingInfo != null) {
            Properties properties = new Properties();
            // The message id is attached only when present; otherwise the event carries empty
            // extras.
            if (!TextUtils.isEmpty(messageId)){
                properties.put("push_msg_id", messageId);
            }
            Tracker.getInstance().pushEvent("push").click().button(trackingInfo).extras(properties).track();
        }

        // Finishing here keeps this activity from staying open after the target screen has been
        // started.
        finish();
    }
}
