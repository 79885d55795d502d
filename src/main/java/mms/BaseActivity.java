/*
 * Maps the names that subclasses use onto the app's base activity; many methods here are aliases
 * that lead to one implementation, such as toolbar setup, login, loading or tracking. Every
 * tracked event goes through Tracker under the module chosen by the getPageCategory chain.
 * onCreate reads the earbud model from the intent before the base onCreate runs, so anything
 * called during it can already read type. Afterwards the page takes the base toolbar if none was
 * set.
 */
package mms;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.torsazo.baiding.R;
import com.torsazo.log.Properties;
import com.torsazo.log.page.PageTracker;

/**
 * The screens' base under the name most of them import. It is the app's own
 * {@link com.torsazo.assistant.ui.base.BaseActivity} (layout of {@link #getLayoutId()}, Butter Knife
 * binding, the layout's {@code toolbar} as action bar with {@code title_tv} as its title, page
 * tracking, the loading dialog and the login round trip), with defaults for what that leaves
 * abstract and the other names that its subclasses call its members by. A layout id of 0 sets no
 * content, for screens that set their content themselves.
 * <p>
 * Events go to the module {@link #getPageCategory()}: the first of {@code getPageCategory},
 * {@code getPageModule}, {@code getCategory} and {@code getModuleName} that a screen overrides, else
 * its page name.
 */
public abstract class BaseActivity extends com.torsazo.assistant.ui.base.BaseActivity {

    /** The request code of {@link #startLogin()}. */
    public static final int REQUEST_LOGIN = 1000;

    /**
     * Made on the first getPageTracker call; the separate flag stops a null result from being
     * requested again.
     */
    private PageTracker pageTracker;
    private boolean pageTrackerMade;

    @Override
    protected int getLayoutId() {
        // Comes from getLayoutResId, which defaults to 0, so a subclass that overrides neither
        // sets no content through setContentView below.
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected String getPageName() {
        // The simple class name. For example, a subclass SettingsActivity reports
        // SettingsActivity, which is also the default page id and the last fallback for the
        // module.
        return getClass().getSimpleName();
    }

    @Override
    protected String getPageId() {
        return getPageName();
    }

    /** The module the page belongs to. */
    protected String getPageCategory() {
        // Each step of this chain calls the next one, so overriding any of them sets the module
        // for every name before it.
        return getPageModule();
    }

    protected String getPageModule() {
        return getCategory();
    }

    protected String getCategory() {
        return getModuleName();
    }

    protected String getModuleName() {
        return getPageName();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Skips id 0, so setting content with it does nothing for screens that build their own
        // views.
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
        }
    }

