/*
 * Hosts a web page inside a fragment and lets that page talk to the app. onViewCreated calls
 * refreshView, which calls initWebView to build a new web view with its clients, JavaScript bridge
 * and account cookies, then loads finalUrl with extraHeaders. finalUrl is the argument URL after
 * appendLoginToken. The view client stores each started page URL in pageUrl, and the bridge checks
 * it against TRUSTED_HOSTS before paying, logging in or logging out. Login and logout broadcasts
 * rewrite the cookies and reload the page. A file input opens a camera-or-gallery sheet, and its
 * result or cancellation is handed back to the pending upload callback.
 */
package com.torsazo.assistant.ui.browser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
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
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.share.ShareContent;
import com.torsazo.baiding.R;
import com.torsazo.companion.AppInitializer;
import com.torsazo.companion.utils.TicwearFileProvider;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

import mms.ActionSheetDialog;
import mms.AccountSession;
import mms.ActivityUtils;
import mms.BaseFragment;
import mms.BrowserWebView;
import mms.BusLineValidator;
import mms.DeviceUtils;
import mms.LogBuilder;
import mms.Logger;
import mms.NetworkUtils;
import mms.SessionInfo;
import mms.UrlRouter;

/**
 * Needs a BaseFragment host whose layout, given by getLayoutId, holds the bound views.
 * BrowserActivity gets extra handling for back presses, titles and URL notices.
 */
public class BrowserFragment extends BaseFragment {
    private static final String TAG = "BrowserFragment";

    /**
     * Keys of the arguments bundle. newInstance writes all of them except ARG_CALL_ACTIVITY, and
     * onCreate reads them back.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CANGOBACK = "can_goback";
    private static final String ARG_AUTO_PLAY_MUSIC = "auto_play_music";
    private static final String ARG_SHOW_MENU = "show_menu";
    /**
     * Read in onCreate, but neither newInstance puts it, so it is false unless a caller adds it to
     * the bundle itself.
     */
    private static final String ARG_CALL_ACTIVITY = "call_activity";

    /**
     * Request codes that onActivityResult switches on. Any other request code just reloads the
     * page.
     */
    private static final int SELECT_PHOTO_REQUEST = 102;
    private static final int TAKE_PHOTO_REQUEST = 101;
    private static final int REQUEST_LOCAL_LOGIN = 1000;

    /**
     * The hosts whose pages may pay, log in and log out through the page bridge: the app's own,
     * which {@link #setCookies} gives the token to, the shops the app opens and the QQ Music VIP
     * pay page.
     */
    private static final String[] TRUSTED_HOSTS = {".shop-vendor.example", ".assistant-portal.example",
            ".watch-vendor.example", ".voice-company.example", ".mall.example", ".store.shop.example",
            ".store.example", ".podshop.example", ".y.qq.com"};

    @BindView(R.id.container) FrameLayout mContainer;
    @BindView(R.id.progress) ProgressBar mProgressBar;
    @BindView(R.id.layout_network_error) View mErrorLayout;
    @BindView(R.id.layout_web) View mWebLayout;
    @BindView(R.id.reload) Button mReloadBtn;

    /**
     * Replaced with a new instance on every refreshView, and null until the view is first created.
     */
    WebView webView;
    ActionBar actionBar;
    private String url;
    /**
     * The URL that refreshView loads: url after appendLoginToken, which changes only one store
     * address.
     */
    private String finalUrl;
    private String title;
    private boolean showMenu;
    private boolean canGoBack;
    private boolean autoPlayMusic;
    private boolean callActivity;
    /**
     * Pending answers to a page's file input. Each must get exactly one value, so every path that
     * answers sets both back to null.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackLollipop;
    /**
     * Set by openCamera and read when the TAKE_PHOTO_REQUEST result arrives.
     */
    private String cameraImagePath;

    private PageFinishedListener listener;

    /**
     * Sent with each loadUrl in refreshView and loadPage. From onCreate on, it holds a single "UA"
     * header.
     */
    private HashMap<String, String> extraHeaders = new HashMap<>();

