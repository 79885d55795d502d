/*
 * Shows one of two panels based on UserManager's uid check and, when the user is signed in, fills
 * in the best available name. onDestory drops the activity, so any later showUserBoard call
 * returns without doing anything.
 */
package com.torsazo.wenwen.ui.user;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.User;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.StringUtil;

/**
 * The drawer's user board: the login button before sign-in, the user's name and the bind buttons
 * after (their clicks go to the home screen's onClickLogin, onClickBindSocial and onClickBindPhone).
 */
public class HomeUserBoardComponent {
    private Activity activity;

    public HomeUserBoardComponent(Activity activity) {
        this.activity = activity;
    }

    public void showUserBoard() {
        if (activity == null) {
            return;
        }
        boolean signedIn = UserManager.getInstance().isUidValid();
        activity.findViewById(R.id.wenwen_user_login).setVisibility(signedIn ? View.GONE : View.VISIBLE);
        activity.findViewById(R.id.wenwen_user_info).setVisibility(signedIn ? View.VISIBLE : View.GONE);
        if (signedIn) {
            ((TextView) activity.findViewById(R.id.wenwen_user_name)).setText(getName(UserManager.getInstance().getUser()));
        }
    }

    /**
     * Returns the first non-empty value of Weibo nickname, Tencent nickname and phone, falling
     * back to uid even if it is empty. For example, no Weibo name but a Tencent one gives the
     * Tencent one.
     */
    private static String getName(User user) {
        if (StringUtil.notNullOrEmpty(user.weibo_nickname)) {
            return user.weibo_nickname;
        }
        if (StringUtil.notNullOrEmpty(user.tencent_nickname)) {
            return user.tencent_nickname;
        }
        return StringUtil.notNullOrEmpty(user.phone) ? user.phone : user.uid;
    }

    /**
     * Clears the activity reference; call this when the host is destroyed.
     */
    public void onDestory() {
        activity = null;
    }
}
