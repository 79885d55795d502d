/*
 * Shows a full-screen web page for a taxi request, with the URL and trip endpoints taken from the
 * first answer item. constructLayout reads the URL, the from and to text and optional input ids,
 * configures the web view and loads the page. When the URL equals DIDI_URL, it also schedules
 * script URLs that type the endpoints into the page's input fields after fixed delays. Phone links
 * open a call dialog, other links open the app's web screen, and load errors show ERROR_PAGE. Each
 * finished page load reveals a share button that opens ShareDialogActivity with the answer's share
 * data.
 */
package com.torsazo.wenwen.ui.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.WenwenWebChromeClient;
import com.torsazo.wenwen.ui.share.ShareDialogActivity;

/**
 * The lint suppression covers the setJavaScriptEnabled call; the injected javascript: fill URLs
 * only run with JavaScript enabled.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TaxiOneModuleView extends AbstractModuleView {

    private static final String TAG = "TaxiOneModuleView";

    private static final String TYPE = "taxi_one";

    private static final String DIDI_URL = "http://pay.xiaojukeji.com/api/v2/webapp";

    private static final String ERROR_PAGE = "<html><body><h1>error: page not found!</h1></body></html>";

    /**
     * Bound to the main looper, so the delayed fill scripts run on the UI thread, where WebView
     * calls are made.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(final RelativeLayout relativeLayout) {

        final WebView webview = (WebView) relativeLayout.findViewById(R.id.webview);
        ProgressBar progressBar = (ProgressBar) relativeLayout.findViewById(R.id.progress_bar);
        WenwenWebChromeClient wenwenWebChromeClient = new WenwenWebChromeClient(progressBar, activity);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        // With no usable first item, the URL stays empty and there are no endpoints. The input ids
        // stay txt_start and txt_end unless params name others.
        String url = "", from = null, to = null;
        String fromEditTextId = "txt_start";
        String toEditTextId = "txt_end";
        if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
            AnswerItem item = answer.body.get(0);
            if (item != null) {
                url = item.link_url;
                if (CollectionUtil.isNotEmpty(item.params)) {
                    from = item.params.get("from");
                    to = item.params.get("to");
                    // An id is replaced only when its key is present, so a params map holding only
                    // from and to keeps the default ids.
                    if (item.params.containsKey("from_input_id")) {
                        fromEditTextId = item.params.get("from_input_id");
                    }
                    if (item.params.containsKey("to_input_id")) {
                        toEditTextId = item.params.get("to_input_id");
                    }
                }
            }
        }
        LogUtil.d(TAG, "url = " + url + ", from=" + from + ", to=" + to);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setGeolocationEnabled(true);
        // Geolocation data goes under the app's private directory named database, which getDir
        // creates if it is absent.
        webSettings.setGeolocationDatabasePath(activity.getDir("database", Context.MODE_PRIVATE).getPath());
        // -1 is WebSettings.LOAD_DEFAULT.
        webSettings.setCacheMode(-1);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //让android的webview支持手动缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webview.requestFocus();
        // Needs an exact string match; any other URL, including the empty default, is loaded
        // without scripts.
        if (DIDI_URL.equals(url)) {
            // 滴滴: 页面加载后延时填入起点和终点
            webview.loadUrl(url);
            final String toJs = getDiDiToJs(toEditTextId, to);
            final String fromJs = getDiDiFromJs(fromEditTextId, from);
            // Each script is posted only when its endpoint is non-empty. The delays are 1 s for
            // the destination and 4 s for the start, counted from this call and not tied to page
            // load.
            if (StringUtil.isNotEmpty(toJs)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webview.loadUrl(toJs);
                    }
                }, 1000);
            }
            if (StringUtil.isNotEmpty(fromJs)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webview.loadUrl(fromJs);
                    }
                }, 4000);
            }
        } else {
            webview.loadUrl(url);
        }
        webview.setWebChromeClient(wenwenWebChromeClient);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadData(ERROR_PAGE, "text/html", "UTF-8");
            }

            // Returning true keeps the web view from loading any URL itself; a failure to start
            // the web screen is only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(TAG, url);
                if (url.startsWith("tel:")) {
                    ViewUtil.showCallDialog(url, activity);
                } else {
                    //拉起浏览器具体activity
                    Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/normal_web");
                    intent.putExtra("webUrl", url);
                    try {
                        activity.startActivity(intent);
                    }catch (Exception e) {
                        LogUtil.w(TAG, e.getMessage(), e);
                    }
                }
                return true;
            }

            // Runs after each finished load, showing share_layout again and replacing its
            // listener, so repeated calls leave the same state. The click reads
            // answer.body.get(0).action.share, so it needs a first item with an action.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                final View shareLayout = relativeLayout.findViewById(R.id.share_layout);
                shareLayout.setVisibility(View.VISIBLE);
                shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ShareDialogActivity.class);
                        // The share data is serialized to JSON. msgId is sent empty and position
                        // as 0, and IntentUtil then adds the answer itself to the intent.
                        String shareString = JSONUtil.toJSONString(answer.body.get(0).action.share);
                        intent.putExtra("msgId", "");
                        intent.putExtra("position", 0);
                        intent.putExtra("shareContent", shareString);

                        IntentUtil.putIntentExtra(intent, answer);

                        activity.startActivity(intent);
                        //share from web
                        LogManager.getInstance().logEvent(activity, "card_web_one_click_share", "网页分享");
                    }
                });
            }
        });
    }

    /**
     * Returns null when from is empty, so nothing is posted. Example: id txt_start and from A'B
     * give javascript:document.getElementById('txt_start').value='A\'B';void(0).
     */
    private String getDiDiFromJs(String fromEditTextId, String from) {
        String fromJs = null;
        if (StringUtil.isNotEmpty(from)) {
            StringBuilder fromBuffer = new StringBuilder();
            fromBuffer.append("javascript:document.getElementById('").append(escapeJs(fromEditTextId)).append("').value='").append(escapeJs(from)).append("';void(0)");
            fromJs = fromBuffer.toString();
        }
        return fromJs;
    }

    /**
     * Works like getDiDiFromJs for the destination: an empty to returns null, so nothing is
     * posted. With id txt_end and to B, the result is
     * javascript:document.getElementById('txt_end').value='B';void(0).
     */
    private String getDiDiToJs(String toEditTextId, String to) {
        String toJs = null;
        if (StringUtil.isNotEmpty(to)) {
            StringBuilder toBuffer = new StringBuilder();
            toBuffer.append("javascript:document.getElementById('").append(escapeJs(toEditTextId)).append("').value='").append(escapeJs(to)).append("';void(0)");
            toJs = toBuffer.toString();
        }
        return toJs;
    }

    // 转义后可安全放入单引号包围的js字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_item_webone;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        // The web view card fills its parent in both directions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        return layoutParams;
    }

}
