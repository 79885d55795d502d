/*
 * Shows the URL passed in the "webUrl" extra inside a WebView, with back, forward, refresh and
 * close buttons. A WebViewClient records each starting page in pageUrl and keeps the navigation
 * buttons in step with the history. It sends tel: links to a call dialog and replaces failed loads
 * with an inline error page. A JavaScript bridge lets pages whose host matches CurrentServer or
 * SubscriptionServer set reminders or open a train detail screen. Downloads are handed to another
 * app. The lifecycle methods start, sync and stop cookie syncing and report page time to
 * MobclickAgent.
 */
package com.torsazo.wenwen.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.RemindUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.detail.TrainDetailActivity;
import com.umeng.analytics.MobclickAgent;

public class NormalWebActivity extends WenWenActvitity {
	private static final String TAG = "NormalWebActivity";
	
	/**
	 * Loaded in place of any page that fails; the failing URL is not shown.
	 */
	private static final String ERROR_PAGE = "<html><body><h1>error: page not found!</h1></body></html>";
	private ImageButton backImageButton;
	private ImageButton forwardImageButton;
	private ImageButton refreshImageButton;
	private ProgressBar progressBar;
	private WebView webview;
	private WenwenWebChromeClient wenwenWebChromeClient;
	// The page shown now; the native bridge acts only for pages of the app's own servers.
	private volatile String pageUrl;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_normal_web);

		getSupportActionBar().hide();

		webview = (WebView) findViewById(R.id.webview_content);
		// Must be created before any CookieSyncManager.getInstance call in the callbacks and
		// lifecycle methods.
		CookieSyncManager.createInstance(this);

		progressBar = (ProgressBar) findViewById(R.id.webview_content_progress_bar);
		wenwenWebChromeClient = new WenwenWebChromeClient(progressBar, this);

		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		backImageButton = (ImageButton) findViewById(R.id.back_imagebutton);
		forwardImageButton = (ImageButton) findViewById(R.id.forward_imagebutton);
		refreshImageButton = (ImageButton) findViewById(R.id.refresh_imagebutton);
		ImageButton closeImageButton = (ImageButton) findViewById(R.id.close_imagebutton);

		closeImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});

		webview.setLongClickable(false);
		// setVerticalScrollBarEnabled 是控制竖直方向的滚动条的有无
		webview.setVerticalScrollBarEnabled(false);
		// 是控制水平方向的滚动条的有无
		webview.setHorizontalScrollBarEnabled(false);
		webview.requestFocus();

		final WebSettings webSettings = webview.getSettings();
		// Keeps the WebView's default agent string and appends the device postfix.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " "
				+ DeviceManager.getInstance().getUserAgentPostfix());
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// database storage api
		webSettings.setDatabaseEnabled(true);

		// DOM storage API
		webSettings.setDomStorageEnabled(true);

		String dbName = "databases";
		// getDir creates the private directory if it is missing, and its path holds the web
		// database storage.
		String dir = this.getDir(dbName, 0).getPath();
		webSettings.setDatabasePath(dir);
		webSettings.setAppCacheEnabled(true);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webview.setDownloadListener(new WebViewDownLoadListener());
		webview.setWebChromeClient(wenwenWebChromeClient);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(final WebView view, final int errorCode,
					final String description, final String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				//在这里加载失败页面
				view.loadData(ERROR_PAGE, "text/html", "UTF-8");
			}



			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					final String url) {
				boolean handledCallTel = false;

				// tel: links are never loaded and go to the call dialog instead; other URLs fall
				// through to the default, which lets the WebView load them itself.
				if (url.startsWith("tel:")) {
					ViewUtil.showCallDialog(url,
							NormalWebActivity.this);
					handledCallTel = true;
				}
				return handledCallTel ? true : super
						.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
				// Called on start, finish and history update, because each of these can change
				// canGoBack or canGoForward.
				refreshNaviButtonImg();

				CookieSyncManager.getInstance().sync();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(final WebView view, final String url,
					final Bitmap favicon) {
				// Set when each load starts, so the bridge check applies to the page now loading;
				// moving to another host turns the bridge off from then on.
				pageUrl = url;
				refreshNaviButtonImg();

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void doUpdateVisitedHistory(final WebView view,
					final String url, final boolean isReload) {
				refreshNaviButtonImg();

				super.doUpdateVisitedHistory(view, url, isReload);
			}
		});

		webview.addJavascriptInterface(new WenwenJsOnClickHanddler(),
				"WenwenJsOnClickHanddler");

		backImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (webview.canGoBack()) {
					webview.goBack();
				}
			}
		});

		forwardImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (webview.canGoForward()) {
					webview.goForward();
				}
			}
		});

		refreshImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				webview.reload();
			}
		});

		final String url = getIntent().getStringExtra("webUrl");
		showWebview(url);

	}

	/**
	 * Shows the plain icon when that move is possible and the highlight icon otherwise, and
	 * disables the button when it is not.
	 */
	private void refreshNaviButtonImg() {

		if (webview.canGoBack()) {
			backImageButton.setImageResource(R.drawable.back);
		} else {
			backImageButton.setImageResource(R.drawable.back_highlight);
		}
		backImageButton.setEnabled(webview.canGoBack());

		if (webview.canGoForward()) {
			forwardImageButton.setImageResource(R.drawable.forward);
		} else {
			forwardImageButton.setImageResource(R.drawable.forward_highlight);
		}
		forwardImageButton.setEnabled(webview.canGoForward());
	}

	@Override
	public void onBackPressed() {
		// The hardware back key walks the web history first and leaves the screen only when the
		// history is exhausted.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}

	protected void showWebview(final String url) {
		// Cookies are accepted before the first load so the first response can set them.
		CookieManager.getInstance().setAcceptCookie(true);

		webview.loadUrl(url);
	}

	@Override
	public void onResume() {
		LogUtil.e(TAG, "onResume");
        // Cookie syncing runs only while the screen is resumed; onPause syncs once more and then
        // stops it.
        CookieSyncManager.getInstance().startSync();
		super.onResume();
		webview.onResume();
		MobclickAgent.onPageStart(NormalWebActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		LogUtil.e(TAG, "onPause");
		CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().stopSync();
		super.onPause();
		MobclickAgent.onPageEnd(NormalWebActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		webview.onPause();
	}

	@Override
	protected void onDestroy() {
		LogUtil.e(TAG, "onDestroy");
        CookieSyncManager.getInstance().sync();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The menu key is consumed and does nothing here.
		return keyCode == KeyEvent.KEYCODE_MENU ? true : super.onKeyDown(
				keyCode, event);
	}

	private boolean isAppServerPage() {
		String host = Uri.parse(String.valueOf(pageUrl)).getHost();
		return host != null && (host.equals(Uri.parse("http://" + SystemManager.Variable.CurrentServer).getHost())
				|| host.equals(Uri.parse("http://" + SystemManager.Variable.SubscriptionServer).getHost()));
	}

	private class WenwenJsOnClickHanddler {
		@JavascriptInterface
		public void onClickJumpToReminderEdit(final String param, final long time) {
			if (!isAppServerPage()) return;
			// Bridge calls arrive off the main thread, so the reminder is set on the main looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    redirect(param,time);
                }
            });
		}

		public void redirect(final String param, final long time){
		    RemindUtil.setRemind(param, time, NormalWebActivity.this);
		}

		@JavascriptInterface
		public void onClickJumpToTrainDetail(final String answerItemString) {
			if (!isAppServerPage()) return;
			final Intent intent = new Intent();
			intent.setClass(NormalWebActivity.this,TrainDetailActivity.class);
			// The page's string is passed unchanged as the "itemObj" extra.
			intent.putExtra("itemObj", answerItemString);
			startActivity(intent);
		}
	}

	private class WebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(final String url, final String userAgent,
		final String contentDisposition, final String mimetype,
		final long contentLength) {
			// The WebView never saves the file itself; the download URL goes to whichever app
			// handles ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

}
