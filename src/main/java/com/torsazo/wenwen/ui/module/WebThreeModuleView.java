/*
 * Shows the first three answer items (answer.body indexes 0, 1 and 2) as tabs in one layout. Each
 * tab has a WebView, progress bar, content board, button and underline, kept together in a
 * WebViewHolder. constructLayout fills the three holders, highlights the first tab and starts
 * loading it. Clicking a tab button highlights that tab and loads it if it has not loaded yet. A
 * load blanks the WebView and then hands getHtmlBody to TaskManager. onHtmlBodyCallback shows the
 * built HTML, or loads the raw link if building it failed.
 */
package com.torsazo.wenwen.ui.module;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.html.HtmlParser;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.TaskManager;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.WenwenWebChromeClient;

@SuppressLint("SetJavaScriptEnabled")
public class WebThreeModuleView extends AbstractModuleView {
  private static final String TAG = "WebThreeModuleView";
  private static final String TYPE = "web_three";  // 对应answer_item的type字段
  /**
   * Loaded by onReceivedError in place of the page that failed.
   */
  private static final String ERROR_PAGE =
      "<html><body><h1>error: page not found!</h1></body></html>";

  /**
   * Per-tab state, filled by the init methods and then read by the click listeners, loadWebView,
   * onHtmlBodyCallback and the tab's WebViewClient.
   */
  private class WebViewHolder {
    WebView webView;
    ProgressBar progressBar;
    RelativeLayout board;
    Button button;
    View line;
    AnswerItem answerItem;
    /**
     * The WebView's full user agent after the app postfix is appended; captured in initWebView and
     * passed to HtmlParser.process with answerItem.
     */
    String userAgent;
    /**
     * Set only by onPageFinished for a URL other than about:blank; while false every tab click
     * starts a new fetch, once true clicks only switch tabs.
     */
    boolean isLoaded = false;
  }

  /**
   * Positions accepted by showTabView; any other value matches no case and changes nothing.
   */
  private static final int BAIDU = 0;
  private static final int SO = 1;
  private static final int GOOGLE = 2;

  private WebViewHolder baiduHolder = new WebViewHolder();
  private WebViewHolder soHolder = new WebViewHolder();
  private WebViewHolder googleHolder = new WebViewHolder();

  @Override
  public String getType() {
    return TYPE;
  }

