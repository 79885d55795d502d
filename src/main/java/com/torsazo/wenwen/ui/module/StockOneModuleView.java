/*
 * Renders a stock quote card whose text fields and embedded web page come from the first answer
 * item, with its content list read by fixed position. constructLayout copies content entries 0 to
 * 10 into labels, wires the refresh button to resend the original query through HomeActivity, and
 * hands entry 11 to initWebView as the page URL. The web view never follows links in place: phone
 * links go to a call dialog and all others go to the app's web screen. A load error replaces the
 * page with a fixed error document.
 */
package com.torsazo.wenwen.ui.module;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.WenwenWebChromeClient;

import java.util.List;

public class StockOneModuleView extends AbstractModuleView {

    private static final String TYPE = "stock_one";
    private static final String TAG = "StockOneModuleView";

    /**
     * Inline HTML that is shown in place of a page that fails to load.
     */
    private static final String ERROR_PAGE = "<html><body><h1>error: page not found!</h1></body></html>";

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {

        TextView timeTextView = (TextView) relativeLayout.findViewById(R.id.time_textview);
        TextView titleTextView = (TextView) relativeLayout.findViewById(R.id.title_textview);
        TextView currentPriceTextView = (TextView) relativeLayout.findViewById(R.id.current_price_textview);
        TextView subTitleTextView = (TextView) relativeLayout.findViewById(R.id.subtitle_textview);
        TextView subPriceTextView = (TextView) relativeLayout.findViewById(R.id.subprice_textview);
        TextView todayTextView = (TextView) relativeLayout.findViewById(R.id.today_textview);
        TextView yesterdayTextView = (TextView) relativeLayout.findViewById(R.id.yesterday_textview);
        TextView topTextView = (TextView) relativeLayout.findViewById(R.id.top_textview);
        TextView lessTextView = (TextView) relativeLayout.findViewById(R.id.less_textview);
        TextView longTopTextView = (TextView) relativeLayout.findViewById(R.id.longtop_textview);
        TextView longLessTextView = (TextView) relativeLayout.findViewById(R.id.longless_textview);
        Button refreshButton = (Button) relativeLayout.findViewById(R.id.refresh_button);
        TextView webTitleTextView = (TextView) relativeLayout.findViewById(R.id.web_title);

        AnswerItem item = answer.body.get(0);
        // content must hold at least 12 entries, indexes 0 through 11; a shorter list throws
        // IndexOutOfBoundsException while the card is built.
        final List<String> content = item.content;
        timeTextView.setText(content.get(0));
        titleTextView.setText(item.title);
        // Entries 1 to 3 are parsed as HTML so that markup in them is rendered; the other entries
        // are shown as plain text.
        currentPriceTextView.setText(Html.fromHtml(content.get(1)));
        subTitleTextView.setText(Html.fromHtml(content.get(2)));
        subPriceTextView.setText(Html.fromHtml(content.get(3)));
        todayTextView.setText(content.get(4));
        yesterdayTextView.setText(content.get(5));
        topTextView.setText(content.get(6));
        lessTextView.setText(content.get(7));
        longTopTextView.setText(content.get(8));
        longLessTextView.setText(content.get(9));
        // Resends the stored query with an empty second argument, so a new request refreshes the
        // card instead of the views being updated here. The hosting activity must be a
        // HomeActivity, or the cast throws.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) activity)
                        .launchQueryToBe(RequestFactory.createQaRequest(answer.header.query, ""));
            }
        });
        webTitleTextView.setText(content.get(10));

        // Entry 11 is the URL of the embedded page.
        initWebView(relativeLayout, content.get(11));
    }

    /**
     * Configures the card's web view and starts loading linkurl; WenwenWebChromeClient receives
     * the card's progress bar for load progress.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(RelativeLayout relativeLayout, String linkurl) {
        WebView webview = (WebView) relativeLayout.findViewById(R.id.content_webview);
        ProgressBar progressBar = (ProgressBar) relativeLayout.findViewById(R.id.progress_bar);

        WenwenWebChromeClient wenwenWebChromeClient = new WenwenWebChromeClient(progressBar, activity);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.requestFocus();
        webview.loadUrl(linkurl);
        WebSettings webSettings = webview.getSettings();
        // Keeps the platform user agent and appends the device manager's postfix after a single
        // space.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + DeviceManager.getInstance().getUserAgentPostfix());
        webSettings.setJavaScriptEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT, the standard cache policy.
        webSettings.setCacheMode(-1);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //让android的webview支持手动缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webview.setWebChromeClient(wenwenWebChromeClient);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadData(ERROR_PAGE, "text/html", "UTF-8");
            }

            // Returning true for every URL keeps the web view from loading it. Phone links open
            // the call dialog. Any other URL is passed as "webUrl" to the activity resolved from
            // the app's own scheme URI.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(TAG, url);
                if (url.startsWith("tel:")) {
                    ViewUtil.showCallDialog(url, activity);
                } else {
                    //拉起浏览器具体activity
                    Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/normal_web");
                    intent.putExtra("webUrl", url);
                    // startActivity throws if no activity matches the intent; the exception is
                    // only logged, so a tap on the link does nothing further.
                    try {
                        activity.startActivity(intent);
                    }catch (Exception e) {
                        LogUtil.w(TAG, e.getMessage(), e);
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_stockone;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
