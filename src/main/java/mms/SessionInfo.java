/*
 * All reads and writes go straight to one SharedPreferences file, so the static getters always
 * reflect the latest apply() and no state is kept between calls. Sign-in replaces the whole file,
 * logout empties it, and the signed-in test is a non-empty token. Many getters are aliases that
 * forward to a few base getters. Screens observe changes by registering a listener on the same
 * file.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in account, kept in the "account" shared preferences under the keys the screens
 * listen for (key_phone, key_head_url, key_sex ...). {@link #signIn} keeps an account, {@link
 * #logout} clears it; a session is signed in while its token is set. A snapshot ({@link
 * #getCurrent()}) holds the values as fields.
 */
public class SessionInfo {
    static final String PREFS = "account";
    static final String KEY_USER_ID = "key_user_id";
    static final String KEY_WWID = "key_wwid";
    static final String KEY_TOKEN = "key_token";
    static final String KEY_NICKNAME = "key_nickname";
    static final String KEY_HEAD_URL = "key_head_url";
    static final String KEY_PHONE = "key_phone";
    static final String KEY_SEX = "key_sex";
    static final String KEY_BIRTHDAY = "key_birthday";
    static final String KEY_DEVICE_ID = "key_device_id";
    static final String KEY_HOME_ADDRESS = "key_home_address";
    static final String KEY_COMPANY_ADDRESS = "key_company_address";


    /**
     * Snapshot fields, filled only by getCurrent; setting them writes nothing back.
     */
    public String userId;
    public String wwid;
    public String token;
    public String nickname;
    public String headUrl;
    public String phone;

    /**
     * Protected, so snapshots come from getCurrent or subclasses.
     */
    protected SessionInfo() {
    }

    static SharedPreferences prefs() {
        // Each call asks the context for the file; Android returns the same cached instance for
        // one name.
        return ApiClient.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // Missing keys read as "", so the string getters do not return null.
        return prefs().getString(key, "");
    }

    /** Keeps a signed-in account (what the sign-in stand-in hands over), replacing any other. */
    public static void signIn(String userId, String wwid, String token, String nickname,
            String headUrl, String phone) {
        // clear() runs first in the same edit, so sex, birthday, device id and both saved
        // addresses are dropped too; a null argument removes its key, which then reads as "".
        prefs().edit().clear()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_WWID, wwid)
                .putString(KEY_TOKEN, token)
                .putString(KEY_NICKNAME, nickname)
                .putString(KEY_HEAD_URL, headUrl)
                .putString(KEY_PHONE, phone)
                .apply();
    }

    /** Clears the signed-in account: every value reads empty again. */
    public static void logout() {
        // apply() updates memory at once and writes to disk later, so isSignedIn is false right
        // after this returns.
        prefs().edit().clear().apply();
    }

    public static boolean isSignedIn() {
        // Only the token decides; a stored user id with an empty token counts as signed out.
        return !TextUtils.isEmpty(getToken());
    }

    /** The signed-in account's values (all empty when nobody is signed in). */
    public static SessionInfo getCurrent() {
        // Each field is read separately; the snapshot does not follow later changes to the file.
        SessionInfo info = new SessionInfo();
        info.userId = getUserId();
        info.wwid = getWwid();
        info.token = getToken();
        info.nickname = getNickname();
        info.headUrl = getHeadUrl();
        info.phone = getPhone();
        return info;
    }

    public static SessionInfo getAccount() {
        return getCurrent();
    }

    public static String getUserId() {
        return get(KEY_USER_ID);
    }

    public static String getWwid() {
        return get(KEY_WWID);
    }

    /**
     * Returns the wwid, not the user id.
     */
    public static String getAccountId() {
        return getWwid();
    }

    public static String getToken() {
        return get(KEY_TOKEN);
    }

    /**
     * This and the next four getters all return the same stored token.
     */
    public static String getSessionId() {
        return getToken();
    }

    public static String getSession() {
        return getToken();
    }

    public static String getSessionToken() {
        return getToken();
    }

    public static String getAccessToken() {
        return getToken();
    }

    public static String getAuthCode() {
        return getToken();
    }

    public static String getNickname() {
        return get(KEY_NICKNAME);
    }

    public static String getNickName() {
        return getNickname();
    }

    public static String getHeadUrl() {
        return get(KEY_HEAD_URL);
    }

    public static String getAvatarUrl() {
        return getHeadUrl();
    }

    /** The phone number. */
    public static String getPhone() {
        return get(KEY_PHONE);
    }

    public static int getSex() {
        // Read as an int with default 0; no method here writes KEY_SEX, so it reads 0 unless
        // something sets it through prefs().
        return prefs().getInt(KEY_SEX, 0);
    }

    public static String getBirthday() {
        return get(KEY_BIRTHDAY);
    }

    public static String getDeviceId() {
        return get(KEY_DEVICE_ID);
    }

    public static String getHomeAddress() {
        return get(KEY_HOME_ADDRESS);
    }

    public static String getCompanyAddress() {
        return get(KEY_COMPANY_ADDRESS);
    }

    public static void setHomeAddress(String address) {
        // A one-key edit: the other account values stay, while signIn or logout clears this one.
        prefs().edit().putString(KEY_HOME_ADDRESS, address).apply();
    }

    public static void setCompanyAddress(String address) {
        prefs().edit().putString(KEY_COMPANY_ADDRESS, address).apply();
    }

    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener l) {
        // SharedPreferences keeps listeners only weakly, so the caller must hold its own reference
        // or callbacks stop.
        prefs().registerOnSharedPreferenceChangeListener(l);
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener l) {
        prefs().unregisterOnSharedPreferenceChangeListener(l);
    }

    /** The signed-in user's picture, nickname and phone; null when nobody is signed in. */
    public static UserInfo getUserInfo() {
        // Returns null rather than an empty profile when the token is empty.
        if (!isSignedIn()) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.headUrl = getHeadUrl();
        info.nickName = getNickname();
        info.phoneNumber = getPhone();
        return info;
    }

    /** Keeps the values of a profile the server gave (those it gave) as the signed-in user's. */
    public static void setUserInfo(UserInfo info) {
        // info must not be null. A null field keeps its stored value while an empty string
        // overwrites it; e.g. nickName null and phoneNumber "" keep the nickname and blank the
        // phone.
        SharedPreferences.Editor editor = prefs().edit();
        if (info.headUrl != null) {
            editor.putString(KEY_HEAD_URL, info.headUrl);
        }
        if (info.nickName != null) {
            editor.putString(KEY_NICKNAME, info.nickName);
        }
        if (info.phoneNumber != null) {
            editor.putString(KEY_PHONE, info.phoneNumber);
        }
        editor.apply();
    }
}
