/*
 * Builds the authorization address by appending the current account id as a query parameter and
 * starts the in-app browser with it for a result under the caller's request code.
 */
package mms;

import android.app.Activity;
import android.content.Intent;

import com.torsazo.assistant.ui.browser.BrowserActivity;

/**
 * Signs in to QQ Music: the speaker server's authorization page opens in the in-app browser,
 * whose page reports success (the browser then closes with RESULT_OK).
 */
public final class QqAuthHelper {
    static final String AUTH_URL = "https://api.assistant.example/qqmusic/authorize";

    private QqAuthHelper() {
    }

    public static void startLogin(Activity activity, int requestCode) {
        String url = AUTH_URL + "?account_id=" + AccountSession.getAccountId();
        activity.startActivityForResult(new Intent(activity, BrowserActivity.class)
                .putExtra("url", url), requestCode);
    }
}
