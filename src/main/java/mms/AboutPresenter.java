/*
 * Carries out every about-screen action with the Context given at construction. The three fixed
 * addresses and the store page go through open. wechat copies the account name to the clipboard
 * and shows it in a toast. The remaining actions start activities or Bugly's upgrade check. start
 * hands the presenter to the view, and destroy drops the view.
 */
package mms;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.bugly.beta.Beta;
import com.torsazo.assistant.ui.guide.GuideActivity;
import com.torsazo.baiding.R;

/**
 * The about screen's actions: the vendor's pages open in a browser, the WeChat account's name is
 * copied for the user to look up, the update check goes to the upgrade service, and the feedback,
 * guide and store pages open.
 */
public class AboutPresenter implements AboutContract.Presenter {
    static final String TICWEAR_PAGE = "https://www.vendor.example/";
    static final String TICWEAR_BBS = "https://forum.example/";
    static final String WEIBO_PAGE = "https://weibo.example/vendor";
    static final String WECHAT_ACCOUNT = "vendor-assistant";

    private AboutContract.View view;
    private final Context context;

    public AboutPresenter(AboutContract.View view, ApiClient api, Context context, ApiClient settings) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void start() {
        view.setPresenter(this);
    }

    @Override
    public void destroy() {
        // Leaves view null, so start must only be called before destroy.
        view = null;
    }

    @Override
    public void openTicwearPage() {
        open(Uri.parse(TICWEAR_PAGE));
    }

    @Override
    public void openTicwearBbs() {
        open(Uri.parse(TICWEAR_BBS));
    }

    @Override
    public void weibo() {
        open(Uri.parse(WEIBO_PAGE));
    }

    @Override
    public void wechat() {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("wechat", WECHAT_ACCOUNT));
        // The string resource takes the account name as a format argument, so the toast names what
        // was copied.
        Toast.makeText(context, context.getString(R.string.assistantshell_wechat_copied,
                WECHAT_ACCOUNT), Toast.LENGTH_LONG).show();
    }

    @Override
    public void checkUpdate() {
        Beta.checkUpgrade();
    }

    @Override
    public void feedback() {
        // named, not referenced: the feedback screen is built with the in-app browser it opens
        context.startActivity(new Intent().setClassName(context,
                "com.torsazo.assistant.ui.feedback.FeedbackDeviceListActivity"));
    }

    @Override
    public void openNewFeatureGuide() {
        GuideActivity.start(context, true);
    }

    @Override
    public void score() {
        // The market: scheme points an app store at this package; with no store installed, open
        // shows the no-app toast.
        open(Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /** Opens an address in the app that takes it; without one, says so. */
    private void open(Uri uri) {
        try {
            // ACTION_VIEW with no matching handler throws here, and the catch turns that into a
            // short toast.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.assistantshell_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