    /**
     * Set by invokeShareWithLink. When it is empty, shareDoneReceiver loads its fixed share page
     * instead.
     */
    private String shareUrl;

    /**
     * While true, shareDoneReceiver ignores done-share broadcasts.
     */
    private boolean shareInProgress = false;

    /**
     * Set by both share bridge methods and cleared after the one reload that shareDoneReceiver
     * performs.
     */
    private boolean pendingShareReload;

    /** The page the web view last started to load; the bridge reads it on its own thread. */
    private volatile String pageUrl;

    /**
     * All three flags start false, so back always finishes the activity, no audio autoplays and no
     * menu is shown.
     */
    public static BrowserFragment newInstance(@NonNull String url, @NonNull String title) {
        return newInstance(url, title, false, false, false);
    }

    public static BrowserFragment newInstance(@NonNull String url, @NonNull String title, boolean canGoBack, boolean autoPlayMusic, boolean showMenu) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        bundle.putString(ARG_TITLE, title);
        bundle.putBoolean(ARG_CANGOBACK, canGoBack);
        bundle.putBoolean(ARG_AUTO_PLAY_MUSIC, autoPlayMusic);
        bundle.putBoolean(ARG_SHOW_MENU, showMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setShareInProgress(boolean shareInProgress) {
        this.shareInProgress = shareInProgress;
    }

    /**
     * Needs the view to exist, because webView is null before initWebView. This call loads url as
     * given, and stores finalUrl for the next refreshView, for example from the reload button.
     */
    public void loadPage(@NonNull String url) {
        BusLineValidator.validate(url);
        this.url = url;
        finalUrl = appendLoginToken(this.url);
        webView.loadUrl(url, extraHeaders);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(ARG_URL);
            finalUrl = appendLoginToken(url);
            title = bundle.getString(ARG_TITLE);
            canGoBack = bundle.getBoolean(ARG_CANGOBACK, false);
            autoPlayMusic = bundle.getBoolean(ARG_AUTO_PLAY_MUSIC, false);
            showMenu = bundle.getBoolean(ARG_SHOW_MENU, false);
            callActivity = bundle.getBoolean(ARG_CALL_ACTIVITY, false);
        }
        // The options menu exists only when ARG_SHOW_MENU was true.
        setHasOptionsMenu(showMenu);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.LOGIN");
        filter.addAction("action.LOGOUT");
        // A local broadcast, so only senders inside this process reach loginReceiver. localLogout
        // is one of them.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, filter);

        IntentFilter filter1 = new IntentFilter("com.torsazo.baiding.action.DONE_SHARE");
        // Registered on the activity as an ordinary broadcast, unlike the local login receiver.
        getActivity().registerReceiver(shareDoneReceiver, filter1);

        // Routes BrowserActivity's back key through goBackOrFinish.
        if (getActivity() instanceof BrowserActivity) {
            ((BrowserActivity) getActivity()).setOnBackListener(() -> goBackOrFinish());
        }

        extraHeaders.put("UA", "com.torsazo.baiding");
    }

