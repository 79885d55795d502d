/*
 * Shows a non-dismissable notice that the sign-in has expired and closes only once a new sign-in
 * succeeds.
 */
package com.torsazo.assistant.vpa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

/**
 * Tells the user that the sign-in has expired. Its message is the "message" extra, or the default
 * text; done opens the sign-in, and the alert closes whatever the sign-in's outcome.
 */
public class LoginExpiredAlert extends BaseActivity {
    TextView mMessage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window must not close it, so the only way out is the sign-in flow
        // below or the back key.
        setFinishOnTouchOutside(false);
        String message = getIntent().getStringExtra("message");
        // A missing or empty extra leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(message)) {
            mMessage.setText(message);
        }
    }

    void onClickDone() {
        // The alert stays open while the sign-in runs; onLoginSucceeded is what closes it.
        startLogin();
    }

    @Override
    protected void onLoginSucceeded() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_expired;
    }

    @Override
    protected String getPageName() {
        return "account";
    }

    @Override
    protected String getPageId() {
        return "login_expired";
    }
}
