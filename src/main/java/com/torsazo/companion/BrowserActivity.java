/*
 * Opens a web page from the "url" extra in a WebView that fills the screen. With "can_goback", the
 * back key first steps back through the page history, and otherwise it closes the screen.
 * startActivityForAppstore builds the intent for the app store page.
 */
package com.torsazo.companion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mms.CompanionBaseActivity;

/**
 * Shows a web page of the watch companion: the "url" extra, titled by "key_title". With
 * "can_goback" the back key first goes back in the page's history.
 */
public class BrowserActivity extends CompanionBaseActivity {
    static final String APPSTORE_URL = "https://appstore.companyhome.example/";

    private WebView webView;
    private boolean canGoBack;

    public static void startActivityForAppstore(Context context) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", APPSTORE_URL);
        intent.putExtra("can_goback", true);
        intent.putExtra("key_title", context.getString(R.string.ticpodcompanion_appstore));
        // Starting an activity from a context that is not an Activity needs a new task, or the
        // platform refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // Without an address the screen closes before the WebView exists, which is why
        // onBackPressed and onDestroy check webView for null.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra("key_title");
        if (title != null) {
            setTitle(title);
        }
        // Defaults to false, so the back key closes the screen unless the opener asked otherwise.
        canGoBack = getIntent().getBooleanExtra("can_goback", false);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (canGoBack && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroying the WebView before super.onDestroy releases its resources together with
            // the screen.
            webView.destroy();
        }
        super.onDestroy();
    }
}
