/*
 * Gives screens a title bar whose back arrow, see-through status bar and page tracking are each
 * switched by overridable hooks, read in onCreate and getPageTracker. Empty and error states are
 * drawn by a StatusView laid over the window's content frame. getStatusView builds and attaches
 * that view once, then pads its top so it starts below the toolbar; showNetworkError fills and
 * shows it, and showContent hides it. The remaining public methods pass straight through to
 * BaseActivity's loading, login and home navigation.
 */
package mms;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.baiding.R;
import com.torsazo.log.page.PageTracker;

/**
 * A screen with a title bar and a status layer over its content, for the empty and error states
 * ({@link #getStatusView()}, {@link #showNetworkError}, {@link #showContent()}). Hooks: whether
 * the title bar has a back arrow, whether the status bar is see-through, whether the page is
 * tracked.
 */
public abstract class TitledActivity extends BaseActivity {


    /**
     * Null until getStatusView first runs; showContent checks for this, so hiding before any state
     * was shown does nothing.
     */
    private StatusView statusView;

    protected boolean isBackEnabled() {
        return true;
    }

    /** Whether the screen draws under a transparent status bar. */
    protected boolean isTranslucent() {
        return false;
    }

    protected boolean isTrackingEnabled() {
        return true;
    }

    /**
     * Defaults to the page name; getPageId reads this, so overriding it changes the id the page is
     * tracked under.
     */
    protected String getPageType() {
        return getPageName();
    }

    @Override
    protected String getPageId() {
        return getPageType();
    }

    @Override
    public PageTracker getPageTracker() {
        // Returning null turns tracking off for screens whose isTrackingEnabled is false, so
        // callers of getPageTracker must accept null.
        return isTrackingEnabled() ? super.getPageTracker() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; a theme without an action bar gives null, and then the
        // back-arrow hook has no effect.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
        }
        if (isTranslucent()) {
            StatusBarHelper.apply(this, (View) null);
        }
    }

    /** The status bar in the theme's colour. */
    public void setStatusBarDefault() {
        StatusBarHelper.getInstance().apply(this, true);
    }

    /** The layer over the content; made the first time it is asked for. */
    public StatusView getStatusView() {
        // Built lazily and added to android.R.id.content as its last child, filling it, so it
        // covers the screen's own layout.
        if (statusView == null) {
            statusView = new StatusView(this);
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            content.addView(statusView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Recomputed on every call because the toolbar may have moved or changed height since the
        // layer was made. Example: toolbar top at y=72, content frame top at y=72 and toolbar
        // height 144 give a top padding of 144, so the icon and message are centred below the bar.
        // Math.max keeps the padding at zero when the toolbar lies above the frame by more than
        // its height.
        if (mToolbar != null) {
            int[] toolbar = new int[2];
            int[] parent = new int[2];
            mToolbar.getLocationInWindow(toolbar);
            ((View) statusView.getParent()).getLocationInWindow(parent);
            statusView.setPadding(0, Math.max(0, toolbar[1] - parent[1] + mToolbar.getHeight()), 0, 0);
        }
        return statusView;
    }

    /** The network error state; the button calls {@code retry}. */
    public void showNetworkError(View.OnClickListener retry) {
        // The action text is non-zero, so the retry button shows whenever retry is non-null; a
        // null listener hides it, as showEmpty decides.
        getStatusView().showEmpty(R.drawable.shared_ic_status_error, R.string.err_network,
                R.string.refresh_network_error, retry);
    }

    /** Hides the status layer. */
    public void showContent() {
        // Only hides the layer; it stays attached and is reused by the next getStatusView call.
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
    }

    public void dismissProgress() {
        dismissLoading();
    }

    /** Opens the login screen. */
    public void openLogin() {
        startLogin();
    }

    public void navigateToLogin() {
        startLogin();
    }

    /** True when no one is signed in (the base's isLoggedIn() answers the same, as its callers read it). */
    public boolean isLoggedOut() {
        return isLoggedIn();
    }

    /** Goes back to the home screen and closes this one. */
    public void backToHome() {
        // The home screen is asked for before this one finishes, so closing this screen does not
        // leave the app without a screen to show.
        goToMain();
        finish();
    }

    /**
     * A layer with an icon, a message and an action button; it takes the clicks so the content
     * below stays untouched.
     */
    public static class StatusView extends LinearLayout {

        final ImageView icon;
        final TextView message;
        final Button action;

        public StatusView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setClickable(true);
            setBackgroundResource(R.color.common_bg_card_white);
            icon = new ImageView(context);
            message = new TextView(context);
            message.setGravity(Gravity.CENTER);
            action = new Button(context);
            addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Starts hidden; only showEmpty makes it visible.
            setVisibility(GONE);
        }

        /**
         * Shows the state: {@code actionRes} 0 or no listener leaves the button out.
         */
        public void showEmpty(int iconRes, int messageRes, int actionRes, View.OnClickListener listener) {
            icon.setImageResource(iconRes);
            message.setText(messageRes);
            // Both are needed. Text without a listener, or a listener without text, hides the
            // button and clears its old listener, so a retry left from an earlier call cannot
            // fire.
            if (actionRes != 0 && listener != null) {
                action.setText(actionRes);
                action.setOnClickListener(listener);
                action.setVisibility(VISIBLE);
            } else {
                action.setOnClickListener(null);
                action.setVisibility(GONE);
            }
            setVisibility(VISIBLE);
            // bringToFront moves the layer to the end of its parent's children, so views added to
            // the content after it do not cover it.
            bringToFront();
        }
    }
}
