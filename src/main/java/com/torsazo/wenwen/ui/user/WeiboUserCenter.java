/*
 * Manages a Weibo login for one Activity. On construction it restores a saved OAuth2 token, uid
 * and expiry time from private SharedPreferences. login runs SSO authorization, and a valid result
 * is written back by save. Authorization results and user-info responses are passed on as calls to
 * a WeiboListener, each tagged with an Action. The Activity must forward onActivityResult to
 * activityCallback so the SsoHandler created by login can finish. getUserInfo uses the token and
 * uid held in the fields, so isNeedLogin should be checked first.
 */
package com.torsazo.wenwen.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.social.WeiboService;
import com.torsazo.wenwen.core.util.LogUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUserCenter {
    private static final String TAG = "WeiboUserCenter";
    private static final String SHARED_PREFENRECE_NAME = "Weibo";
    private static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
    private static final String REDIRECT_URL = "http://redirect.example";
    private static final String SCOPE = "email,direct_messages_read,direct_messages_write," +
        "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
        "follow_app_official_microblog";
    private static final String ACCESS_TOKEN = "access_token";
    /**
     * Under this key the authorization Bundle carries the raw expires_in string, while the
     * preferences store the absolute expiry time from getExpiresTime as a long.
     */
    private static final String EXPIRES_IN = "expires_in";
    private static final String UID = "uid";

    private Activity activity;
    private Weibo weibo;
    private SsoHandler ssoHandler;
    /**
     * Never null after construction, since load, a completed authorization and logout each replace
     * it with a new object.
     */
    private Oauth2AccessToken oauth2AccessToken;
    /**
     * Survives logout; only load and a completed authorization overwrite it.
     */
    private String uid;

    public WeiboUserCenter(Activity activity) {
        this.activity = activity;
        weibo = Weibo.getInstance(WEIBO_APP_ID, REDIRECT_URL, SCOPE);

        load();
    }

    /**
     * Turns SSO callbacks into WeiboListener calls that carry the Action given at creation. On
     * success it writes the outer uid and token fields directly.
     */
    public class WeiboAuthListenerAdapter implements WeiboAuthListener {
        private Action action;
        private WeiboListener weiboListener;

        public WeiboAuthListenerAdapter(Action action, WeiboListener weiboListener) {
            this.action = action;
            this.weiboListener = weiboListener;
        }

        @Override
        public void onCancel() {
            weiboListener.onCancel(action);
        }

        @Override
        public void onComplete(Bundle values) {
            String code = values.getString("code");
            // A Bundle holding an authorization code is only logged, and no listener method is
            // called; only the token branch below builds a token.
            if (code != null) {
                LogUtil.w(TAG, "has code");
            } else {
                String mToken = values.getString(ACCESS_TOKEN);
                String mExpiresIn = values.getString(EXPIRES_IN);
                uid = values.getString(UID);
                oauth2AccessToken = new Oauth2AccessToken(mToken, mExpiresIn);

                // Only a valid session is saved and reported. The reported JSON holds the token
                // and the absolute expires_time, not the raw expires_in. uid has already been
                // overwritten above, even when the session turns out to be invalid.
                if (oauth2AccessToken.isSessionValid()) {
                    save();
                    JSONObject result = new JSONObject();
                    try {
                        result.put(ACCESS_TOKEN, oauth2AccessToken.getToken());
                        result.put("expires_time", oauth2AccessToken.getExpiresTime());
                    } catch (JSONException e) {}
                    weiboListener.onResult(action, result);
                } else {
                    LogUtil.w(TAG, "onComplete: weibo token is unavailable");
                }
            }
        }

        @Override
        public void onError(WeiboDialogError e) {
            weiboListener.onError(action, e.getMessage());
        }

        @Override
        public void onWeiboException(WeiboException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            weiboListener.onError(action, e.getMessage());
        }
    }

    /**
     * Callback receives this object and the method name onWeiboGetUserInfoCallback as a string, so
     * renaming that method must be matched in getUserInfo.
     */
    public class WeiboRequestListenerAdapter {
        private Action action;
        private WeiboListener weiboListener;

        public WeiboRequestListenerAdapter(Action action, WeiboListener weiboListener) {
            this.action = action;
            this.weiboListener = weiboListener;
        }

        public void onWeiboGetUserInfoCallback(CallbackResult callbackResult) {
            // On SUCCESS the result's string form is parsed as JSON, and a parse failure becomes
            // onError. FAIL passes the result's string as the error, and any other status is
            // reported as a cancel.
            if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
                try {
                    weiboListener.onResult(
                            action, 
                            new JSONObject(callbackResult.getResult().toString()));
                } catch (JSONException e) {
                    weiboListener.onError(action, e.getMessage());
                }
            } else if (callbackResult.getStatus() == CallbackResult.Status.FAIL) {
                weiboListener.onError(action, callbackResult.getResult().toString());
            } else {
                weiboListener.onCancel(action);
            }
        }
    }

    public interface WeiboListener {
        void onResult(Action action, JSONObject result);
        void onCancel(Action action);
        void onError(Action action, String err);
    }
    
    public String getUid() {
        return uid;
    }

    public boolean isNeedLogin() {
        return !oauth2AccessToken.isSessionValid();
    }

    /**
     * 调用时，需先从this.isNeedLogin()判断是否已登录
     * @param weiboListener
     */
    public void getUserInfo(WeiboListener weiboListener) {
        WeiboRequestListenerAdapter weiboRequestListenerAdapter = new WeiboRequestListenerAdapter(
                Action.USER_INFO, weiboListener);
        Callback callback = new Callback(weiboRequestListenerAdapter, 
                "onWeiboGetUserInfoCallback");
        // A new WeiboService is built on each call from the uid and token held at that moment.
        WeiboService weiboService = new WeiboService(uid, oauth2AccessToken.getToken(), callback);
        weiboService.getUserInfo();
    }

    public void login(WeiboListener weiboListener) {
        // Each call replaces any earlier SsoHandler, so only the latest login receives activity
        // results.
        ssoHandler = new SsoHandler(activity, weibo);
        ssoHandler.authorize(new WeiboAuthListenerAdapter(Action.LOGIN, weiboListener));
    }

    public void logout() {
        // Replaces the token with an empty one and persists it; uid is saved unchanged.
        oauth2AccessToken = new Oauth2AccessToken();
        save();
    }

    /**
     * Does nothing until login has created an SsoHandler.
     */
    public void activityCallback(int requestCode, int resultCode, Intent data) {
        if(ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void load() {
        SharedPreferences accountInfo = activity.getSharedPreferences(
            SHARED_PREFENRECE_NAME, Context.MODE_PRIVATE);
        // When nothing is saved, the defaults give an empty token, expiry time 0 and an empty uid.
        String token = accountInfo.getString(ACCESS_TOKEN, "");
        long expiresTime = accountInfo.getLong(EXPIRES_IN, 0);
        uid = accountInfo.getString(UID, "");
        oauth2AccessToken = new Oauth2AccessToken();
        oauth2AccessToken.setToken(token);
        oauth2AccessToken.setExpiresTime(expiresTime);
    }

    private void save() {
        SharedPreferences accountInfo = activity.getSharedPreferences(
            SHARED_PREFENRECE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor infoEditor = accountInfo.edit();
        infoEditor.putString(ACCESS_TOKEN, oauth2AccessToken.getToken());
        infoEditor.putLong(EXPIRES_IN, oauth2AccessToken.getExpiresTime());
        infoEditor.putString(UID, uid);
        // commit writes synchronously on the calling thread.
        infoEditor.commit();
    }
}
