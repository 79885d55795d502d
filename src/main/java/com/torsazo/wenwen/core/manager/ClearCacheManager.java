/*
 * Lazily created singleton that clears the data and image caches on a background task, one run at
 * a time. clear() lowers goodToGo, asks TaskManager to run onClearAllCache by name, and registers
 * onAllCacheCleared as the callback. That callback raises the flag again, so calls to clear() made
 * while a run is pending do nothing.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;

import com.torsazo.wenwen.core.util.LogUtil;

public class ClearCacheManager {
	private static final String TAG = "ClearCacheManager";
	private static final String TASK_CLEAR = "clear";
	private static ClearCacheManager instance = null;
	private boolean goodToGo;

	private ClearCacheManager() {
		goodToGo = true;
	}

	/**
	 * Returns null until initializeInstance has been called, and again after destoryInstance.
	 */
	public static ClearCacheManager getInstance() {
		return instance;
	}

	public static synchronized ClearCacheManager initializeInstance(Context context) {
		LogUtil.i(TAG, "initialize ClearCacheManager");
		if (instance == null) {
			instance = new ClearCacheManager();
		}
		return instance;
	}

	public static synchronized void destoryInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	public void clear() {
		if (goodToGo) {
			goodToGo=!goodToGo;
			Callback callback = new Callback(this, "onAllCacheCleared");
			// The worker method is passed by name, so renaming onClearAllCache or
			// onAllCacheCleared breaks this call.
			TaskManager.getInstance().startAsynTask(TASK_CLEAR, false, callback, this, "onClearAllCache");
		}
	}

	public String onClearAllCache() {
		CacheManager.getInstance().clearAllCache();
		ImageManager.getInstance().clearAllCache();
		return "success";
	}

	public void onAllCacheCleared(CallbackResult callbackResult) {
		// The flag is reset only on SUCCESS, so after a FAIL or CANCEL result every later clear()
		// call is ignored.
		if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
			goodToGo = true;
			LogUtil.i(TAG, "onAllCacheCleared");
		}
	}
}
