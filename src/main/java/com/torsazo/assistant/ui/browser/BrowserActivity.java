/*
 * The static start methods check the url, pass non-web schemes to other apps, and otherwise launch
 * this activity with the options as extras. onCreate reads the options back, sets the title when a
 * title resource is given, and adds a BrowserFragment once. The fragment can then report new
 * addresses through onUrlLoading and take over the back key through setOnBackListener. Page name
 * and id extras, when present, replace the default "browser" values reported by getPageName and
 * getPageId.
 */
package com.torsazo.assistant.ui.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

/**
 * The in-app browser: a {@link BrowserFragment} on the given address, under a toolbar that shows
 * the page's title (or the given one). Back goes back in the page first when the fragment allows.
 */
public class BrowserActivity extends BaseActivity {
    /**
     * The extra keys are shared by the start methods and onCreate; EXTRA_CALL_ACTIVITY is also
     * copied into the fragment's arguments under the same key.
     */
    static final String EXTRA_URL = "url";
    static final String EXTRA_TITLE_RES = "title_res";
    static final String EXTRA_CAN_GO_BACK = "can_goback";
    static final String EXTRA_AUTO_PLAY_MUSIC = "auto_play_music";
    static final String EXTRA_SHOW_MENU = "show_menu";
    static final String EXTRA_CALL_ACTIVITY = "call_activity";
    static final String EXTRA_PAGE_NAME = "page_name";
    static final String EXTRA_PAGE_ID = "page_id";

    /** Told of the back key instead of the screen closing. */
    public interface OnBackListener {
        void onBack();
    }

    /**
     * When set, this listener receives every back press, and the activity no longer closes on back
     * by itself.
     */
    private OnBackListener onBackListener;
    /**
     * Starts as the intent's url and follows onUrlLoading afterwards.
     */
    private String currentUrl;

    /**
     * The short overloads all reach the seven-argument start, with no menu, title resource 0 and
     * callActivity false.
     */
    public static void start(Context context, String url) {
        start(context, url, false, false);
    }

    public static void start(boolean canGoBack, Context context, String url) {
        start(context, url, canGoBack, false);
    }

    /**
     * Behaves exactly like start(context, url).
     */
    public static void launch(Context context, String url) {
        start(context, url);
    }

    public static void start(Context context, String url, boolean canGoBack, boolean autoPlayMusic) {
        start(context, url, canGoBack, autoPlayMusic, false, 0, false);
    }

    /** Opens the page, reported under the given page name and id. */
    public static void start(Context context, String url, boolean canGoBack, String pageName,
                             String pageId) {
        // An empty url does nothing, and a special scheme opens in another app instead. This
        // overload sends no auto-play, menu or title extras, so onCreate reads them as false and
        // 0.
        if (TextUtils.isEmpty(url) || handleSpecialUrl(context, url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_CAN_GO_BACK, canGoBack)
                .putExtra(EXTRA_PAGE_NAME, pageName)
                .putExtra(EXTRA_PAGE_ID, pageId);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param titleRes     a title to show instead of the page's, or 0
     * @param callActivity whether links the page marks as clicked by the user open in the shop
     *                     browser
     */
    public static void start(Context context, String url, boolean canGoBack, boolean autoPlayMusic,
                             boolean showMenu, int titleRes, boolean callActivity) {
        if (TextUtils.isEmpty(url) || handleSpecialUrl(context, url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_CAN_GO_BACK, canGoBack)
                .putExtra(EXTRA_AUTO_PLAY_MUSIC, autoPlayMusic)
                .putExtra(EXTRA_SHOW_MENU, showMenu)
                .putExtra(EXTRA_TITLE_RES, titleRes)
                .putExtra(EXTRA_CALL_ACTIVITY, callActivity);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens an address that is no web page (another app's scheme) with the app that handles it.
     * Returns whether the address was such a one.
     */
    public static boolean handleSpecialUrl(Context context, String url) {
        // A string without a scheme has a null scheme and is left to the browser, as are http,
        // https, file and about. Any other scheme, such as mailto, goes to ACTION_VIEW and the
        // method returns true.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // If no app handles the scheme the exception is swallowed, yet the method still
            // returns true, so the browser does not load it either.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app for it: nothing to open
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        currentUrl = intent.getStringExtra(EXTRA_URL);
        int titleRes = intent.getIntExtra(EXTRA_TITLE_RES, 0);
        // A titleRes of 0 keeps the page's own title in the toolbar.
        if (titleRes != 0) {
            setTitle(titleRes);
        }
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            BrowserFragment fragment = BrowserFragment.newInstance(currentUrl,
                    titleRes == 0 ? "" : getString(titleRes),
                    intent.getBooleanExtra(EXTRA_CAN_GO_BACK, false),
                    intent.getBooleanExtra(EXTRA_AUTO_PLAY_MUSIC, false),
                    intent.getBooleanExtra(EXTRA_SHOW_MENU, false));
            // Added to the fragment's arguments after newInstance and before commit, so the
            // fragment finds it under the same key.
            fragment.getArguments().putBoolean(EXTRA_CALL_ACTIVITY,
                    intent.getBooleanExtra(EXTRA_CALL_ACTIVITY, false));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cardstream_browser_content, fragment)
                    .commit();
        }
    }

    public void setOnBackListener(OnBackListener listener) {
        this.onBackListener = listener;
    }

    /** The page is going to another address. */
    public void onUrlLoading(String url) {
        // Called as the page moves to another address, so that getCurrentUrl reports the latest
        // one.
        currentUrl = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void onBackPressed() {
        // The listener replaces the default handling entirely, so the activity closes on back only
        // when no listener is set.
        if (onBackListener != null) {
            onBackListener.onBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cardstream_activity_browser;
    }

    @Override
    protected String getPageName() {
        // With no page name extra, such as when the seven-argument start was used, the page name
        // is reported as "browser"; getPageId below does the same for the id.
        String name = getIntent().getStringExtra(EXTRA_PAGE_NAME);
        return name == null ? "browser" : name;
    }

    @Override
    protected String getPageId() {
        String id = getIntent().getStringExtra(EXTRA_PAGE_ID);
        return id == null ? "browser" : id;
    }
}
