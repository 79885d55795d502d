package mms;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A screen of the training pages (the host of their fragments): its title is
 * {@link #getToolbarTitle()} when there is one, and {@link #openMessages()} opens the training
 * messages where the screen has them.
 */
public abstract class BaseTrainingActivity extends BaseActivity {
    /** The title to show, or null to keep the layout's. */
    public String getToolbarTitle() {
        return null;
    }

    public void openMessages() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getToolbarTitle();
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
