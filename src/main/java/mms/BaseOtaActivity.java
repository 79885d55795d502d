/*
 * Base for the firmware update screens: pads a custom title bar down by the status bar height when
 * the status bar is translucent, and makes a toolbar's navigation icon go back.
 */
package mms;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

/** Base of the firmware update screens, which lay out their own toolbar. */
public class BaseOtaActivity extends AppCompatActivity {
    /** Keeps the bar below a translucent status bar. */
    protected void adjustForStatusBar(View bar) {
        if (bar == null) {
            return;
        }
        int flags = getWindow().getAttributes().flags;
        // Without a translucent status bar the window already starts below it, so no padding is
        // added.
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        // Reads the platform's status_bar_height dimension; if it is not found, the height is 0
        // and the padding stays the same.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Adds to the existing top padding: 8px plus a 72px status bar gives 80px, and a second
        // call would add the height again.
        bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + height, bar.getPaddingRight(),
                bar.getPaddingBottom());
    }

    /** The toolbar's navigation icon goes back. */
    protected void setupToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            // Back from the toolbar goes through onBackPressed, so any back handling in a subclass
            // applies.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    protected void initTitleBar(View bar) {
        adjustForStatusBar(bar);
    }

    protected void initToolbar(Toolbar toolbar) {
        setupToolbar(toolbar);
    }
}