    /**
     * Both conditions must hold. If the canGoBack argument was false, back finishes the activity
     * even when the page has history.
     */
    public void goBackOrFinish() {
        if (canGoBack() && canGoBack) {
            goBack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu has a single item titled with R.string.completed. onOptionsItemSelected
        // finishes the activity when it is pressed.
        inflater.inflate(R.menu.single_text, menu);
        menu.findItem(R.id.action).setTitle(R.string.completed);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action) {
            getActivity().finish();
        } else if (item.getItemId() == android.R.id.home){
            goBackOrFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (TAKE_PHOTO_REQUEST == requestCode) {
            // Nothing is waiting, for example because cancelUpload already answered the upload.
            if (uploadCallback == null && uploadCallbackLollipop == null) {
                return;
            }
            Uri result = null;

            // result stays null when the camera was cancelled or wrote no file, and null tells the
            // page that no file was chosen.
            if (Activity.RESULT_OK == resultCode) {

                File image = new File(cameraImagePath);
                if (image.exists()) {
                    Uri imageUri = getFileUri(getActivity(), image);
                    result = imageUri;
                }
            }
            // Only one callback is answered, the older single-Uri one first. The newer one takes
            // an array, or null.
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
            } else if (uploadCallbackLollipop != null) {
                Uri[] results = null;
                if (result != null) {
                    results = new Uri[]{result};
                }
                uploadCallbackLollipop.onReceiveValue(results);
            }

            // Cleared so that the next file input starts a fresh request.
            uploadCallback = null;
            uploadCallbackLollipop = null;
        } else if (SELECT_PHOTO_REQUEST == requestCode) {
            if (uploadCallback == null && uploadCallbackLollipop == null) {
                return;
            }
            Uri result = null;

            // For ACTION_GET_CONTENT, the picked image comes back as the intent's data Uri.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
            } else if (uploadCallbackLollipop != null) {
                Uri[] results = null;
                if (result != null) {
                    results = new Uri[]{result};
                }
                uploadCallbackLollipop.onReceiveValue(results);
            }

            uploadCallback = null;
            uploadCallbackLollipop = null;
        } else if (requestCode == REQUEST_LOCAL_LOGIN) {
            // The token is applied only when login succeeded and the activity is still alive.
            // Otherwise nothing changes.
            if (resultCode == Activity.RESULT_OK
                    && data != null
                    && getActivity() != null
                    && !ActivityUtils.isActivityDestroyed(getActivity())) {
                String token = data.getStringExtra("token");
                setCookies(token);
                // Reloads so the page receives the new ww_token cookie, but only when a URL was
                // ever set.
                if (!TextUtils.isEmpty(url)) {
                    webView.reload();
                }
            }
        } else {
            webView.reload();
        }
    }

    /**
     * Below Android M, permissions are granted at install time, so this returns true there.
     */
    private boolean checkPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ActivityCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Writes to DCIM/browser-photos/<current millis>.jpg, creating the folder if needed. The path
     * is kept in cameraImagePath so onActivityResult can check that the file exists.
     */
    private void openCamera() {
        File dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cacheFile = new File(dcimPath.getAbsolutePath() + File.separator + "browser-photos");
        cacheFile.mkdirs();
        long current = System.currentTimeMillis();
        cameraImagePath = cacheFile.getAbsolutePath() + File.separator + current + ".jpg";
        File cache = new File(cameraImagePath);
        Uri cacheUri = getFileUri(getActivity(), cache);
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app open the content Uri that getFileUri returns on N and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, cacheUri);
        startActivityForResult(takeIntent, TAKE_PHOTO_REQUEST);
    }

    private Uri getFileUri(@NonNull Context context, @NonNull File file) {
        Uri cacheUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cacheUri = FileProvider.getUriForFile(context, TicwearFileProvider.getAuthority(getActivity()), file);
        } else {
            cacheUri = Uri.fromFile(file);
        }
        return cacheUri;
    }

    public boolean canGoBack() {
        // Returns false before the view exists or after it is released.
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        LogBuilder.tag(TAG).debug("onDestroy");
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        getActivity().unregisterReceiver(shareDoneReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
        // The reload button rebuilds the web view, which drops its back history, and loads
        // finalUrl again.
        mReloadBtn.setOnClickListener(v -> onReloadClick(v));
    }

    private void onReloadClick(View v) {
        refreshView();
    }

    /**
     * The network check only chooses which layout is visible. The web view is rebuilt and finalUrl
     * is loaded even when offline, so pressing reload later retries.
     */
    private void refreshView() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mWebLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setVisibility(View.GONE);
        } else {
            mWebLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setBackgroundColor(Color.WHITE);
        }
        initWebView();
        webView.loadUrl(finalUrl, extraHeaders);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loading a blank page first stops the old page, including any audio, before the view is
        // destroyed.
        webView.loadUrl("about:blank");
        releaseWebView();
    }

    /**
     * Detaches the view from its container before destroy. A web view with no parent is left
     * untouched.
     */
    private void releaseWebView() {
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_browser;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        actionBar = getSupportActionBar();
        releaseWebView();
        webView = new BrowserWebView(getActivity());
        mContainer.addView(webView);
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        {
            WebSettings ws = webView.getSettings();
            // Needed by the bridge and by the javascript: URLs that playAudio, pauseAudio and
            // clearPlayPosition load.
            ws.setJavaScriptEnabled(true);
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
            ws.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets https pages load some http content, for example images.
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        // The stats SDK binds its JS interface and installs the given client on the web view.
        final ViewClient viewClient = new ViewClient();
        // setWebViewClient is not called here, so ViewClient, and with it pageUrl tracking and URL
        // routing, reaches the web view only through this call.
        StatService.bindJSInterface(getActivity(), webView, viewClient);
        webView.setWebChromeClient(new ChromeClient());
        // Pages call these methods as TorsazoJSBridge. The web view runs them on a background
        // thread, which is why pageUrl is volatile and the share methods post to the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "TorsazoJSBridge");
        // A download is handed to whatever app views the URL, and nothing happens if no app can.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        refreshCookies();
    }

    /**
     * Only this exact store address is rewritten; other URLs are returned unchanged. With token
     * "abc", it becomes the passport page with token=abc and redirect_url set to the URL-encoded
     * store address. appendWwid then adds "&wwid=…" because the result contains '?'. With no
     * token, the store address itself gets wwid added.
     */
    private String appendLoginToken(String url) {
        if ("https://store.watch-vendor.example/?utm_source=vpa&utm_medium=android&vpa_version=android_80703517".equals(url)) {
            String token = AccountSession.getToken();
            if (!TextUtils.isEmpty(token)) {
                try {
                    url = "https://passport.watch-vendor.example/pages/yhsd_page?from=yhsd&token=" + token + "&redirect_url="
                            + URLEncoder.encode("https://store.watch-vendor.example/?utm_source=vpa&utm_medium=android&vpa_version=android_80703517", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    url = "https://passport.watch-vendor.example/pages/yhsd_page?from=yhsd&token=" + token
                            + "&redirect_url=https://store.watch-vendor.example/?utm_source=vpa&utm_medium=android&vpa_version=android_80703517";
                }
            }
            url = appendWwid(url);
        }
        return url;
    }

    private void refreshCookies() {
        String token = AccountSession.getToken();
        setCookies(token);
    }

    /**
     * A null token becomes empty, so after logout each domain gets "ww_token=" with no value.
     * CookieSyncManager.getInstance throws unless createInstance ran first. sync pushes the
     * cookies to storage on older Android versions.
     */
    private void setCookies(String token) {
        if (token == null){
            token = "";
        }
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().setCookie(".shop-vendor.example", "ww_token=" + token);
        CookieManager.getInstance().setCookie(".shop-vendor.example", "device_id=" + DeviceUtils.getDeviceId(getActivity()));

        CookieManager.getInstance().setCookie(".assistant-portal.example", "ww_token=" + token);
        CookieManager.getInstance().setCookie(".assistant-portal.example", "device_id=" + DeviceUtils.getDeviceId(getActivity()));

        CookieManager.getInstance().setCookie(".watch-vendor.example", "ww_token=" + token);
        CookieManager.getInstance().setCookie(".watch-vendor.example", "device_id=" + DeviceUtils.getDeviceId(getActivity()));

        CookieManager.getInstance().setCookie(".voice-company.example", "ww_token=" + token);
        CookieManager.getInstance().setCookie(".voice-company.example", "device_id=" + DeviceUtils.getDeviceId(getActivity()));

        CookieSyncManager.getInstance().sync();
    }

    /**
     * Checks the last page that started loading, not the frame that made the call. It is false
     * before any page starts, because pageUrl is still null.
     */
    private boolean isTrustedPage() {
        return isOnHosts(pageUrl, TRUSTED_HOSTS);
    }

    /** Whether url's host is one of hosts (each written ".host") or below one. */
    public static boolean isOnHosts(String url, String[] hosts) {
        // A URL with no host, such as about:blank, or a null URL matches nothing.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String trusted : hosts) {
            // The leading dot makes whole labels match. "shop.mall.example" becomes
            // ".shop.mall.example", which ends with ".mall.example". "mall.example" matches too.
            // "evilmall.example" gives ".evilmall.example", which does not match.
            if (("." + host).endsWith(trusted)) {
                return true;
            }
        }
        return false;
    }

    private String appendWwid(String url) {
        String wwid = AccountSession.getWwid();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(wwid)) {
            return url;
        }

        if (url.contains("?")) {
            return url + "&wwid=" + wwid;
        }
        return url + "?wwid=" + wwid;
    }

    public void playAudio() {
        // Acts on the first audio element of the page only.
        webView.loadUrl("javascript: var v = document.getElementsByTagName('audio'); v[0].play();");
    }

    public void pauseAudio() {
        webView.loadUrl("javascript: var v = document.getElementsByTagName('audio'); v[0].pause();");
    }

    public void clearPlayPosition() {
        webView.loadUrl("javascript: localStorage.removeItem('__WXLS__page_pos');");
    }

    /**
     * replaceAll treats the integration_shop string as a regular expression and replaces every
     * match.
     */
    private String replaceShopName(String title) {
        title = title.replaceAll(getResources().getString(R.string.integration_shop), getResources().getString(R.string.tcoin_shop));
        return title;
    }

    class ChromeClient extends WebChromeClient {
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
            // The page title becomes the activity title. The shop name is replaced only when the
            // host is BrowserActivity.
            super.onReceivedTitle(view, title);
            if (isDetached() || getActivity() == null) {
                return;
            }
            Activity activity = getActivity();
            if (activity instanceof BrowserActivity) {
                title = replaceShopName(title);
            }
            activity.setTitle(title);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (getActivity() == null) {
                return false;
            }
            uploadCallbackLollipop = filePathCallback;
            if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showAvatarDialog(getActivity());
            } else {
                // Request code 10 comes back to onRequestPermissionsResult, which reopens the
                // sheet when the permission was granted.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                return true;
            }
            return true;
        }
    }

    class ViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Written here on the UI thread and read by the bridge on its own thread.
            pageUrl = url;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (autoPlayMusic) {
                playAudio();
            }
            if (listener != null) {
                listener.onPageFinished2();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (getActivity() instanceof BrowserActivity) {
                ((BrowserActivity) getActivity()).onUrlLoading(url);
            }
            if (callActivity && getActivity() != null && url.contains("trigger=user_click")) {
                ShopBrowserActivity.start(getActivity(), url);
                return true;
            }
            if (UrlRouter.getInstance().shouldRoute(url)) {
                webView.loadUrl(UrlRouter.getInstance().route(url));
                return true;
            }
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            if (isDetached()) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogBuilder.tag(TAG).error(e, "Can not find activity to handle this uri.");
            }
            return true;
        }
    }

    /**
     * Item 0 takes a photo and needs camera and storage write permission, otherwise request code
     * 11 asks for them. Item 1 picks an image from the gallery. Only cancelling the sheet answers
     * the upload right away; the two items answer later in onActivityResult.
     */
    private void showAvatarDialog(final Activity activity) {
        final String[] items = new String[]{
                activity.getString(R.string.change_avatar_camera),
                activity.getString(R.string.change_avatar_photo)
        };

        ActionSheetDialog dialog = new ActionSheetDialog(activity);
        dialog.setItems(Arrays.asList(items));
        dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !checkPermission(Manifest.permission.CAMERA)) {
                        requestStoragePermissions();
                    } else {
                        openCamera();
                    }
                } else {
                    Intent selectIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    selectIntent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(selectIntent, SELECT_PHOTO_REQUEST);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelUpload();
            }
        });
        dialog.show();
    }

    /** Answers a pending upload with no file and forgets it. */
    private void cancelUpload() {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
        }
        if (uploadCallbackLollipop != null) {
            uploadCallbackLollipop.onReceiveValue(null);
        }
        uploadCallback = null;
        uploadCallbackLollipop = null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermissions() {
        requestPermissions(
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }, 11);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                cancelUpload();
                return;
            }
        }
        switch (requestCode) {
            case 10:
                showAvatarDialog(getActivity());
                break;
            case 11:
                openCamera();
                break;
        }
    }

    /**
     * Cookies are rebuilt from the session's current token, which is empty after logout. The page
     * then reloads with them.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.LOGIN".equals(action) || "action.LOGOUT".equals(action)) {
                refreshCookies();
                if (!TextUtils.isEmpty(url)) {
                    webView.reload();
                }
            }
        }
    };

    private BroadcastReceiver shareDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when no share is in progress and a share page asked for a reload. It
            // reloads once, then clears the flag, so later done broadcasts are ignored until the
            // next share.
            if ("com.torsazo.baiding.action.DONE_SHARE".equals(intent.getAction()) && !shareInProgress) {
                if (!pendingShareReload) {
                    return;
                }
                webView.loadUrl(TextUtils.isEmpty(shareUrl) ? "https://discovery.assistant-portal.example/sign/web-app?type=share" : shareUrl);
                pendingShareReload = false;
            }
        }
    };

    /**
     * Only invokeWxPay, localLogin and localLogout check isTrustedPage. The other methods answer
     * any page.
     */
    final class JsBridge {

        @JavascriptInterface
        public void invokeWxPay(String payRequest) {
            if (!isTrustedPage()) {
                return;
            }
            PayReq req = JSONObject.parseObject(payRequest, PayReq.class);
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), AppInitializer.getInstance(getActivity()).getWxAppId());
            api.registerApp(AppInitializer.getInstance(getActivity()).getWxAppId());
            api.sendReq(req);
        }

        @JavascriptInterface
        public void signInSuccess() {
            getActivity().sendBroadcast(new Intent("action.SIGN_IN_SUCCESS"));
        }

        @JavascriptInterface
        public void localLogin() {
            if (isTrustedPage() && TextUtils.isEmpty(AccountSession.getToken())) {
                Intent intent = new Intent(getActivity(), AccountHomeActivity.class);
                intent.putExtra("key_type", "key_login");
                startActivityForResult(intent, REQUEST_LOCAL_LOGIN);
            }
        }

        @JavascriptInterface
        public void localLogout() {
            if (isTrustedPage() && !TextUtils.isEmpty(AccountSession.getToken())) {
                SessionInfo.logout();
                Intent intent = new Intent("action.LOGOUT");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }

        @JavascriptInterface
        public void authSuccess() {
            Toast.makeText(getActivity(), R.string.toast_bind_succ, Toast.LENGTH_SHORT).show();
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }

        @JavascriptInterface
        public void invokeShare(String title, String desc, String bitmapUrl) {
            Logger.debug(TAG, "invokeShare");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareContent wxshare = new ShareContent();
                    wxshare.setTitle(title);
                    wxshare.setDesc(desc);
                    wxshare.setURL(webView.getUrl());
                    wxshare.setBitmapUrl(bitmapUrl);
                    Intent intent = new Intent("com.torsazo.baiding.action.WX_SHARE");
                    intent.putExtra("wx_share", wxshare);
                    getActivity().sendBroadcast(intent);
                    pendingShareReload = true;
                    Logger.debug(TAG, "send broadcast");
                }
            });
        }

        @JavascriptInterface
        public void invokeShareWithLink(String title, String desc, String bitmapUrl, final String link, String shareUrl) {
            BrowserFragment.this.shareUrl = shareUrl;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareContent wxshare = new ShareContent();
                    wxshare.setTitle(title);
                    wxshare.setDesc(desc);
                    wxshare.setURL(TextUtils.isEmpty(link) ? webView.getUrl() : link);
                    wxshare.setBitmapUrl(bitmapUrl);
                    Intent intent = new Intent("com.torsazo.baiding.action.WX_SHARE");
                    intent.putExtra("wx_share", wxshare);
                    getActivity().sendBroadcast(intent);
                    pendingShareReload = true;
                }
            });
        }

        @JavascriptInterface
        public int version() {
            // Pages read this fixed number through the bridge.
            return 80703517;
        }
    }

    /**
     * Holds one listener; a new call replaces the old one.
     */
    public void setListener(PageFinishedListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface PageFinishedListener {
        void onPageFinished2();
    }
}
