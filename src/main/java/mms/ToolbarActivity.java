package mms;

import android.support.v7.app.ActionBar;

/** A screen whose layout's toolbar is its action bar, with a back arrow ({@link #initToolbar()}). */
public abstract class ToolbarActivity extends BaseActivity {
    public void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
