/*
 * Hosts one ShopFragment, opened on the address in the "url" extra, and drives it from its own
 * bar. Back walks the fragment's history before closing, close always closes, and the menu item
 * acts on the fragment and relabels itself. The fragment is created once and found again by
 * container id after a restore, so fragment is the one instance the bar acts on.
 */
package com.torsazo.assistant.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

/**
 * The shop: a {@link ShopFragment} on the given address under its own bar (back, close, title
 * and the product list button).
 */
public class ShopBrowserActivity extends BaseActivity {
    /**
     * Intent key that start writes and onCreate reads; when the extra is missing, onCreate passes
     * null on to the fragment.
     */
    static final String EXTRA_URL = "url";

    TextView mClose;
    TextView mMenu;
    TextView mTitle;

    private ShopFragment fragment;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ShopBrowserActivity.class).putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an activity needs a new task, so a
            // service or application context can call start too.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuText(R.string.all_product);
        if (savedInstanceState == null) {
            fragment = ShopFragment.newInstance(getIntent().getStringExtra(EXTRA_URL), "",
                    true, false, false, true, false);
            // Runs only on a fresh start: after a restore the fragment manager has already put the
            // old fragment back, and adding another would stack two.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cardstream_browser_content, fragment)
                    .commit();
        } else {
            // Looked up by the same container id so the bar keeps working after a rotation or a
            // process restore.
            fragment = (ShopFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.cardstream_browser_content);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // mTitle may not be bound yet when setTitle is called; then only the framework title
        // changes.
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setMenuText(@StringRes int text) {
        // mMenu must already be bound here, because onCreate calls this right after
        // super.onCreate.
        mMenu.setText(text);
    }

    void onClickActionBar(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            // Back steps through the page history first, and closes the screen only when no
            // history is left or there is no fragment.
            if (fragment != null && fragment.canGoBack()) {
                fragment.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.close) {
            finish();
        } else if (id == R.id.menu && fragment != null) {
            // Shows or hides the product list.
            fragment.goBackOrFinish();
            // The label follows openCamera()'s result: true shows close, false shows all_product.
            setMenuText(fragment.openCamera() ? R.string.close : R.string.all_product);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cardstream_activity_shop_browser;
    }

    @Override
    protected String getPageName() {
        return "shop";
    }

    @Override
    protected String getPageId() {
        return "shop_browser";
    }
}
