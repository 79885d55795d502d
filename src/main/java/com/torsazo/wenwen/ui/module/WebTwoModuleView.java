/*
 * Shows the first answer item's link in a single full-size WebView with pinch zoom;
 * WenwenWebChromeClient drives its progress bar. constructLayout finds the views, requests
 * link_url and applies the same settings as the three-tab view. Every link clicked inside the page
 * is handled outside this WebView: tel: links open a call dialog, and every other URL goes to the
 * app's internal browser screen.
 */
package com.torsazo.wenwen.ui.module;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.WenwenWebChromeClient;

@SuppressLint("SetJavaScriptEnabled")
public class WebTwoModuleView extends AbstractModuleView {
  private static final String TAG = "WebTwoModuleView";
  private static final String TYPE = "web_two";  // 对应answer_item的type字段
  private static final String ERROR_PAGE =
      "<html><body><h1>error: page not found!</h1></body></html>";

  @Override
  public String getType() {
    return TYPE;
  }

  @Override
  protected void constructLayout(RelativeLayout baseRelativeLayout) {
    WebView webView = (WebView) baseRelativeLayout.findViewById(R.id.webview);
    ProgressBar progressBar = (ProgressBar) baseRelativeLayout.findViewById(R.id.progress_bar);
    WenwenWebChromeClient wenwenWebChromeClient = new WenwenWebChromeClient(progressBar, activity);
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    webView.requestFocus();
    // answer.body must hold at least one item.
    webView.loadUrl(answer.body.get(0).link_url);
    WebSettings webSettings = webView.getSettings();
    // Adds DeviceManager's postfix after a space, as the three-tab view does.
    webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + DeviceManager
        .getInstance().getUserAgentPostfix());
    webSettings.setJavaScriptEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setDatabaseEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setAppCacheEnabled(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setBuiltInZoomControls(true); // 支持双指缩放
    webSettings.setSupportZoom(true);

    webView.setWebChromeClient(wenwenWebChromeClient);
    webView.setWebViewClient(new WebViewClient() {
      /**
       * @Description 在访问的资源发生错误的时候调用，view是wbeview，errorCode是错误代码，description描述的是错误信息
       */
      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The message is built only when debug logging is on.
        if (LogUtil.isDebugModeEnable()) {
          LogUtil.d(TAG, "WebViewClient onReceivedError, errorCode=" + errorCode + ", failingUrl="
              + failingUrl + ", description=" + description);
        }
        // 在页面上加入默认的错误页面。
        view.loadData(ERROR_PAGE, "text/html", "UTF-8"); // 默认错误页面
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d(TAG, url);

        if (url.startsWith("tel:")) { // 呼叫电话
          ViewUtil.showCallDialog(url, activity);
        } else { // 启动内部浏览器完成浏览
          Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/normal_web");
          intent.putExtra("webUrl", url);
          try {
            activity.startActivity(intent);
          } catch (Exception e) {
            LogUtil.w(TAG, e.getMessage(), e);
          }
        }
        // True for every URL, so a link click never navigates this WebView away from its first
        // page.
        return true;
      }
    });
  }

  @Override
  protected int getBaseRelativeLayoutRes() {
    return R.layout.answer_item_webone;
  }

  @Override
  protected RelativeLayout.LayoutParams getBaseLayoutParams() {
    return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
  }
}
