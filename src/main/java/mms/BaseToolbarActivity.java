/*
 * Activity that reads its toolbar mode from the intent before the base onCreate runs. It lets
 * subclasses make a toolbar view the action bar and show or hide its up arrow.
 */
package mms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * A screen whose toolbar may go without the back arrow: {@link #toolbarMode} holds the
 * "toolbar_mode" extra ({@link #TOOLBAR_MODE_BACK} by default) for {@link #initToolbar(int)}.
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    public static final int TOOLBAR_MODE_BACK = 0;
    public static final int TOOLBAR_MODE_NO_BACK = 1;

    protected int toolbarMode = TOOLBAR_MODE_BACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Read before super.onCreate, so toolbarMode is already set for anything that runs
            // during the base onCreate.
            toolbarMode = intent.getIntExtra("toolbar_mode", TOOLBAR_MODE_BACK);
        }
        super.onCreate(savedInstanceState);
    }

    /** Makes the toolbar with this view id the action bar. */
    public void setupToolbar(int toolbarId) {
        View view = findViewById(toolbarId);
        if (view instanceof Toolbar) {
            // A missing id or a view that is not a Toolbar is skipped without error.
            setupToolbar((Toolbar) view);
        }
    }

    /** Shows or hides the back arrow of the toolbar. */
    public void initToolbar(int mode) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Any mode other than TOOLBAR_MODE_NO_BACK shows the arrow; e.g. an unknown 5 still
            // shows it.
            actionBar.setDisplayHomeAsUpEnabled(mode != TOOLBAR_MODE_NO_BACK);
        }
    }
}