    /** A page tracker of this screen's module, for the events the screen reports itself. */
    public PageTracker getPageTracker() {
        if (!pageTrackerMade) {
            pageTrackerMade = true;
            // The module is read on the first call; later changes to it don't reach this tracker.
            pageTracker = Tracker.getInstance().createPageTracker(getPageCategory());
        }
        return pageTracker;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /** Makes the toolbar the action bar, with a back arrow. */
    public void setupToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        // Both the inherited mToolbar and the toolbar field are set, so either name finds the
        // toolbar.
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // With a title_tv view the action bar's own title is hidden, so only one title shows.
            actionBar.setDisplayShowTitleEnabled(mTitleTv == null);
        }
        if (mTitleTv != null) {
            mTitleTv.setText(getTitle());
        }
    }

    /** Sets the title and the toolbar's back icon. */
    public void setupToolbar(CharSequence title, int navigationIcon) {
        setTitle(title);
        // An icon of 0 keeps the current navigation icon, and no icon is set while no toolbar
        // exists.
        if (mToolbar != null && navigationIcon != 0) {
            mToolbar.setNavigationIcon(navigationIcon);
        }
    }

    public void setupToolbar(int titleRes, int navigationIcon) {
        // getText keeps any styling the string resource has.
        setupToolbar(getText(titleRes), navigationIcon);
    }

    /**
     * initToolbar, setTitleBar and setTitleAndIcon all call setupToolbar(int, int).
     */
    public void initToolbar(int titleRes, int navigationIcon) {
        setupToolbar(titleRes, navigationIcon);
    }

    public void setTitleBar(int titleRes, int navigationIcon) {
        setupToolbar(titleRes, navigationIcon);
    }

    public void setTitleAndIcon(int titleRes, int navigationIcon) {
        setupToolbar(titleRes, navigationIcon);
    }

    /** The toolbar's background, from a colour resource. */
    public void setToolbarColor(int colorRes) {
        if (mToolbar != null) {
            // ContextCompat resolves the colour for the current theme on every API level.
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /** Opens the login screen; its answer comes back to {@link #onLoginSuccess()}. */
    @Override
    public void startLogin() {
        // Behaves like the base version; requireLogin and showLoginPage call it.
        super.startLogin();
    }

    public void requireLogin() {
        startLogin();
    }

    public void showLoginPage() {
        startLogin();
    }

    @Override
    protected void onLoginSucceeded() {
        // Routes the base class's hook to onLoginSuccess without calling super.
        onLoginSuccess();
    }

    /** The user logged in from {@link #startLogin()}. */
    protected void onLoginSuccess() {
    }

    /** The progress dialog with a message. */
    @Override
    public void showLoadingMessage(String message) {
        super.showLoadingMessage(message);
    }

    public void hideLoading() {
        // hideLoading, hideProgress and refreshUi all only dismiss the base loading dialog.
        dismissLoading();
    }

    public void hideProgress() {
        dismissLoading();
    }

    /** Redraws the screen once a request is over: the progress dialog goes away. */
    public void refreshUi() {
        dismissLoading();
    }

    public void showRequestError() {
        // A short toast with the network error string, whatever the request's failure was.
        Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
    }

    public void trackEvent(String event, String label, Properties properties) {
        trackEventWithProperties(event, label, properties);
    }

    @Override
    public void trackEventWithProperties(String event, String label, Properties properties) {
        // Every event carries the resolved module and the page id, which defaults to the class
        // name.
        Tracker.getInstance().trackEvent(getPageCategory(), event, getPageId(), label, properties);
    }

    public void logEvent(String event) {
        // Sends no label and no properties.
        trackEvent(event, null, null);
    }

    /** An event of the module that names no page. */
    @Override
    public void trackPageEvent(String event) {
        // Unlike trackEventWithProperties, this passes no page id.
        Tracker.getInstance().logCustomEvent(getPageCategory(), event, null, null);
    }

    public void logPageEvent(String event) {
        trackPageEvent(event);
    }

    /** Records that the given page was shown. */
    public void trackPage(String page) {
        // Recorded under the key page_view with the given page, not this screen's id.
        Tracker.getInstance().event(getPageCategory()).simple().key("page_view").page(page).track();
    }

    /** Sets the title from the string resource of that name, if there is one. */
    public void setTitleByName(String name) {
        // getIdentifier returns 0 when no string of that name exists, so an unknown name leaves
        // the title as it was.
        int id = getResources().getIdentifier(name, "string", getPackageName());
        if (id != 0) {
            setTitle(id);
        }
    }

    // ---- the earbud pages: the model comes as the "type" extra ----

    /** The earbud model of the page (1 TicPods, 2 Solo, 3 Pro), from the "type" extra. */
    protected int type;
    /**
     * The same value as type, for pages that read this name.
     */
    protected int deviceType;
    /** The page's toolbar, once one is set up. */
    protected Toolbar toolbar;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // Gives 0 when there is no intent or no extra. It is read before super.onCreate so code
        // run during it can see the model.
        type = getIntent() == null ? 0 : getIntent().getIntExtra("type", 0);
        deviceType = type;
        super.onCreate(savedInstanceState);
        // Falls back to the base toolbar when no setupToolbar call set one during creation.
        if (toolbar == null) {
            toolbar = mToolbar;
        }
    }

    public boolean isPairing() {
        // isTicPod and isFullLedModel reuse this check; isFullLedVariant uses isPro instead.
        return type == TicpodUtils.TYPE_TICPODS;
    }

    public boolean isSolo() {
        return type == TicpodUtils.TYPE_SOLO;
    }

    public boolean isPro() {
        return type == TicpodUtils.TYPE_PRO;
    }

    public boolean isTicPod() {
        return isPairing();
    }

    public boolean isTicPodSolo() {
        return isSolo();
    }

    public boolean isTicPodPro() {
        return isPro();
    }

    /** Models whose lights have four patterns. */
    public boolean isFullLedModel() {
        return isPairing();
    }

    public boolean isFullLedVariant() {
        return isPro();
    }

    /** The Solo, whose lights have three patterns. */
    public boolean isLiteLedModel() {
        return isSolo();
    }

    /** The module the earbud pages are tracked under. */
    public String getPairingPageName() {
        return getPageCategory();
    }

    public String getSkillName() {
        return getPageCategory();
    }

    /** Sets up the page tracker before the page reports to it. */
    protected void initPage() {
        // Only makes sure the tracker exists; the result is thrown away.
        getPageTracker();
    }

    /** A toolbar inside the given bar becomes the page's toolbar. */
    protected void initFakeAppBar(View appBar) {
        // A null bar, or one with no Toolbar under R.id.toolbar, leaves the toolbar as it was.
        View view = appBar == null ? null : appBar.findViewById(R.id.toolbar);
        if (view instanceof Toolbar) {
            setupToolbar((Toolbar) view);
        }
    }

    /** Shows the page's progress bar while it loads. */
    protected void setLoadingState(boolean loading) {
        // Pages without a progressbar view are skipped. Hiding uses GONE, so the hidden bar takes
        // no space.
        View progress = findViewById(R.id.progressbar);
        if (progress != null) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /** The page shows what it was opened for as its title. */
    protected void setPageParams(String params) {
        // Null or empty params keep the current title.
        if (params != null && !params.isEmpty()) {
            setTitle(params);
        }
    }
}
