package mms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torsazo.baiding.R;
import com.torsazo.log.Properties;
import com.torsazo.log.page.PageTracker;

/**
 * Base of the screens. It sets the layout of {@link #getLayoutId()} (none when it is 0, for
 * screens that set their content themselves) and binds the Butter Knife fields each time content
 * is set. The layout's {@code toolbar} becomes the action bar, with a back arrow that closes the
 * screen; when the layout has a {@code title_tv} the title shows there instead. The page's life
 * (create, show, hide, destroy) goes to a {@link PageTracker} of the module
 * {@link #getPageCategory()} under the page {@link #getPageId()}; events go to the
 * {@link Tracker} the same way.
 * <p>
 * The module is the first of {@code getPageCategory}, {@code getPageModule}, {@code getCategory}
 * and {@code getModuleName} that a screen overrides, else its page name; the page is
 * {@code getPageId}, else the page name.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The request code of {@link #startLogin()}. */
    public static final int REQUEST_LOGIN = 1000;
    static final String LOGIN_ACTIVITY = "com.torsazo.assistant.account.AccountHomeActivity";

    protected Toolbar mToolbar;
    protected TextView mTitleTv;
    private PageTracker pageTracker;
    private boolean pageTrackerMade;
    private ProgressDialog progressDialog;

    /** The layout to set, or 0 to set none. */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    /** The name the screen is tracked under. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected String getPageId() {
        return getPageName();
    }

    /** The module the page belongs to. */
    protected String getPageCategory() {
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

    /** The page tracker of this screen; null turns page tracking off. */
    public PageTracker getPageTracker() {
        if (!pageTrackerMade) {
            pageTrackerMade = true;
            pageTracker = Tracker.getInstance().createPageTracker(getPageCategory());
        }
        return pageTracker;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        PageTracker tracker = getPageTracker();
        if (tracker != null) {
            tracker.onCreate(getPageId());
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ButterKnife.bind(this);
        View view = findViewById(R.id.toolbar);
        if (view instanceof Toolbar && view != mToolbar) {
            View title = findViewById(R.id.title_tv);
            mTitleTv = title instanceof TextView ? (TextView) title : null;
            setupToolbar((Toolbar) view);
        }
    }

    /** Makes the toolbar the action bar, with a back arrow. */
    public void setupToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(mTitleTv == null);
        }
        if (mTitleTv != null) {
            mTitleTv.setText(getTitle());
        }
    }

    /** Sets the title and the toolbar's back icon. */
    public void setupToolbar(CharSequence title, int navigationIcon) {
        setTitle(title);
        if (mToolbar != null && navigationIcon != 0) {
            mToolbar.setNavigationIcon(navigationIcon);
        }
    }

    public void setupToolbar(int titleRes, int navigationIcon) {
        setupToolbar(getText(titleRes), navigationIcon);
    }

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
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker tracker = getPageTracker();
        if (tracker != null) {
            tracker.onShow(getPageId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker tracker = getPageTracker();
        if (tracker != null) {
            tracker.onHide(getPageId());
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        PageTracker tracker = getPageTracker();
        if (tracker != null) {
            tracker.onDestroy(getPageId());
        }
    }

    /**
     * Whether the screen must ask for a login first: true while no account is signed in (no
     * token), as the screens' callers read it.
     */
    public boolean isLoggedIn() {
        return TextUtils.isEmpty(AccountSession.getToken());
    }

    /** Opens the login screen; its answer comes back to {@link #onLoginSuccess()}. */
    public void startLogin() {
        Intent intent = new Intent().setClassName(this, LOGIN_ACTIVITY);
        intent.putExtra("key_type", "key_login");
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    public void requireLogin() {
        startLogin();
    }

    public void showLoginPage() {
        startLogin();
    }

    /** The user logged in from {@link #startLogin()}. */
    protected void onLoginSuccess() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            onLoginSuccess();
        }
    }

    /** Shows the one progress dialog of the screen (cancelable, not by touching outside). */
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** The progress dialog with a message. */
    public void showLoadingMessage(String message) {
        showLoading();
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void hideProgress() {
        dismissLoading();
    }

    /** Redraws the screen once a request is over: the progress dialog goes away. */
    public void refreshUi() {
        dismissLoading();
    }

    public void showServerError() {
        Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
    }

    public void showRequestError() {
        Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
    }

    /** An event of this page in its module. */
    public void trackEvent(String event) {
        trackEvent(event, null, null);
    }

    public void trackEvent(String event, String label, Properties properties) {
        Tracker.getInstance().trackEvent(getPageCategory(), event, getPageId(), label, properties);
    }

    public void logEvent(String event) {
        trackEvent(event);
    }

    /** An event of the module that names no page. */
    public void trackPageEvent(String event) {
        Tracker.getInstance().logCustomEvent(getPageCategory(), event, null, null);
    }

    public void logPageEvent(String event) {
        trackPageEvent(event);
    }

    /** Records that the given page was shown. */
    public void trackPage(String page) {
        Tracker.getInstance().event(getPageCategory()).simple().key("page_view").page(page).track();
    }

    /** Sets the title from the string resource of that name, if there is one. */
    public void setTitleByName(String name) {
        int id = getResources().getIdentifier(name, "string", getPackageName());
        if (id != 0) {
            setTitle(id);
        }
    }
}
