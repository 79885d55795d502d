/*
 * Opens a full-screen WebView on the URL passed as the "url" extra. JavaScript and a Chrome client
 * are enabled so that an embedded player can run. start builds the intent, onCreate creates the
 * WebView and loads the URL, and onDestroy destroys the WebView.
 */
package com.torsazo.assistant.community.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Plays a video of another site inside the web page that embeds it. */
public class HTMLVideoActivity extends AppCompatActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, HTMLVideoActivity.class);
        intent.putExtra("url", url);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps links the page navigates to inside this view instead
        // of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // A missing "url" extra leaves the page blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super, while the activity is still being torn down.
        webView.destroy();
        super.onDestroy();
    }
}
