/*
 * Lets the user speak a phrase and saves the recognized text as a voice password in private
 * SharedPreferences. The mic view's click, stop and cancel callbacks start, stop or cancel
 * SpeechClient recognition. The listener built in initOneboxRecognizer updates the prompt and mic
 * state and stores the final text in resultStr. The save button writes resultStr under
 * "screen_password", then shows a dialog that either closes this screen or opens NewHomeActivity.
 */
package com.torsazo.wenwen.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.streaming.ErrorCode;
import com.torsazo.streaming.SpeechClient;
import com.torsazo.streaming.SpeechClientListener;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.ui.widget.MicView;

public class LaFengLockedActivity extends WenWenActvitity{

	MicView mic;
	private TextView tv_lafeng;
	private Button save_lafeng;
	
	/**
	 * Text from the last onSpeechEnd; it stays null until a recognition finishes, and the save
	 * button refuses to save while it is null.
	 */
	private String resultStr;
	private Context ctx;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	boolean hasPartResult;
	SpeechClientListener speechClientListener;
	private static final String TAG = "LaFengLockedActivity";
	
	 @Override  
	protected void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lafenglocked);
		// Runs before initView, which is safe because the listener only touches mic and tv_lafeng
		// inside callbacks that arrive after a recording has started.
		initOneboxRecognizer();
		ctx = getApplicationContext(); 
		// 保存语音密码的SharedPreferences
		sp = ctx.getSharedPreferences("lafeng_voice_password", Context.MODE_PRIVATE);
		
		initView();
		initListener();
	}
	
	
	private void initView(){
		mic = (MicView) findViewById(R.id.lafeng_mic);
		tv_lafeng = (TextView) findViewById(R.id.lafeng_text);
		save_lafeng = (Button) findViewById(R.id.lafeng_save);
		
	}
	
	private void initListener() {

		mic.setMicOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LaFengLockedActivity.this.mic.start1();
				// Registers the same listener again before each recording so results come back to
				// this screen, then starts recognition.
				WenwenApplication.getInstance().setSpeechClient(speechClientListener, "app", null);
				SpeechClient.getInstance().startOneboxRecognizer(null);
				LaFengLockedActivity.this.tv_lafeng.setText("请说出语音密码...");
				LaFengLockedActivity.this.tv_lafeng.setTextColor(0xffd3d3d3);
			}
		});

		mic.setMicOnStopListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LaFengLockedActivity.this.mic.end();
				SpeechClient.getInstance().stopRecordingRecognizer();
				LaFengLockedActivity.this.tv_lafeng.setText("正在识别...");
				LaFengLockedActivity.this.tv_lafeng.setTextColor(0xffd3d3d3);
			}
		});

		mic.setMicOnCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("kal","mic cancel");
				LaFengLockedActivity.this.mic.end();
				SpeechClient.getInstance().cancelReconizer();
				LaFengLockedActivity.this.tv_lafeng.setText("点击语音按钮，录入语音密码");
				LaFengLockedActivity.this.tv_lafeng.setTextColor(0xffd3d3d3);
			}
		});
		
		save_lafeng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saves only when a result exists and the prompt is not one of the two idle texts;
				// after a cancel the prompt is reset, so an older resultStr is not saved.
				if(resultStr != null  && !tv_lafeng.getText().equals("点击语音按钮，录入语音密码") && !tv_lafeng.getText().equals("请说出语音密码...")){
					editor = sp.edit();
					editor.putString("screen_password", resultStr);
					// commit writes synchronously, so the password is stored before the dialog
					// appears.
					editor.commit();
					Dialog dialog = new MyDialog(LaFengLockedActivity.this,R.style.MyDialog);
					dialog.show();
				}else{
					Toast.makeText(getApplicationContext(), "请先设置语音密码", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	
	private void initOneboxRecognizer() {
		speechClientListener = new SpeechClientListener() {

			// The mic is disabled while recording and re-enabled only in onSpeechEnd or onError.
			public void onStartRecord() {
				LaFengLockedActivity.this.mic
						.setClickable(false);
			}

			public void onStopRecord() {
			}

			public void onReady() {
			}

			public void onVolumn(double volume) {
				LaFengLockedActivity.this.mic.updateVolume((float) volume);
			}

			public void onPartialResult(String result, boolean lastOne,
					String rspInfo) {
			
				// Partial results only change the prompt; their text is neither shown nor stored.
				LaFengLockedActivity.this.tv_lafeng.setText("正在识别...");
				LaFengLockedActivity.this.mic.start2();
			}

			public void onSpeechEnd(String result) {
				LogUtil.d(TAG, "speech end");
				LaFengLockedActivity.this.tv_lafeng
						.setText(result);
				LaFengLockedActivity.this.tv_lafeng
						.setTextColor(0xff2d8feb);
				// The final text becomes both the shown prompt and the value the save button
				// stores.
				resultStr = result;
				LaFengLockedActivity.this.mic.end();
				LaFengLockedActivity.this.mic
						.setClickable(true);
				
			}

			public void onResult(String result) {
			}

			public void onError(ErrorCode errorCode) {
				LaFengLockedActivity.this.tv_lafeng
						.setText("识别出现问题，请重试");
				LaFengLockedActivity.this.mic.end();
				LaFengLockedActivity.this.mic
						.setClickable(true);
			}

			public void onCancel() {
			}

			@Override
			public void onVoiceAction(String action) {
			}

		};
		WenwenApplication.getInstance().setSpeechClient(speechClientListener,
				"app", null);

	}
	
	
	/**
	 * Inner class so its buttons can finish the enclosing activity.
	 */
	public class MyDialog extends Dialog{
		 Button btn_return_lafeng;
		 Button btn_stay_wenwen;
		 
		 Context context;
		
		public MyDialog(Context context) {
			super(context);
			this.context = context;
		}
		
		public MyDialog(Context context,int id){
			super(context,id);
			this.context = context;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_lafenglocked_dialog);
			btn_return_lafeng = (Button) findViewById(R.id.btn_return_lafeng);
			btn_stay_wenwen = (Button) findViewById(R.id.btn_stay_wenwen);
			
			btn_return_lafeng.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					
					// Dialog has no finish method, so this call finishes the enclosing activity
					// after the dialog is dismissed.
					finish();
				}
			});
			
			btn_stay_wenwen.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					Intent intent = new Intent();
					intent.setClass(LaFengLockedActivity.this, NewHomeActivity.class);
					LaFengLockedActivity.this.startActivity(intent);
					// Finishing after starting the home screen removes this screen from the back
					// stack.
					finish();
				}
			});
		}
	}
}
