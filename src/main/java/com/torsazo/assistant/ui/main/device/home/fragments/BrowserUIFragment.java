/*
 * Hosts a WebView that loads one URL from the fragment arguments, rewriting one exact URL to carry
 * the account token, and lets scripts on pages from TRUSTED_HOSTS log in, log out and pay through
 * the TorsazoJSBridge object. onCreate reads the arguments and registers a local receiver for
 * login and logout. onViewCreated builds the view and loads the target, and onDestroyView and
 * onDestroy blank it and tear it down. Cookies holding the token and device id are written at
 * setup and again on each login or logout broadcast, after which the page reloads. The bridge runs
 * off the UI thread and reads pageUrl, which the view client writes as each page starts.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.share.ShareContent;
import com.torsazo.assistant.ui.browser.BrowserFragment;
import com.torsazo.assistant.ui.main.device.home.BrowserUIActivity;
import com.torsazo.baiding.R;
import com.torsazo.companion.AppInitializer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import mms.AliPay;
import mms.DefaultUrlHandler;
import mms.DeviceUtils;
import mms.AccountSession;
import mms.UrlHandler;
import mms.BaseFragment;
import mms.LogBuilder;
import mms.Logger;
import mms.PayListener;
import mms.SessionInfo;
import mms.VoiceQueryListener;

public class BrowserUIFragment extends BaseFragment {

    private static final String TAG = "BrowserUIFragment";
    /**
     * Local broadcast actions. localLogout sends ACTION_LOGOUT itself, and loginReceiver listens
     * for both.
     */
    private static final String ACTION_LOGIN = "action.LOGIN";
    private static final String ACTION_LOGOUT = "action.LOGOUT";
    /**
     * The hosts whose pages may pay, log in and log out through the page bridge: the app's own,
     * which syncCookies gives the token to, and those of the pages the device screens open here.
     */
    private static final String[] TRUSTED_HOSTS = {".shopsite.example", ".voicecorp.example",
            ".watchbrand.example", ".assistantcorp.example", ".discovery.example",
            ".discovery.vendor.example", ".bbs.example", ".bbs.vendor.example"};

    @BindView(R.id.container)
    FrameLayout mContainer;

    @BindView(R.id.progress)
    ProgressBar mProgressBar;

    /**
     * What onViewCreated loads: the url argument after resolveUrl, so it differs from url only for
     * the one address resolveUrl rewrites.
     */
    private String targetUrl;
    /**
     * The raw url argument; loginReceiver reloads the page only when it is non-empty.
     */
    private String url;
    private boolean showMenu;
    private boolean showWebTitle;
    /**
     * Read only in onCreate, where it is handed to DefaultUrlHandler, so a callback set after
     * onCreate is not passed on to the handler.
     */
    private VoiceQueryListener callback;
    /**
     * Gets the first say on every navigation through UrlClient.
     */
    private UrlHandler urlHandler;
    /** The page the web view last started to load; the bridge reads it on its own thread. */
    private volatile String pageUrl;

    /**
     * Built in code by initWebView rather than bound from the layout, and nulled in onDestroy;
     * canGoBack and goBack check for null for that reason.
     */
    WebView webView;
    ActionBar actionBar;

    /**
     * Rewrites the token cookies on login or logout. A logout through localLogout reaches this
     * same receiver, so the page reloads with whatever token AccountSession then returns.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_LOGIN.equals(action) || ACTION_LOGOUT.equals(action)) {
                syncCookies();
                // reload requests the current page again so it carries the new cookies.
                if (!TextUtils.isEmpty(url)) {
                    webView.reload();
                }
            }
        }
    };

    /**
     * Packs the arguments under the keys onCreate reads back; show_menu and show_web_title fall
     * back to false there when absent.
     */
    public static BrowserUIFragment newInstance(String newUrl, boolean showTitle, boolean hasMenu, Bundle params) {
        BrowserUIFragment browserUIFragment = new BrowserUIFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", newUrl);
        bundle.putBundle("params", params);
        bundle.putBoolean("show_menu", hasMenu);
        bundle.putBoolean("show_web_title", showTitle);
        browserUIFragment.setArguments(bundle);
        return browserUIFragment;
    }

    public void setCallback(VoiceQueryListener callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_browser;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url and targetUrl stay null and both flags stay false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            targetUrl = resolveUrl(url);
            showMenu = bundle.getBoolean("show_menu", false);
            showWebTitle = bundle.getBoolean("show_web_title", false);
        }
        // Only when this is true does onCreateOptionsMenu add the single item that finishes the
        // activity.
        setHasOptionsMenu(showMenu);
        urlHandler = new DefaultUrlHandler(getActivity());
        ((DefaultUrlHandler) urlHandler).setCallback(callback);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment, across view rebuilds.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, filter);

        // Other host activities keep their own back handling.
        if (getActivity() instanceof BrowserUIActivity) {
            ((BrowserUIActivity) getActivity()).setPressListener(this::handleBack);
        }
    }

    /**
     * Walks the web view's history first and finishes the activity only once there is nothing left
     * to go back to.
     */
    private void handleBack() {
        if (canGoBack()) {
            goBack();
        } else {
            getActivity().finish();
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.single_text, menu);
        // The menu's one item is retitled with the completed string; selecting it finishes the
        // activity.
        menu.findItem(R.id.action).setTitle(R.string.completed);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action) {
            getActivity().finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        LogBuilder.forTag(TAG).info("onDestroy");
        if (webView != null) {
            // Blanks the page, takes the view out of its parent and only then destroys it, since a
            // WebView must be detached from its window before destroy. Nulling the field makes
            // later canGoBack and goBack calls do nothing.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initWebView must run first; it creates the web view that loadUrl uses.
        initWebView();
        webView.loadUrl(targetUrl);
    }

    @Override
    public void onDestroyView() {
        // Loads a blank page so the current page stops running when the view is torn down; the
        // WebView itself is destroyed in onDestroy.
        webView.loadUrl("about:blank");
        super.onDestroyView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Each call builds a fresh WebView and adds it to the bound container.
        actionBar = getSupportActionBar();
        webView = new WebView(getActivity());
        mContainer.addView(webView);
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        // Script must be on for pages to reach JsBridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content; the setter exists only
            // from Lollipop on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new UrlClient());
        webView.setWebChromeClient(new ChromeClient());
        // Page scripts reach JsBridge as window.TorsazoJSBridge.
        webView.addJavascriptInterface(new JsBridge(), "TorsazoJSBridge");
        webView.setDownloadListener(this::onDownloadStart);
        // Writes the cookies before onViewCreated's first load, so that request already carries
        // them.
        syncCookies();
    }

    /**
     * Hands the download URL to whatever activity can view it. If none resolves, or the fragment
     * has no activity, the download is dropped.
     */
    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Only the one exact store URL is rewritten. With a token it becomes a passport URL carrying
     * the token and an encoded redirect_url, and either way wwid is appended. Any other URL, null
     * included, comes back unchanged.
     */
    private String resolveUrl(String url) {
        if ("https://store.watchbrand.example/?utm_source=vpa&utm_medium=android&vpa_version=android_80703517".equals(url)) {
            String token = AccountSession.getToken();
            if (!TextUtils.isEmpty(token)) {
                url = "https://passport.watchbrand.example/pages/yhsd_page?from=yhsd&token=" +
                        token + "&redirect_url=https%3A%2F%2Fstore.watchbrand.example%2F";
            }
            url = appendWwid(url);
        }
        return url;
    }

    /**
     * Example with wwid W: a URL with a query gains &wwid=W, and one without gains ?wwid=W. An
     * empty url or wwid leaves it as is. The passport URL built in resolveUrl already has a query,
     * so it gets &wwid=W.
     */
    private String appendWwid(String url) {
        String wwid = AccountSession.getWwid();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(wwid)) {
            if (url.contains("?")) {
                url += ("&wwid=" + wwid);
            } else {
                url += ("?wwid=" + wwid);
            }
        }
        return url;
    }

    /**
     * Sets ww_token and device_id for the first four of TRUSTED_HOSTS; the other four get no
     * cookies here.
     */
    private void syncCookies() {
        String token = AccountSession.getToken();
        // A null token becomes empty, giving ww_token= rather than ww_token=null.
        if (token == null) {
            token = "";
        }
        // createInstance must precede the getInstance call below, which otherwise throws.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().setCookie(".shopsite.example", "ww_token=" + token);
        CookieManager.getInstance().setCookie(".shopsite.example", "device_id=" + DeviceUtils.getDeviceId(getActivity()));
        CookieManager.getInstance().setCookie(".voicecorp.example", "ww_token=" + token);
        CookieManager.getInstance().setCookie(".voicecorp.example", "device_id=" + DeviceUtils.getDeviceId(getActivity()));
        CookieManager.getInstance().setCookie(".watchbrand.example", "ww_token=" + token);
        CookieManager.getInstance().setCookie(".watchbrand.example", "device_id=" + DeviceUtils.getDeviceId(getActivity()));
        CookieManager.getInstance().setCookie(".assistantcorp.example", "ww_token=" + token);
        CookieManager.getInstance().setCookie(".assistantcorp.example", "device_id=" + DeviceUtils.getDeviceId(getActivity()));
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Checks pageUrl, the last page that started loading, rather than webView.getUrl, which may
     * only be called on the UI thread while the bridge runs off it.
     */
    private boolean isTrustedPage() {
        return BrowserFragment.isOnHosts(pageUrl, TRUSTED_HOSTS);
    }

    /**
     * Methods run on the WebView's bridge thread, not the UI thread; the login, logout and pay
     * methods act only when isTrustedPage holds.
     */
    final class JsBridge {

        private JsBridge() {
        }

        @JavascriptInterface
        public void localLogin() {
            // Opens the login screen only while no token is held, so a repeated call after login
            // does nothing.
            if (isTrustedPage() && TextUtils.isEmpty(AccountSession.getToken())) {
                Intent intent = new Intent(getActivity(), AccountHomeActivity.class);
                intent.putExtra("key_type", "key_login");
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void localLogout() {
            // The broadcast reaches loginReceiver, which rewrites the cookies and reloads the
            // page.
            if (isTrustedPage() && !TextUtils.isEmpty(AccountSession.getToken())) {
                SessionInfo.logout();
                Intent intent = new Intent(ACTION_LOGOUT);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }

        @JavascriptInterface
        public void authSuccess() {
            // Marks the host activity RESULT_OK and closes it, so a caller that started it for a
            // result sees the bind succeed.
            Toast.makeText(getActivity(), R.string.toast_bind_succ, Toast.LENGTH_SHORT).show();
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }

        @JavascriptInterface
        public void invokeWxPay(String jsonString) {
            if (!isTrustedPage()) {
                return;
            }
            // fastjson maps the JSON fields onto PayReq by name. The app id from AppInitializer is
            // used both to create and to register the API before the request is sent.
            PayReq req = JSONObject.parseObject(jsonString, PayReq.class);
            final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(),
                    AppInitializer.getInstance(getActivity()).getWxAppId());
            api.registerApp(AppInitializer.getInstance(getActivity()).getWxAppId());
            api.sendReq(req);
        }

        @JavascriptInterface
        public void invokeAliPay(String orderInfo) {
            if (!isTrustedPage()) {
                return;
            }
            // The listener only logs the outcome; nothing is reported back to the page.
            new AliPay(getActivity(), new PayListener() {
                @Override
                public void paySuccess() {
                    Logger.debug(TAG, "paySuccess");
                }

                @Override
                public void payFailure() {
                    Logger.debug(TAG, "payFailure: ");
                }

                @Override
                public void payCancel() {
                    Logger.debug(TAG, "payCancel: ");
                }

                @Override
                public void choosePayWayResult(int payWay) {

                }
            }).pay(1, orderInfo);
        }

        @JavascriptInterface
        public void invokeShare(final String title, final String desc, final String bitmapUrl) {
            Logger.debug(TAG, "invokeShare");
            // Moves to the UI thread because webView.getUrl must be called there. The shared URL
            // is the page shown when the runnable runs, and the ShareContent goes out as a global
            // broadcast rather than a local one.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareContent content = new ShareContent();
                    content.setTitle(title);
                    content.setDesc(desc);
                    content.setURL(webView.getUrl());
                    content.setBitmapUrl(bitmapUrl);
                    Intent intent = new Intent("com.torsazo.baiding.action.WX_SHARE");
                    intent.putExtra("wx_share", content);
                    getActivity().sendBroadcast(intent);
                    Logger.debug(TAG, "send broadcast");
                }
            });
        }
    }

    /**
     * Lets urlHandler claim a URL first; anything it declines falls to ViewClient's scheme rules.
     */
    class UrlClient extends ViewClient {
        private UrlClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug(TAG, "override url loading: " + url);
            if (urlHandler.handleUrl(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Records each starting page in pageUrl for the bridge checks and sends non-web schemes out of
     * the view.
     */
    class ViewClient extends WebViewClient {
        private ViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https stay in the web view; any other scheme is handed to an ACTION_VIEW
            // activity.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            // A detached fragment cannot start activities, so the web view is left to handle the
            // URL itself.
            if (isDetached()) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogBuilder.forTag(TAG).error(e, "Can not find activity to handle this uri.");
            }
            // Returns true even when no activity was found, so the web view never tries to load
            // the custom scheme.
            return true;
        }
    }

    class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        /**
         * The bar shows while progress is below 100 and hides at 100; the null check covers a bar
         * that is not bound.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.postInvalidate();
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Activity activity = getActivity();
            if (isDetached()) {
                return;
            }
            // The page title replaces the activity title only in BrowserUIActivity, and only when
            // show_web_title was set.
            if (activity instanceof BrowserUIActivity && showWebTitle) {
                activity.setTitle(title);
            }
        }
    }
}
