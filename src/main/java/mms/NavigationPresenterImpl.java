/*
 * Keeps the "me" page in step with the account. The constructor registers a local receiver for
 * sign-out, which clears the view's user state. Login results arriving through onActivityResult
 * are turned into success or failure on the view. destroy must be called to unregister the
 * receiver; until then it holds the view.
 */
package mms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torsazo.baiding.R;

/**
 * Tells the "me" page about its account: a sign-in that the login screen answered (request
 * {@link #REQUEST_LOGIN}), and a sign-out anywhere in the app ({@link AccountUtils#ACTION_LOGOUT}).
 */
public class NavigationPresenterImpl implements NavigationContract.NavigationPresenter {
    /** The request code the login screen answers to. */
    static final int REQUEST_LOGIN = 1000;

    /**
     * Kept so destroy unregisters from the same LocalBroadcastManager, and for the success text.
     */
    private final Context context;
    private final NavigationContract.NavigationView view;
    /**
     * Runs on the main thread, as LocalBroadcastManager delivers there.
     */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The old state is cleared first, so onAccountCleared sees an empty page.
            view.clearUserState();
            view.onAccountCleared();
        }
    };

    /**
     * Registration happens here, so every instance needs a matching destroy.
     */
    public NavigationPresenterImpl(Context context, NavigationContract.NavigationView view) {
        this.context = context;
        this.view = view;
        LocalBroadcastManager.getInstance(context).registerReceiver(logoutReceiver,
                new IntentFilter(AccountUtils.ACTION_LOGOUT));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests belong to someone else and are ignored.
        if (requestCode != REQUEST_LOGIN) {
            return;
        }
        // Both must hold: RESULT_OK with no signed-in session still counts as failure.
        if (resultCode == Activity.RESULT_OK && SessionInfo.isSignedIn()) {
            view.resetUserState();
            view.onLoginSuccess(context.getString(R.string.settings_login_success));
        } else {
            // Reached on cancel, on any non-OK result, and on OK without a session.
            view.onLoginFailed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
    }

    /**
     * Pairs with the registration in the constructor; call it once.
     */
    @Override
    public void destroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(logoutReceiver);
    }
}
