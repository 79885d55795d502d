/*
 * Shows a back arrow on the action bar when initToolbar is called, and tracks the screen under its
 * module name, which getPageId returns and subclasses may override.
 */
package mms;

import android.support.v7.app.ActionBar;

/**
 * A screen whose layout's toolbar is its action bar ({@link #initToolbar()} shows its back arrow),
 * tracked as a page of the module {@link #getModuleName()}.
 */
public abstract class ToolbarActivity extends com.torsazo.assistant.ui.base.BaseActivity {
    public void initToolbar() {
        // Does nothing when no action bar has been set yet.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** The module the page belongs to; the page name unless a screen says otherwise. */
    protected String getModuleName() {
        return getPageName();
    }

    @Override
    protected String getPageId() {
        return getModuleName();
    }
}
