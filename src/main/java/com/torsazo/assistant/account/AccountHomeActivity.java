/*
 * Sets the sign-in title, then either finishes at once with RESULT_OK when SessionInfo reports a
 * signed-in user, or stays open with RESULT_CANCELED until it is closed.
 */
package com.torsazo.assistant.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import mms.SessionInfo;

/**
 * The account screen, opened to sign in ("key_type" "key_login"). Sign-in is a plain stand-in
 * (the account service is not rebuilt): with an account kept it answers RESULT_OK at once;
 * without one it says that signing in is not available here, and closing it answers
 * RESULT_CANCELED.
 */
public class AccountHomeActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.assistantshell_sign_in);
        if (SessionInfo.isSignedIn()) {
            setResult(Activity.RESULT_OK);
            finish();
            // Without this return the lines below would overwrite RESULT_OK with RESULT_CANCELED.
            return;
        }
        // Set up front so that leaving by back and leaving by the close button give the same
        // answer.
        setResult(Activity.RESULT_CANCELED);
        findViewById(R.id.assistantshell_close).setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_home;
    }

    @Override
    protected String getPageName() {
        return "account";
    }

    @Override
    protected String getPageId() {
        return "account_home";
    }
}
