/*
 * Copies the model from the base activity into type on creation and wraps the base's model checks
 * and page category under other names. initCommonViews sets up the toolbar first and then the
 * close button, which setShowClose also finds on demand.
 */
package mms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Base of the earbud pairing, guide and browser screens: {@link BaseTicpodActivity} with the model
 * as {@code type} and an optional close button.
 */
public abstract class TicpodBaseActivity extends BaseTicpodActivity {
    protected int type;
    private View closeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate returns; read before that, type is 0.
        type = deviceType;
    }

    public String getPageGroup() {
        return getPageCategory();
    }

    public boolean isTicpodType() {
        return isTicpod();
    }

    public boolean isTicpodSoloType() {
        return isSolo();
    }

    public boolean isTicpodProType() {
        return isPro();
    }

    /** The quick start of the first earbuds: step one, two more steps and the web guide. */
    public boolean isFivePageType() {
        return isTicpod();
    }

    /** The quick start of the Solo and the Pro, which start with step one as well. */
    public boolean isFourPageType() {
        return isSolo() || isPro();
    }

    protected void initCommonViews() {
        initToolbar();
        initCloseButton();
    }

    /** A close button in the layout finishes the screen. */
    protected void initCloseButton() {
        closeView = findViewById(R.id.close);
        if (closeView != null) {
            closeView.setOnClickListener(v -> finish());
        }
    }

    protected void setShowClose(boolean show) {
        if (closeView == null) {
            // Looks the button up if initCloseButton has not run; without a close view in the
            // layout, both calls do nothing.
            initCloseButton();
        }
        if (closeView != null) {
            closeView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
