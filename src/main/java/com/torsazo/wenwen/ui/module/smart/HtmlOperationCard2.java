package com.torsazo.wenwen.ui.module.smart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.DisplayUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LinkUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.module.common.SmartCard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlOperationCard2 extends SmartCard {
    private static final String TAG = "HtmlOperationCard2";
    /**
     * Inline page loaded in place of any page that reports a load error.
     */
    private static final String ERROR_PAGE = "<html><body><h1>error: page not found!</h1></body></html>";

    /**
     * Protected so subclasses share the same view; it stays null when no inflater or layout was
     * available.
     */
    protected WebView webView;
    /**
     * Holds the markup read by initData, whether or not that markup passes the tag check.
     */
    protected String htmlContent;

    public HtmlOperationCard2(Activity activity, Answer answer, SmartCardType type) {
        super(activity, answer, type);
        initView();
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        if (mInflater != null) {
            view = mInflater.inflate(R.layout.smart_html_webview_card, null);
            if (view != null) {
                webView = (WebView) view.findViewById(R.id.html_content_webview);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setLoadWithOverviewMode(true);
                webView.setVerticalScrollBarEnabled(false);
                // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before it
                // goes to the network.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description,
                                                String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // Replaces the failed page with ERROR_PAGE inside the same card.
                        view.loadData(ERROR_PAGE, "text/html", "UTF-8");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true stops the WebView from navigating by itself, so every
                        // link, http or app scheme, is handled by LinkUtil.jumpTo and the card
                        // keeps its snippet.
                        LinkUtil.jumpTo(url, activity);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Assumes answer, a first body item and its params are all non-null; initData calls it only
     * after checking those.
     */
    protected String getHtmlContent() {
        return answer.body.get(0).params.get("html_content");
    }


    protected void initData() {
        LogUtil.d(TAG, "initData");
        if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
            AnswerItem answerItem = answer.body.get(0);
            if (answerItem != null && CollectionUtil.isNotEmpty(answerItem.params)) {
                String title = answerItem.params.get("title");
                // Only this title triggers the display logs. Other cards log no display event
                // here.
                if ("qixi".equals(title)) {
                    LogManager.getInstance().logEvent(activity,
                            "card_chinesevalentine1_show_card",
                            "出现七夕卡片的次数");
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                            answer.body.get(0).id, "home",
                            answer.header.card_type, "0", "display");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                }

                htmlContent = getHtmlContent();

                // Content with no tag at all, such as plain text, is never loaded, so the WebView
                // stays blank.
                if (StringUtil.isNotEmpty(htmlContent) && hasHTMLTag(htmlContent)) {
                    String heightStr = answerItem.params.get("height");
                    String widthStr = answerItem.params.get("width");
                    if (StringUtil.isNotEmpty(heightStr) && StringUtil.isNotEmpty(widthStr)) {
                        // A value that is not numeric throws NumberFormatException, and a width of
                        // "0" makes the division below throw ArithmeticException.
                        int h = Integer.valueOf(heightStr);
                        int w = Integer.valueOf(widthStr);
                        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        // getDimension already returns pixels; that value is doubled and then
                        // passed through dip2px a second time before being taken off the screen
                        // width.
                        int margin = (int) (2 * activity.getResources().getDimension(R.dimen.distance_micro));
                        margin = DisplayUtil.dip2px(activity, margin);
                        width -= margin;
                        // Keeps the h:w ratio over the usable width, multiplying before the
                        // integer division; for example, a usable width of 1050 minus 2×dip2px(7)
                        // = 42 leaves 1008, and h=320, w=640 give 1008*320/640 = 504.
                        int height = (width - DisplayUtil.dip2px(activity, 7f) * 2) * h / w;
                        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    }

                    // A null base URL loads the markup with no origin of its own, so relative
                    // links in the snippet have nothing to resolve against.
                    webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
                    // Page script reaches the bridge as WenwenJsHanddler.jump(target, param).
                    webView.addJavascriptInterface(new WenwenJsHanddler(), "WenwenJsHanddler");
                }
            }
        }
    }

    /**
     * 判断是否含有HTML标签
     */
    protected boolean hasHTMLTag(String content) {
        if (StringUtil.isNotEmpty(content)) {
            // Matches a '<', then one or more characters other than '>', then '>'; for example
            // "a<b>c" matches, while "a < b" and "<>" do not.
            Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    private class WenwenJsHanddler {

        @JavascriptInterface
        public void jump(String target, String param) {
            Log.d(TAG, "jump target:" + target + "param:" + param);

            // target must be non-null, because equals is called on it; targets other than "qixi"
            // and "help" do nothing.
            if (target.equals("qixi")) {
                // param的值为1表示单身用户，为2表示情侣用户
                String query = "";
                // The click event uses "0" for the single link and "1" for the couple link,
                // matching the param values described above.
                if ("1".equals(param)) {
                    LogManager.getInstance().logEvent(activity,
                            "card_chinesevalentine1_click_single",
                            "点击七夕卡片中单身链接的次数");
                    if (answer != null) {
                        LogEvent logEvent = LogEvent.getInstance();
                        logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                                answer.body.get(0).id, "home",
                                answer.header.card_type, "0", "click");
                        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    }
                    query = "出门问问伴你过七夕单身版";

                } else if ("2".equals(param)) {
                    LogManager.getInstance().logEvent(activity,
                            "card_chinesevalentine1_click_couple",
                            "点击七夕卡片中情侣链接的次数");
                    if (answer != null) {
                        LogEvent logEvent = LogEvent.getInstance();
                        logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                                answer.body.get(0).id, "home",
                                answer.header.card_type, "1", "click");
                        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    }
                    query = "出门问问伴你过七夕情侣版";
                }

                // When param is neither "1" nor "2", query stays empty and HomeActivity is still
                // started with an empty question.
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("qaRequest", JSONUtil.toJSONString(RequestFactory.createQaRequest(query, "", "click_text")));
                activity.startActivity(intent);

            } else if (target.equals("help")) {
                if (param.startsWith("torsazo://")) {
                    Intent intent = IntentUtil.createDefault(param);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
