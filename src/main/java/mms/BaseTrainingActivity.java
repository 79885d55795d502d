/*
 * Adapts the shared BaseActivity's hooks to the names the training pages use. getLayoutId returns
 * getLayoutResId, and the page id comes from getCategory through getModuleName to getPageName.
 * Tracking and login forward to the base methods, and a successful login calls onUserChanged.
 * After the base onCreate, a non-empty getToolbarTitle replaces the screen title.
 */
package mms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.torsazo.log.Properties;

/**
 * A screen of the training pages (the host of their fragments): its layout ({@link #getLayoutId()}
 * or {@link #getLayoutResId()}), title ({@link #getToolbarTitle()} when there is one), module
 * ({@link #getCategory()}), and {@link #openMessages()}, which opens the training messages where
 * the screen has them.
 */
public abstract class BaseTrainingActivity extends com.torsazo.assistant.ui.base.BaseActivity {
    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        // Subclasses override this or getLayoutId to supply their layout; the default is 0.
        return 0;
    }

    /** The module the page belongs to. */
    protected String getCategory() {
        return getModuleName();
    }

    protected String getModuleName() {
        return getPageName();
    }

    @Override
    protected String getPageId() {
        // For example, a page whose getPageName is "faq" and that overrides nothing here reports
        // page id "faq".
        return getCategory();
    }

    /** The title to show, or null to keep the layout's. */
    public String getToolbarTitle() {
        return null;
    }

    public void openMessages() {
    }

    public void trackEvent(String event, String label, Properties properties) {
        trackEventWithProperties(event, label, properties);
    }

    public void requireLogin() {
        startLogin();
    }

    /** The signed-in account changed; screens that show whose data it is look again. */
    protected void onUserChanged() {
    }

    @Override
    protected void onLoginSucceeded() {
        onUserChanged();
    }

    /** The screen's data loads for the first time. */
    public void onFirstLoad() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getToolbarTitle();
        // isEmpty covers both null and "", so the default null keeps the layout's title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
