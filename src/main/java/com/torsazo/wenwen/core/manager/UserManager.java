/*
 * Keeps the current User in memory and persists it as JSON under "user_info" in the private "user"
 * preferences. On construction, load restores that user, or creates a blank User carrying the
 * device id. Each bind method sets fields on the user, then asks UserService to create the user if
 * there is no uid yet, or to update it otherwise. The reply reaches userCallback, which replaces
 * and saves the user on a "success" status and merges history and messages under the returned uid.
 * It fires event "30001" on every outcome.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.User;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.user.UserService;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;

public class UserManager {

	private static final String SHARE_PREFERENCE_NAME = "user";
	private static final String TAG = "UserManager";

	private static final String USER_INFO = "user_info";
	/**
	 * The method name given to each Callback, naming userCallback below as the method that
	 * receives the service reply.
	 */
	private static final String USER_CALLBACK = "userCallback";

	private static UserManager userManager;
	private User user;

	private Context context;

	/**
	 * 接口类对象初始化
	 * 
	 * @param context
	 */
	public synchronized static void initializeInstance(Context context) {
		if (userManager == null) {
			LogUtil.i(TAG, "initialize userManager");
			userManager = new UserManager(context);
		}
	}

	public synchronized static void destoryInstance() {
		if (userManager != null) {
			LogUtil.i(TAG, "destory user manager");
			userManager.context = null;
			userManager = null;
		}
	}

	public static UserManager getInstance() {
		if (userManager == null) {
			initializeInstance(WenwenApplication.AppContext);
		}

		return userManager;
	}

	private UserManager(Context context) {
		this.context = context;
		load();
	}

	public boolean isUidValid() {
		// Returns true when uid is non-null and non-empty, which decides between createUser and
		// updateUser.
		return StringUtil.notNullOrEmpty(this.user.uid);
	}

	/**
	 * Keeps only the device id, points subscriptions at that device id, and persists the blank
	 * user.
	 */
	public void logout() {
		this.user = new User();
		this.user.device_id = DeviceManager.getInstance().getDeviceId();
		SubscriptionManager.getInstance().setSubscriptionUid(
				this.user.device_id);
		save();
	}

	private void save() {
		SharedPreferences sp = this.context.getSharedPreferences(
				SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_INFO, JSONUtil.toJSONString(this.user));
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	private void load() {
		SharedPreferences sp = this.context.getSharedPreferences(
				SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
		String str = null;

		// A missing key leaves str null, and an empty stored value fails the check below, so both
		// cases produce a fresh User with the device id.
		if (sp.contains(USER_INFO)) {
			str = sp.getString(USER_INFO, "");
		}

		if (StringUtil.notNullOrEmpty(str)) {
			this.user = JSONUtil.objectFromJSONString(str, User.class);
		} else {
			this.user = new User();
			this.user.device_id = DeviceManager.getInstance().getDeviceId();
		}
	}

	/**
	 * The result's toString must be User JSON with a status field; only the exact value "success"
	 * replaces the stored user.
	 */
	public void userCallback(CallbackResult cbResult) {
		if (cbResult.getStatus() == CallbackResult.Status.SUCCESS) {
			User u = JSONUtil.objectFromJSONString(cbResult.getResult()
					.toString(), User.class);
			LogUtil.i(TAG, "user callback status: " + u.status + " uid:"+u.uid);
			if (u.status.equals("success")) {
				this.user = u;
				this.save();
				// History and messages are merged under the uid the server returned.
				HistoryManager.getInstance().mergeHistory(u.uid);
				MessageCenterManager.getInstance().mergeMessages(u.uid);
			}
		} else {
			LogUtil.w(TAG, "user task fail");
		}

		// The event fires on success and failure alike, carrying the raw CallbackResult to
		// listeners.
		Event event = new Event("30001");
		EventParam param = new EventParam(this, cbResult);
		EventCenter.triggerEvent(event, param);
	}

	public void bindPhone(String phone) {
		LogUtil.i(TAG, "bind phone:" + phone);
		Callback cb = new Callback(this, USER_CALLBACK);
		UserService us = new UserService(cb);
		// The phone is set on the in-memory user before the request and is saved only if a
		// successful reply replaces the user.
		this.user.phone = phone;
		if (!this.isUidValid()) {
			us.createUser(this.user);
		} else {
			us.updateUser(this.user);
		}
	}

	public void bindWeibo(String weibo_id, String nickname,
			String thumbnail_url) {
		LogUtil.i(TAG, "update weibo info");
		Callback cb = new Callback(this, USER_CALLBACK);
		UserService us = new UserService(cb);
		this.user.weibo_id = weibo_id;
		this.user.weibo_nickname = nickname;
		this.user.weibo_thumbnail_url = thumbnail_url;
		if (!this.isUidValid()) {
			us.createUser(this.user);
		} else {
			us.updateUser(this.user);
		}
	}

	public void bindTencent(String tencent_id, String nickname,
			String thumbnail_url) {
		LogUtil.i(TAG, "update tencent info");
		Callback cb = new Callback(this, USER_CALLBACK);
		UserService us = new UserService(cb);
		this.user.tencent_id = tencent_id;
		this.user.tencent_nickname = nickname;
		this.user.tencent_thumbnail_url = thumbnail_url;
		if (!this.isUidValid()) {
			us.createUser(this.user);
		} else {
			us.updateUser(this.user);
		}
	}

	public User getUser() {
		return this.user;
	}

	/**
	 * Prefers getAvailableUid and falls back to the device id when that is null or empty, so a
	 * user with no ids yields the device id.
	 */
	public String getUserId() {
		String uid = null;
		if (this.user != null) {
			uid = this.user.getAvailableUid();
		}

		if (StringUtil.isNullOrEmpty(uid)) {
			uid = DeviceManager.getInstance().getDeviceId();
		}

		return uid;
	}

}
