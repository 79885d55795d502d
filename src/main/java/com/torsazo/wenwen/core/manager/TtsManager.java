/*
 * Prepares iFlytek speech synthesis. The private constructor logs in through SpeechUser with the
 * app id, then creates a SpeechSynthesizer with voice, speed, volume and audio cache path, and
 * stores it in a static field. getSpeechSynthesizerInstantce returns that synthesizer only if the
 * login call returned true; otherwise it returns null, so callers must check for null.
 * destoryInstance releases the synthesizer, so the next getInstance logs in again and builds a new
 * one.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.util.LogUtil;

public class TtsManager {
	private static final String TAG = "TtsManager";
	/**
	 * Holds the immediate return value of login; onCompleted never updates it.
	 */
	private static boolean isLogin = false;
	private static final String TTS_APP_ID = "YOUR_TTS_APP_ID";

	private static SpeechSynthesizer mSpeechSynthesizer;
	public static TtsManager mTtsManager;
	private Context context;

	private SpeechListener listener = new SpeechListener() {

		@Override
		public void onData(byte[] arg0) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// A non-null error on completion only produces a toast; the synthesizer stays
			// available if login returned true.
			if (error != null) {
				Toast.makeText(WenwenApplication.AppContext,
						WenwenApplication.AppContext.getString(R.string.tts_error_login),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onEvent(int arg0, Bundle arg1) {
		}
	};

	/**
	 * Returns null when login returned false, and after destoryInstance.
	 */
	public static SpeechSynthesizer getSpeechSynthesizerInstantce() {
		return isLogin ? mSpeechSynthesizer : null;
	}
	/**
	 * 接口类对象初始化
	 * 
	 * @param context
	 */
	public synchronized static void initializeInstance(Context context) {
		if (mTtsManager == null) {
			LogUtil.i(TAG, "initialize mTtsManager");
			mTtsManager = new TtsManager(context);
			mTtsManager.context = context;
		}
	}

	public synchronized static void destoryInstance() {
		LogUtil.i(TAG, "destory task manager");
		if (mTtsManager != null) {
			mTtsManager = null;
		}

		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.destroy();
			mSpeechSynthesizer = null;
		}
	}

	public static TtsManager getInstance() {
		if (mTtsManager == null) {
			initializeInstance(WenwenApplication.AppContext);
		}

		return mTtsManager;
	}

	private TtsManager(Context context) {
		String loginParams = "appid=" + TTS_APP_ID;
		isLogin = SpeechUser.getUser().login(context, null, null, loginParams,
				listener);
		mSpeechSynthesizer=SpeechSynthesizer.createSynthesizer(context);
		mSpeechSynthesizer
				.setParameter("voice_name", "xiaoyan");
		// The synthesizer takes every parameter as a string.
		mSpeechSynthesizer.setParameter("speed", "50");
		mSpeechSynthesizer.setParameter("volume", "80");
		mSpeechSynthesizer.setParameter("tts_audio_path", "wenwen/tts_cache");
	}
}