  @Override
  protected void constructLayout(RelativeLayout baseRelativeLayout) {
    // answer.body must hold at least three items because each init reads a fixed index. The
    // holders must be filled before showTabView and the listeners below use their views.
    initBaiduWebViewHolder(baseRelativeLayout);
    initSoWebViewHolder(baseRelativeLayout);
    initGoogleWebViewHolder(baseRelativeLayout);
    // 设置初始显示状态
    showTabView(BAIDU); // 默认第一个标签
    // Only the first tab loads now; the other two load on their first click.
    loadWebView(baiduHolder);

    // 设置事件监听器
    baiduHolder.button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showTabView(BAIDU);
        // 加载网页
        loadWebView(baiduHolder);
      }
    });

    soHolder.button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showTabView(SO);
        // 加载网页
        loadWebView(soHolder);
      }
    });

    googleHolder.button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showTabView(GOOGLE);
        // 加载网页
        loadWebView(googleHolder);
      }
    });
  }

  @Override
  protected int getBaseRelativeLayoutRes() {
    return R.layout.answer_item_webthree;
  }

  @Override
  protected RelativeLayout.LayoutParams getBaseLayoutParams() {
    return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
  }

  /**
   * Named by string in loadWebView's startAsynTask call, which also passes the holder; builds the
   * page from the holder's answer item and user agent and lets any exception propagate.
   */
  public String getHtmlBody(WebViewHolder webViewHolder) throws Exception {
    HtmlParser htmlParser = new HtmlParser();
    String htmlBody = htmlParser.process(webViewHolder.answerItem, webViewHolder.userAgent);
    return htmlBody;
  }

  /**
   * Callback named in loadWebView; request parameter 0 is the holder that was passed to
   * startAsynTask. On SUCCESS the result is loaded as HTML against baseUrl, so relative links
   * resolve against the item's page; on any other status the WebView loads link_url directly.
   */
  public void onHtmlBodyCallback(CallbackResult callbackResult) {
    WebViewHolder webViewHolder = (WebViewHolder) callbackResult.getRequestParameters()[0];
    // The link up to its first '?', e.g. a link ending /page?id=7 gives one ending /page; with no
    // '?' the whole link is kept. The backslashes are needed because split takes a regex and '?'
    // is a quantifier.
    String baseUrl = webViewHolder.answerItem.link_url.split("\\?")[0];
    if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
      webViewHolder.webView.loadDataWithBaseURL(baseUrl, callbackResult.getResult().toString(),
          "text/html", "utf-8", null);
    } else {
      webViewHolder.webView.loadUrl(webViewHolder.answerItem.link_url);
    }
  }

  /**
   * Once a tab has finished a real page this does nothing, so returning to it keeps its content.
   */
  private void loadWebView(WebViewHolder webViewHolder) {
    if (!webViewHolder.isLoaded) {
      // 此句用于刷新webview
      webViewHolder.webView.loadUrl("about:blank");
      Callback callback = new Callback(this, "onHtmlBodyCallback");
      TaskManager.getInstance().startAsynTask("get_html_body", false, callback, this, "getHtmlBody",
          webViewHolder);
    }
  }

  /**
   * 显示对应的标签和状态
   */
  private void showTabView(int position) {
    // Colors are read on every call. The active tab gets main_text, the blue underline and a
    // VISIBLE board; the other two get normal_text, the grey underline and GONE boards.
    int high_light_new_blue = activity.getResources().getColor(R.color.high_light_new_blue);
    int app_grey = activity.getResources().getColor(R.color.app_grey);
    int main_text = activity.getResources().getColor(R.color.main_text);
    int normal_text = activity.getResources().getColor(R.color.normal_text);

    switch (position) {
      case BAIDU:
        baiduHolder.button.setTextColor(main_text); // 文字颜色
        baiduHolder.line.setBackgroundColor(high_light_new_blue); // 激活的标签下划线颜色
        baiduHolder.board.setVisibility(RelativeLayout.VISIBLE); // 显示标签内容

        googleHolder.button.setTextColor(normal_text);
        googleHolder.line.setBackgroundColor(app_grey);
        googleHolder.board.setVisibility(RelativeLayout.GONE); // 隐藏标签内容

        soHolder.button.setTextColor(normal_text);
        soHolder.line.setBackgroundColor(app_grey);
        soHolder.board.setVisibility(RelativeLayout.GONE); // 隐藏标签内容

        break;
      case SO:
        baiduHolder.button.setTextColor(normal_text); // 文字颜色
        baiduHolder.line.setBackgroundColor(app_grey); // 未激活的标签下划线颜色
        baiduHolder.board.setVisibility(RelativeLayout.GONE); // 隐藏标签内容

        googleHolder.button.setTextColor(normal_text);
        googleHolder.line.setBackgroundColor(app_grey);
        googleHolder.board.setVisibility(RelativeLayout.GONE); // 隐藏标签内容

        soHolder.button.setTextColor(main_text);
        soHolder.line.setBackgroundColor(high_light_new_blue);
        soHolder.board.setVisibility(RelativeLayout.VISIBLE); // 显示标签内容
        break;

      case GOOGLE:
        baiduHolder.button.setTextColor(normal_text); // 文字颜色
        baiduHolder.line.setBackgroundColor(app_grey); // 未激活的标签下划线颜色
        baiduHolder.board.setVisibility(RelativeLayout.GONE); // 隐藏标签内容

        googleHolder.button.setTextColor(main_text);
        googleHolder.line.setBackgroundColor(high_light_new_blue);
        googleHolder.board.setVisibility(RelativeLayout.VISIBLE); // 显示标签内容

        soHolder.button.setTextColor(normal_text);
        soHolder.line.setBackgroundColor(app_grey);
        soHolder.board.setVisibility(RelativeLayout.GONE); // 隐藏标签内容
        break;
    }
  }

  /**
   * Binds the first tab's views and answer item 0, then configures its WebView; the next two init
   * methods differ only in view IDs and item index.
   */
  private void initBaiduWebViewHolder(RelativeLayout baseRelativeLayout) {
    baiduHolder.webView = (WebView) baseRelativeLayout.findViewById(R.id.baidu_webview);
    baiduHolder.progressBar =
        (ProgressBar) baseRelativeLayout.findViewById(R.id.baidu_progress_bar);
    baiduHolder.board = (RelativeLayout) baseRelativeLayout.findViewById(R.id.baidu_board);
    baiduHolder.button = (Button) baseRelativeLayout.findViewById(R.id.baidu_button);
    baiduHolder.line = baseRelativeLayout.findViewById(R.id.baidu_line);
    baiduHolder.answerItem = answer.body.get(0);
    baiduHolder.isLoaded = false;
    initWebView(baiduHolder);
  }

  private void initSoWebViewHolder(RelativeLayout baseRelativeLayout) {
    soHolder.webView = (WebView) baseRelativeLayout.findViewById(R.id.so_webview);
    soHolder.progressBar = (ProgressBar) baseRelativeLayout.findViewById(R.id.so_progress_bar);
    soHolder.board = (RelativeLayout) baseRelativeLayout.findViewById(R.id.so_board);
    soHolder.button = (Button) baseRelativeLayout.findViewById(R.id.so_button);
    soHolder.line = baseRelativeLayout.findViewById(R.id.so_line);
    soHolder.answerItem = answer.body.get(1);
    soHolder.isLoaded = false;
    initWebView(soHolder);
  }

  private void initGoogleWebViewHolder(RelativeLayout baseRelativeLayout) {
    googleHolder.webView = (WebView) baseRelativeLayout.findViewById(R.id.google_webview);
    googleHolder.progressBar =
        (ProgressBar) baseRelativeLayout.findViewById(R.id.google_progress_bar);
    googleHolder.board = (RelativeLayout) baseRelativeLayout.findViewById(R.id.google_board);
    googleHolder.button = (Button) baseRelativeLayout.findViewById(R.id.google_button);
    googleHolder.line = baseRelativeLayout.findViewById(R.id.google_line);
    googleHolder.answerItem = answer.body.get(2);
    googleHolder.isLoaded = false;
    initWebView(googleHolder);
  }

  /**
   * Shared setup for each tab's WebView. The user agent is extended before it is stored in
   * userAgent, so HtmlParser receives the same string the WebView reports.
   */
  private void initWebView(final WebViewHolder webviewHolder) {
    webviewHolder.webView.setVerticalScrollBarEnabled(false);
    webviewHolder.webView.setHorizontalScrollBarEnabled(false);
    WebSettings webSettings = webviewHolder.webView.getSettings();
    // Appends DeviceManager's postfix to the default user agent after a space.
    webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + DeviceManager
        .getInstance().getUserAgentPostfix());
    webSettings.setJavaScriptEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setDatabaseEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setAppCacheEnabled(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);

    // 用于请求html内容
    webviewHolder.userAgent = webSettings.getUserAgentString();
    webviewHolder.webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        // Any finished page other than about:blank marks the tab loaded, including the HTML from
        // onHtmlBodyCallback and the error page.
        if (!url.equals("about:blank")) {
          webviewHolder.isLoaded = true;
        }
        super.onPageFinished(view, url);
      }

      /**
       * @Description 在访问的资源发生错误的时候调用，view是wbeview，errorCode是错误代码，description描述的是错误信息
       */
      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        view.loadData(ERROR_PAGE, "text/html", "UTF-8");
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d(TAG, url);
        // tel: links open a call dialog. http and https links open through an ACTION_VIEW intent
        // and are logged. Every other URL returns false so the WebView loads it itself.
        if (url.startsWith("tel:")) { // 呼叫电话
          ViewUtil.showCallDialog(url, activity);
        } else if (url.startsWith("http")) { // 启用第三方浏览器完成浏览
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          Uri content_url = Uri.parse(url);
          intent.setData(content_url);
          // Any exception from startActivity, such as having no app for the URL, is only logged,
          // and the click is still recorded below.
          try {
            activity.startActivity(intent);
          } catch (Exception e) {
            LogUtil.w(TAG, e.getMessage(), e);
          }

          // 记录用户点击url的行为
          LogEvent logEvent = LogEvent.getInstance();
          // The URL is encoded before it goes into the event params with the answer header's
          // msg_id, card_id and card_type.
          String urlEncode = StringUtil.doSafeUrlEncode(url);
          logEvent.setParams(answer.header.msg_id, answer.header.card_id, urlEncode,
              "result", answer.header.card_type, "QA_CLICK_URL", "click");
          TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
        } else { // 其他链接交给WebView自行加载
          return false;
        }
        // True means the WebView does not load the URL itself.
        return true;
      }
    });

    webviewHolder.webView.setFocusable(false);
    // The chrome client gets this tab's own progress bar.
    WenwenWebChromeClient wenwenWebChromeClient =
        new WenwenWebChromeClient(webviewHolder.progressBar, activity);
    webviewHolder.webView.setWebChromeClient(wenwenWebChromeClient);
  }
}
