/*
 * Base screen whose onCreate reads the device model from the "type" extra and sets the subclass's
 * layout. If that layout has a Toolbar with id R.id.toolbar, the screen puts its title there and
 * makes the navigation icon act as back. Later title changes are mirrored into the same toolbar.
 * The is... methods compare the stored model with the TicpodUtils constants, and the longer-named
 * ones only forward to the short ones.
 */
package mms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Base of the earbud screens: shows {@link #getLayoutId()}, reads the earbud model from the "type"
 * extra and mirrors the screen title into the layout's toolbar, if it has one.
 */
public abstract class BaseTicpodActivity extends AppCompatActivity {
    protected int deviceType;
    protected Toolbar toolbar;

    public abstract int getLayoutId();

    public String getPageName() {
        return null;
    }

    public String getPageCategory() {
        return getPageModule();
    }

    public String getPageModule() {
        return "ticpods";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "type" extra leaves deviceType at 0.
        deviceType = getIntent().getIntExtra("type", 0);
        setContentView(getLayoutId());
        View view = findViewById(R.id.toolbar);
        // instanceof is also false for a missing view (null), so a layout without a toolbar is
        // left alone.
        if (view instanceof Toolbar) {
            setupToolbar((Toolbar) view);
        }
    }

    /** Shows the title in the toolbar and lets its navigation icon close the screen. */
    protected void setupToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        this.toolbar = toolbar;
        toolbar.setTitle(getTitle());
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    protected void initToolbar() {
        // Re-applies the title and the back listener to the toolbar already found; before one is
        // set, it does nothing.
        setupToolbar(toolbar);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // toolbar is null until setupToolbar has run, so titles set before that reach only the
        // activity.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public boolean isTicpod() {
        return deviceType == TicpodUtils.TYPE_TICPODS;
    }

    public boolean isSolo() {
        return deviceType == TicpodUtils.TYPE_SOLO;
    }

    public boolean isPro() {
        return deviceType == TicpodUtils.TYPE_PRO;
    }

    public boolean isTicpods() {
        return isTicpod();
    }

    public boolean isTicpodSolo() {
        return isSolo();
    }

    public boolean isTicpodPro() {
        return isPro();
    }

    public boolean isTicpodsCsr2Gen() {
        return deviceType == TicpodUtils.TYPE_CSR2GEN;
    }

    /** Called once the earbuds this screen shows were unpaired. */
    protected void onDeviceUnbonded() {
    }

    /** Called once the user removed the bond of this screen's earbuds. */
    protected void onDeviceDeleted() {
    }
}
