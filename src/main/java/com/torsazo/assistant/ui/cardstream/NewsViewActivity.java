/*
 * Opens an article URL inside an embedded BrowserFragment, with a title bar, a share button and a
 * favorite button. The static start methods are the entry points: feed items, favorites,
 * read-article links and popup dialogs. Each one fills the same Intent extras (url, title,
 * keyword, a serialized NewsInfo, isnews, a page id, a token and a collect-guide flag), and
 * onCreate reads them back. From the NewsInfo, onCreate reports a read action, builds a
 * FavoriteBean and asks the database whether the article is already favored; the answer reveals
 * and wires the favorite button. The button's tag holds a Boolean favored state, which
 * toggleFavorite reads and the add and delete responses rewrite. Every subscription goes into one
 * CompositeSubscription, which onDestroy clears before it schedules the process to close.
 */
package com.torsazo.assistant.ui.cardstream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.proto.Collect;
import com.torsazo.assistant.proto.LaboratoryProto;
import com.torsazo.assistant.share.ShareContent;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.browser.BrowserFragment;
import com.torsazo.assistant.ui.cardstream.bean.NewsInfo;
import com.torsazo.baiding.R;
import com.torsazo.log.page.PageTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mms.AccountSession;
import mms.ActionRequest;
import mms.ActionSender;
import mms.ApiClient;
import mms.AppPreferences;
import mms.BindResult;
import mms.CurrentLocation;
import mms.Database;
import mms.DisplayUtils;
import mms.FavoriteConverter;
import com.google.gson.Gson;
import mms.Logger;
import mms.NewsFeed;
import mms.ProcessCloser;
import mms.ShareHelper;
import mms.Tracker;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewsViewActivity extends BaseActivity implements BrowserFragment.PageFinishedListener {
    /**
     * Delay handed to ProcessCloser.closeDelayed in onDestroy. onCreate cancels any pending close,
     * so reopening a page within this window keeps the process alive.
     */
    private static final int CLOSE_PROCESS_DELAY_MILLIS = 120000; // 2 minutes.
    /**
     * Key for the page id, either "news_content" or "weixin_content". It drives the page trackers
     * and decides which task name onCreate broadcasts.
     */
    private static final String EXTRA_PARAMS = "params";
    private static final String EXTRA_TOKEN = "token";
    private static final String KEYWORD = "keyword";
    /**
     * onActivityResult only takes a new token from a result that carries this request code and
     * RESULT_OK.
     */
    private static final int REQUEST_LOGIN = 1000;
    private static final String TAG = "NewsViewActivity";
    private static final String URL = "url";
    /**
     * If the loaded url contains this substring, onPageFinished2 clears the fragment's play
     * position.
     */
    private static final String URL_WEIXIN = "weixin.qq.com";
    /**
     * These three views are filled by NewsViewActivity_ViewBinding. mTitleTv uses the title id
     * from the log module's R class.
     */
    @BindView(R.id.function_ll)
    LinearLayout mFunLl;
    @BindView(R.id.close)
    View mCloseView;
    @BindView(com.torsazo.log.R.id.title)
    TextView mTitleTv;
    /**
     * Only assigned when onCreate runs without saved state, so after recreation it stays null;
     * onPageFinished2 and onDestroy null-check it.
     */
    private BrowserFragment browserFragment;
    private boolean isNews;
    private String params;
    private PageTracker pageTracker2;
    /**
     * Token carried in the launch Intent, replaced by a successful login result. While it is
     * empty, tapping favorite starts login instead of toggling.
     */
    private String token;
    private String url = null;
    private String title = null;
    private Database favoriteManager;
    /**
     * One-shot flag: the help popup is shown on the first window focus change, and the flag is
     * cleared there.
     */
    private boolean showCollectGuide;
    private ImageButton favorButton;
    /**
     * Null when the launcher passed no NewsInfo. share then falls back to the app name and sets no
     * image.
     */
    private NewsInfo newsInfo;
    private ActionSender actionSender = new ActionSender();
    /**
     * Built only in initFavorite. It stays null without a NewsInfo, and toggleFavorite then does
     * nothing.
     */
    private FavoriteBean favorite;
    /**
     * Holds the read-report, favorite-report, favorite-query and add/delete subscriptions so that
     * onDestroy can cancel them together.
     */
    private CompositeSubscription disposables = new CompositeSubscription();

    /**
     * 跳转到新闻
     */
    public static void startNews(Context context, String url, String title, String keyword, boolean isNews, NewsInfo newsInfo) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (BrowserActivity.handleSpecialUrl(context, url)) {
            return;
        }
        Intent intent = new Intent(context, NewsViewActivity.class);
        intent.putExtra(URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra(KEYWORD, keyword);
        }
        intent.putExtra("info", newsInfo);
        intent.putExtra("isnews", isNews);
        // The page id follows isNews: true gives "news_content" and false gives "weixin_content".
        // getPageId later returns this value.
        intent.putExtra(EXTRA_PARAMS, isNews ? "news_content" : "weixin_content");
        // Captures the session token at launch. getUserToken prefers this value over the current
        // session token.
        intent.putExtra(EXTRA_TOKEN, AccountSession.getToken());
        putCollectGuideExtra(intent);
        // FLAG_ACTIVITY_NEW_TASK lets any Context start this activity, not only an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 从收藏打开文章
     */
    public static void startFromFavorite(Context context, String url, String title, String keyword, int type,
            FavoriteBean favoriteBean, boolean isNews) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (BrowserActivity.handleSpecialUrl(context, url)) {
            return;
        }

        // Rebuilds a NewsInfo from the favorite so that the read report and the favorite lookup in
        // onCreate behave as they do for feed items. The type comes from the caller, not from the
        // bean.
        NewsInfo newsInfo = new NewsInfo();
        newsInfo.id = favoriteBean.articleId;
        newsInfo.accountName = favoriteBean.source;
        newsInfo.type = type;
        newsInfo.title = favoriteBean.title;
        newsInfo.url = favoriteBean.linkUrl;
        // Unlike toNewsInfo, this always leaves images non-null: an empty list, or one entry when
        // the favorite has an image.
        newsInfo.images = new ArrayList<>(1);
        if (!TextUtils.isEmpty(favoriteBean.image)) {
            newsInfo.images.add(favoriteBean.image);
        }

        Intent intent = new Intent(context, NewsViewActivity.class);
        intent.putExtra(URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra(KEYWORD, keyword);
        }
        intent.putExtra("info", newsInfo);
        intent.putExtra(EXTRA_PARAMS, isNews ? "news_content" : "weixin_content");
        intent.putExtra("isnews", isNews);
        intent.putExtra(EXTRA_TOKEN, AccountSession.getToken());
        putCollectGuideExtra(intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到新闻页面
     */
    public static void startFromNewsItem(Context context, String url, String title, String keyword, boolean isNews,
            NewsFeed.Item item) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (BrowserActivity.handleSpecialUrl(context, url)) {
            return;
        }

        // Same extras as startNews, except that the NewsInfo is converted from the feed item.
        NewsInfo newsInfo = toNewsInfo(item, isNews);
        Intent intent = new Intent(context, NewsViewActivity.class);
        intent.putExtra(URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra(KEYWORD, keyword);
        }
        intent.putExtra("info", newsInfo);
        intent.putExtra("isnews", isNews);
        intent.putExtra(EXTRA_PARAMS, isNews ? "news_content" : "weixin_content");
        intent.putExtra(EXTRA_TOKEN, AccountSession.getToken());
        putCollectGuideExtra(intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Maps a feed item to a NewsInfo: type is 1 for news and 0 otherwise, and images is left unset
     * when the item has none. Example: an item with two images and isNews false gives type 0 and a
     * two-element list.
     */
    private static NewsInfo toNewsInfo(NewsFeed.Item item, boolean isNews) {
        NewsInfo newsInfo = new NewsInfo();
        newsInfo.id = item.id;
        newsInfo.accountName = item.source;
        newsInfo.type = isNews ? 1 : 0;
        newsInfo.title = item.title;
        newsInfo.url = item.url;
        if (item.images != null && item.images.length > 0) {
            newsInfo.images = new ArrayList<>(item.images.length);
            newsInfo.images.addAll(Arrays.asList(item.images));
        }
        return newsInfo;
    }

    /**
     * Reads the preference and turns it off once it is true, so only the next page launched shows
     * the collect guide.
     */
    private static void putCollectGuideExtra(Intent intent) {
        boolean show = AppPreferences.shouldShowCollectGuide();
        intent.putExtra("show_collect_guide", show);
        if (show) {
            AppPreferences.setShowCollectGuide(false);
        }
    }

    /**
     * Routes through startFromFavorite with type 2, which initFavorite maps to "recommend". The
     * empty title adds no title extra, and isNews true makes the page id "news_content".
     */
    public static void startFromArticle(Context context, String url, String title, String source, String image,
            String articleId) {
        FavoriteBean item = new FavoriteBean();
        item.linkUrl = url;
        item.source = source;
        item.categoryName = "article";
        item.articleId = articleId;
        item.image = image;
        startFromFavorite(context, item.linkUrl, "", null, 2, item, true);
    }

    /**
     * 打开网页和文章详情
     */
    public static void startFromPopDialog(Context context, LaboratoryProto.PopDialog dialog, String source) {
        // The dialog supplies no article id, so the current time in milliseconds is used as the
        // id. source is passed as both the bean's source and the page title, and isNews is false,
        // so the page id is "weixin_content".
        FavoriteBean item = new FavoriteBean();
        item.linkUrl = dialog.getLinkUrl();
        item.source = source;
        item.categoryName = "article";
        item.articleId = String.valueOf(System.currentTimeMillis());
        NewsViewActivity.startFromFavorite(context, item.linkUrl, source, null, 2, item, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_view;
    }

    @Override
    public String getPageName() {
        return "stream";
    }

    /**
     * Returns the EXTRA_PARAMS string from the launch Intent, or null when it was not set.
     */
    @Override
    public String getPageId() {
        return getIntent().getStringExtra(EXTRA_PARAMS);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the tracker identity and location before super.onCreate. If the stored location
        // JSON fails to parse, the exception is swallowed and no location is set.
        Tracker.getInstance().setWwid(AccountSession.getWwid());
        try {
            CurrentLocation location =
                    new Gson().fromJson(AppPreferences.getLocationJson(), CurrentLocation.class);
            Tracker.getInstance().setLocation(location);
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
        favorButton = (ImageButton) findViewById(R.id.favor);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra("title");
            isNews = intent.getBooleanExtra("isnews", false);
            token = intent.getStringExtra(EXTRA_TOKEN);
            showCollectGuide = intent.getBooleanExtra("show_collect_guide", false);
        }
        Logger.info(TAG, "mUrl=" + url);
        // Without a url there is nothing to load, so the activity finishes; the return skips the
        // fragment, tracker and broadcast setup below.
        if (intent == null || TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        String keyword = intent.getStringExtra(KEYWORD);
        params = intent.getStringExtra(EXTRA_PARAMS);
        // Both calls read the "info" extra. The first reports a read action and the second builds
        // favorite and sends a second click_read action, so two actions go out when info is
        // present.
        loadNewsInfo(intent);
        initFavorite(intent);

        findViewById(R.id.share_bt).setOnClickListener((view) -> share(view));
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on a fresh start.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            browserFragment = BrowserFragment.newInstance(url, "");
            browserFragment.setListener(this);
            transaction.replace(R.id.content, browserFragment);
            transaction.commit();
        }
        // Cancels a close scheduled by an earlier onDestroy.
        ProcessCloser.cancelClose();
        findViewById(R.id.close).setOnClickListener((view) -> onCloseClick(view));
        pageTracker2 = Tracker.getInstance().getPageTracker("interest");
        pageTracker2.onCreate(params);
        if (params != null && keyword != null) {
            pageTracker2.setCategory(params, keyword);
        }

        // Tells listeners that a read task finished: "ReadNewsTask" when the page id is
        // "news_content", "ReadArticleTask" otherwise.
        Intent intent1 = new Intent("action.FINISH_TASK");
        intent1.putExtra(EXTRA_PARAMS,
                TextUtils.equals("news_content", getPageId()) ? "ReadNewsTask" : "ReadArticleTask");
        sendBroadcast(intent1);
    }

    /**
     * Picks the share title: the app name without a NewsInfo, otherwise NewsInfo.title, or
     * favorite.title when that is empty. The image is the first NewsInfo image, or null.
     */
    private void share(View view) {
        Tracker.getInstance().trackClick(getPageName(), "content_share", getPageId(), null, null);
        ShareContent content = new ShareContent();

        String title = newsInfo == null ? getString(R.string.app_name)
                                        : TextUtils.isEmpty(newsInfo.title) ? favorite.title : newsInfo.title;
        content.setTitle(title);
        content.setDesc(getString(R.string.share_news_desc));

        content.setURL(url);
        if (newsInfo != null) {
            String bitmap =
                    newsInfo.images != null && !newsInfo.images.isEmpty() ? newsInfo.images.get(0) : null;
            content.setBitmapUrl(TextUtils.isEmpty(bitmap) ? null : bitmap);
        }
        ShareHelper.share(this, content);
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onLoginFailed() {

    }

    /**
     * For favorites of type "tencent_new" or "public_num", page titles are ignored and the launch
     * title stays. For other favorites the title is copied into favorite.title, so a later add
     * sends it.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (favorite != null && (favorite.type.equals("tencent_new") || favorite.type.equals("public_num"))) {
            return;
        }
        if (favorite != null) {
            favorite.title = title.toString();
        }
        mTitleTv.setText(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            token = data.getStringExtra(EXTRA_TOKEN);
        }
    }

    /**
     * Keeps the NewsInfo for share and reports the read only when one was passed.
     */
    private void loadNewsInfo(Intent intent) {
        newsInfo = (NewsInfo) intent.getSerializableExtra("info");
        if (newsInfo != null) {
            reportReadAction(newsInfo);
        }
    }

    /**
     * Sends a single click_read action under service "vpa_cardstream", with a JSON detail made of
     * title, numeric type, source, link and the first image if there is one. It is sent on the io
     * scheduler and the result is only logged on the main thread.
     */
    private void reportReadAction(NewsInfo newsInfo) {
        ActionRequest request = new ActionRequest();
        request.wwid = AccountSession.getWwid();
        request.service = "vpa_cardstream";
        List<ActionRequest.Action> actions = new ArrayList<>();
        ActionRequest.Action action = new ActionRequest.Action();
        action.type = "click_read";
        action.name = "cardstream_content";
        action.objectType = "article";
        action.time = System.currentTimeMillis();
        action.objectId = newsInfo.id;

        JSONObject detailObject = new JSONObject();
        detailObject.put("title", newsInfo.title);
        detailObject.put("type", newsInfo.type);
        detailObject.put("source", newsInfo.accountName);
        detailObject.put("link_url", newsInfo.url);
        if (newsInfo.images != null && newsInfo.images.size() > 0) {
            detailObject.put("image", newsInfo.images.get(0));
        }
        action.detail = detailObject.toJSONString();
        actions.add(action);
        request.content = actions;

      Subscription disposable = actionSender.send(request)
                                          .subscribeOn(Schedulers.io())
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .subscribe(NewsViewActivity::logSendSuccess, NewsViewActivity::logSendError);
        disposables.add(disposable);
    }

    /**
     * Shared by the read report. Only a non-null successful result is logged.
     */
    private static void logSendSuccess(BindResult bindResult) {
        if (bindResult != null && bindResult.isSuccess()) {
            Logger.logFormat(TAG, "success send a action %s", "read");
        }
    }

    private static void logSendError(Throwable t) {
        Logger.debugError(TAG, "error send action.", t);
    }

    /**
     * Derives the favorite's string type from NewsInfo.type: 2 gives "recommend", 1 gives
     * "tencent_new", anything else "public_num". Example: startFromNewsItem with isNews false
     * gives type 0, so "public_num". favoriteManager is assigned only on this branch, so a
     * non-null favorite implies the manager exists.
     */
    private void initFavorite(Intent intent) {
        NewsInfo newsInfo = (NewsInfo) intent.getSerializableExtra("info");
        if (newsInfo != null) {

            FavoriteBean favoriteBean = new FavoriteBean();
            favoriteBean.linkUrl = newsInfo.url;
            favoriteBean.source = newsInfo.accountName;
            favoriteBean.articleId = newsInfo.id;
            favoriteBean.addTime = System.currentTimeMillis();
            favoriteBean.categoryName = "article";
            favoriteBean.id = newsInfo.id;
            if (newsInfo.images != null && newsInfo.images.size() > 0) {
                favoriteBean.image = newsInfo.images.get(0);
            }
            favoriteBean.title = newsInfo.title;
            boolean isNews = newsInfo.type == 1;
            if (newsInfo.type == 2) {
                favoriteBean.type = "recommend";
            } else {
                favoriteBean.type = isNews ? "tencent_new" : "public_num";
            }
            favorite = favoriteBean;
            favoriteManager = ApiClient.database();

            reportFavoriteAction(favorite);

          // Asks whether the article id is already favored for the current user token. Only a
          // successful answer makes the button visible and clickable.
          Subscription disposable = favoriteManager.isFavorite(getUserToken(), "article", favoriteBean.id)
                                                .subscribeOn(ApiClient.schedulers().subscribeScheduler())
                                                .observeOn(ApiClient.schedulers().observeScheduler())
                                                .subscribe(this::updateFavorIcon, NewsViewActivity::logFavoriteError);
            disposables.add(disposable);
        } else {
            // Without a NewsInfo there is nothing to favorite, so the button is hidden.
            favorButton.setVisibility(View.GONE);
        }
    }

    /**
     * errCode 1 means favored. The Boolean tag stores that state for toggleFavorite, and the click
     * listener is attached only here, so the button is inactive until this query returns.
     */
    private void updateFavorIcon(Collect.CollectResponse response) {
        favorButton.setVisibility(View.VISIBLE);
        boolean isFavored = response.getErrCode() == 1;
        favorButton.setImageResource(isFavored ? R.drawable.ic_news_favored : R.drawable.ic_news_favor);
        favorButton.setTag(Boolean.valueOf(isFavored));
        favorButton.setOnClickListener(this::onFavorClick);
    }

    /**
     * An empty token sends the user to login (tracked as "login"); otherwise the favorite state is
     * toggled.
     */
    private void onFavorClick(View view) {
        if (TextUtils.isEmpty(token)) {
            startLogin();
            trackEvent("login");
        } else {
            toggleFavorite(view);
        }
    }

    private static void logFavoriteError(Throwable t) {
        Logger.error(TAG, "isFavorite error " + t.toString());
    }

    /**
     * Prefers the launch or login token, then the current session token, then "". Example: an
     * empty this.token with a null session token returns "".
     */
    private String getUserToken() {
        String token = AccountSession.getToken();
        return TextUtils.isEmpty(this.token) ? token == null ? "" : token : this.token;
    }

    /**
     * Same request shape as reportReadAction, but built from the FavoriteBean. It sends the string
     * type and always puts an image key, even when image is null.
     */
    private void reportFavoriteAction(FavoriteBean favoriteBean) {
        ActionRequest request = new ActionRequest();
        request.wwid = AccountSession.getWwid();
        request.service = "vpa_cardstream";
        List<ActionRequest.Action> actions = new ArrayList<>();
        ActionRequest.Action action = new ActionRequest.Action();
        action.type = "click_read";
        action.name = "cardstream_content";
        action.objectType = "article";
        action.time = System.currentTimeMillis();
        action.objectId = favoriteBean.articleId;

        JSONObject detailObject = new JSONObject();
        detailObject.put("title", favoriteBean.title);
        detailObject.put("type", favoriteBean.type);

        detailObject.put("source", favoriteBean.source);
        detailObject.put("link_url", favoriteBean.linkUrl);
        detailObject.put("image", favoriteBean.image);

        action.detail = detailObject.toJSONString();
        actions.add(action);
        request.content = actions;

      Subscription disposable = actionSender.send(request)
                                          .subscribeOn(Schedulers.io())
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .subscribe(NewsViewActivity::logReportSuccess, NewsViewActivity::logReportError);
        disposables.add(disposable);
    }

    private static void logReportSuccess(BindResult bindResult) {
        if (bindResult != null && bindResult.isSuccess()) {
            Logger.logFormat(TAG, "success send a action %s", "read");
        }
    }

    private static void logReportError(Throwable t) {
        Logger.debugError(TAG, "error send action.", t);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page show and hide are tracked with the same page id that was given to
        // pageTracker2.onCreate.
        pageTracker2.onShow(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before showing, so later focus changes never show the guide again.
        if (showCollectGuide) {
            showCollectGuide = false;
            showHelpWindow();
        }
    }

    /**
     * The popup is two thirds of the screen wide, its right edge lines up with the favorite
     * button's right edge, and it sits just below the button. Example: on a 1080 px screen the
     * width is 720; a 96 px button at x=960 gives a left edge of 960+96-720=336.
     */
    private void showHelpWindow() {
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int[] location = new int[2];
        favorButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        int windowWidth = screenWidth * 2 / 3;

        View contentView = LayoutInflater.from(this)
                                           .inflate(R.layout.help_window, (ViewGroup) getWindow().getDecorView(), false);
        PopupWindow window = new PopupWindow(contentView, windowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 设置点击窗口外边窗口消失
        window.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        window.setTouchable(true);
        window.showAtLocation(favorButton, Gravity.NO_GRAVITY, x + favorButton.getWidth() - windowWidth,
                y + favorButton.getHeight());

        // Tapping the popup content also dismisses it.
        contentView.setOnClickListener((view) -> dismissOnTap(window, view));
    }

    private static void dismissOnTap(PopupWindow window, View view) {
        window.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        pageTracker2.onHide(params);
    }

    /**
     * Tag false means not favored, so the tap adds the article; tag true deletes it. The button
     * stays disabled until the response or error callback re-enables it.
     */
    private void toggleFavorite(View view) {
        if (favorite == null) {
            return;
        }
        Tracker.getInstance().event("interest").click().button("content_favorite").page(getPageId()).track();
        if (!(boolean) favorButton.getTag()) {
            // 点击添加收藏
            view.setEnabled(false);
            Collect.CollectItem item = FavoriteConverter.toCollectItem(favorite);
            if (item == null) {
                return;
            }
            Logger.debug(TAG, "collectItem=" + item);
          // The CollectItem and the FavoriteBean are both handed to addFavorite.
          Subscription disposable = favoriteManager.addFavorite(getUserToken(), "article", item, favorite)
                                                .subscribeOn(ApiClient.schedulers().subscribeScheduler())
                                                .observeOn(ApiClient.schedulers().observeScheduler())
                                                .subscribe(resp -> onAddFavoriteResponse(view, resp), t -> onAddFavoriteError(view, t));
            disposables.add(disposable);
        } else {
            // 点击取消收藏
            view.setEnabled(false);
          Subscription disposable = favoriteManager.deleteFavorite(getUserToken(), "article", favorite.articleId)
                                                .subscribeOn(ApiClient.schedulers().subscribeScheduler())
                                                .observeOn(ApiClient.schedulers().observeScheduler())
                                                .subscribe(resp -> onDeleteFavoriteResponse(view, resp),
                                                          t -> onDeleteFavoriteError(view, t));
            disposables.add(disposable);
        }
    }

    /**
     * Only errCode 1 flips the state to favored and shows the success toast. Other codes just
     * re-enable the button, leaving icon and tag unchanged.
     */
    private void onAddFavoriteResponse(View view, Collect.CollectResponse resp) {
        if (resp == null) {
            return;
        }
        Logger.info(TAG, "addFavorite resp=" + resp.toString());
        view.setEnabled(true);
        if (resp.getErrCode() == 1) {
            favorButton.setTag(Boolean.valueOf(true));
            favorButton.setImageResource(R.drawable.ic_news_favored);
            Toast.makeText(this, R.string.collect_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-enables the button only, so the favored state stays as it was.
     */
    private static void onAddFavoriteError(View view, Throwable t) {
        view.setEnabled(true);
    }

    /**
     * Mirrors onAddFavoriteResponse: errCode 1 marks the article as not favored and shows the
     * cancel toast.
     */
    private void onDeleteFavoriteResponse(View view, Collect.CollectResponse resp) {
        if (resp == null) {
            return;
        }
        Logger.info(TAG, "deleteFavorite resp=" + resp.toString());
        view.setEnabled(true);
        if (resp.getErrCode() == 1) {
            favorButton.setTag(Boolean.FALSE);
            favorButton.setImageResource(R.drawable.ic_news_favor);
            Toast.makeText(this, R.string.cancel_collect_success, Toast.LENGTH_SHORT).show();
        }
    }

    private static void onDeleteFavoriteError(View view, Throwable t) {
        view.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageTracker2.onDestroy(params);
        Logger.debug(TAG, "close process after 2 minutes..");
        // Clearing unsubscribes pending requests so their callbacks no longer touch this
        // activity's views.
        disposables.clear();
        // Schedules the process to close after two minutes. A new onCreate within that time
        // cancels it.
        ProcessCloser.closeDelayed(CLOSE_PROCESS_DELAY_MILLIS);
        if (browserFragment != null) {
            browserFragment.clearListener();
        }
    }

    @Override
    public void onPageFinished2() {
        // Only pages whose url contains the URL_WEIXIN substring clear the fragment's play
        // position once loading finishes.
        if (url.contains(URL_WEIXIN) && browserFragment != null) {
            browserFragment.clearPlayPosition();
        }
    }
}
