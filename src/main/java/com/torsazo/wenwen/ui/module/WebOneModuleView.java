/*
 * Shows a web page card by loading the link_url of the first answer body item into a WebView.
 * JavaScript, DOM and database storage, geolocation and zoom are enabled, and a progress bar is
 * driven through WenwenWebChromeClient. Links are not followed inside this WebView: tel links open
 * a call dialog, and every other URL is handed to an in-app web screen by intent. A load error
 * replaces the page with a fixed error HTML. Once a page finishes loading, a share bar appears
 * that opens ShareDialogActivity with the item's share option serialized to JSON.
 */
package com.torsazo.wenwen.ui.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.WenwenWebChromeClient;
import com.torsazo.wenwen.ui.share.ShareDialogActivity;

/**
 * 显示web页
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebOneModuleView extends AbstractModuleView {
    private static final String TAG = "WebOneModuleView";

    private static final String TYPE = "web_one";

    /**
     * Inline HTML loaded with loadData whenever a load error is reported.
     */
    private static final String ERROR_PAGE = "<html><body><h1>error: page not found!</h1></body></html>";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(final RelativeLayout relativeLayout) {
        WebView webview = (WebView) relativeLayout.findViewById(R.id.webview);
        ProgressBar progressBar = (ProgressBar) relativeLayout.findViewById(R.id.progress_bar);
        WenwenWebChromeClient wenwenWebChromeClient = new WenwenWebChromeClient(progressBar,
                activity);

        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);

        // Only the first body item is used; its link_url is the page to load.
        String url = answer.body.get(0).link_url;

        LogUtil.d(TAG, "url = " + url);
        WebSettings webSettings = webview.getSettings();
        // dynamic enable JavaScript
        webSettings.setJavaScriptEnabled(true);
        // support open new window automatically by javascript: window.open
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // handle html5 features
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Geolocation data is kept in the app's private "database" directory.
        webSettings.setGeolocationDatabasePath(activity.getDir("database", Context.MODE_PRIVATE)
                .getPath());

        // cache
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // make html html5 ready, especially for websites like wiki.
        // UseWideViewPort = true
        // LoadWithOverviewMode = true
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // enable built-in zoom controls of webview
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        webview.requestFocus();

        webview.loadUrl(url);

        webview.setWebChromeClient(wenwenWebChromeClient);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Details are logged only in debug mode; the page is replaced by the error HTML
                // either way.
                if (LogUtil.isDebugModeEnable())
                    LogUtil.d(TAG, "WebViewClient onReceivedError, errorCode=" + errorCode
                            + ", failingUrl=" + failingUrl + ", description=" + description);
                // webview加载出现异常时强制跳转到自定义的404错误页面
                view.loadData(ERROR_PAGE, "text/html", "UTF-8");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps this WebView from navigating. tel: URLs go to
                // a call dialog, and all others are started as the app's normal_web intent with
                // the URL under "webUrl".
                if (url.startsWith(WebView.SCHEME_TEL)) {
                    ViewUtil.showCallDialog(url, activity);
                } else {
                    Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/normal_web");
                    intent.putExtra("webUrl", url);
                    // If starting the intent throws, for example because no activity handles it,
                    // the exception is logged and the link tap is dropped.
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage(), e);
                    }
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The share bar becomes visible only after a page has loaded, and each finished
                // load sets its click listener again, replacing the previous one.
                View shareLayout = relativeLayout.findViewById(R.id.share_layout);
                shareLayout.setVisibility(View.VISIBLE);
                shareLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ShareDialogActivity.class);
                        // The extras carry the first item's share option as JSON, an empty message
                        // id and position 0, plus the answer itself added through IntentUtil.
                        String shareOption = JSONUtil.toJSONString(answer.body.get(0).action.share);
                        intent.putExtra("msgId", "");
                        intent.putExtra("position", 0);
                        intent.putExtra("shareContent", shareOption);
                        IntentUtil.putIntentExtra(intent, answer);
                        activity.startActivity(intent);
                        LogManager.getInstance().logEvent(activity, "card_web_one_click_share",
                                "网页分享");
                    }
                });
            }

        });
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_item_webone;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        // Unlike the other cards here, which wrap their height, this card fills its parent in both
        // directions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        return layoutParams;
    }

}
