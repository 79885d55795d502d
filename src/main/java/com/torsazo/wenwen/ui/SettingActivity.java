/*
 * Shows the settings screen and routes each row tap to its action: clearing the cache, sharing,
 * opening rating, follow and guide pages, feedback, the version check, and login or logout.
 * LayoutElement maps each clicked view's id to an enum constant, and onClick switches on it. Most
 * rows also report analytics and a user-activity heartbeat. The version check sends its result
 * back through updateListener, which onCreate registers. The logout button's text stands for the
 * login state; showAsLogined sets it in initView and again in onResume.
 */
package com.torsazo.wenwen.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.AppInfoManager;
import com.torsazo.wenwen.core.manager.ClearCacheManager;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.ui.share.ShareAppActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends WenWenActvitity implements View.OnClickListener {
	private TextView cacheTextView;
	private TextView checkVersionTextView;
	/**
	 * Status codes compared against the updateStatus given to updateListener: UPDATABLE and
	 * NO_WIFI both open the update dialog, while NO_UPDATE, TIME_OUT and UPDATING each show a
	 * short toast.
	 */
	private final static int UPDATABLE = 0;
	private final static int NO_UPDATE = 1;
	private final static int NO_WIFI = 2;
	private final static int TIME_OUT = 3;
	private final static int UPDATING = 4;
	private String version;
	/**
	 * The text of this view doubles as login state: onClick compares it with the login string to
	 * choose between opening login and logging out, and showAsLogined keeps that text in step with
	 * UserManager.
	 */
	TextView logoutTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String channel = WenwenApplication.getInstance().getChannel();
		// The layout without the recommendation row is used when the recommendation flag is off,
		// or for any of the three listed channels; every other channel gets the full layout.
		if(!WenwenApplication.needAppRecommd || "xiaozhan".equals(channel) || "samsung".equals(channel) || "anzhishichang".equals(channel)) {
		    setContentView(R.layout.activity_setting_no_recommend);
		} else {
            setContentView(R.layout.activity_setting);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.initView();
		// Registered here so that a check started from check_version_bar reports its result to
		// this activity's listener.
		UmengUpdateAgent.setUpdateListener(updateListener);
	}
	
	/**
	 * Maps each row's view id to a constant so onClick can switch on an enum rather than on raw
	 * resource ids.
	 */
	private enum LayoutElement {
		/**
		 * NONE is stored under id -1 and is also what from returns for any id that is not
		 * registered.
		 */
		NONE(-1),
		cache_bar(R.id.cache_bar),
		share_bar(R.id.share_bar),
		score_bar(R.id.score_bar),
		follow_wechart_bar(R.id.follow_wechart_bar),
		follow_weibo_bar(R.id.follow_weibo_bar),
		app_recommend_bar(R.id.app_recommend_bar),
		new_features_bar(R.id.new_features_bar),
		feedback_bar(R.id.feedback_bar),
		check_version_bar(R.id.check_version_bar),
		logout_textview(R.id.logout_textview);
		
		/**
		 * Each constant registers itself while it is built. The map sits in the nested holder
		 * class because an enum constructor cannot read the enum's own static fields. The holder
		 * is set up on its first use, which comes before the first put.
		 */
		private LayoutElement(int id) {
            __.elements.put(id, this);
        }
		
		/**
		 * Looks up the clicked view's id; an unknown id, or a view with no id, gives NONE and
		 * falls through to the default case.
		 */
		public static LayoutElement from(View view) {
            return __.elements.get(view.getId(), NONE);
        }
		
		private static class __ {
            static SparseArray<LayoutElement> elements = new SparseArray<LayoutElement>();
        }
	}
	
	@Override
	public void onClick(View v) {
	    switch (LayoutElement.from(v)) {
		case cache_bar: 
				LogManager.getInstance().logGeneralButton(this, "setting_cache", this.getLocalClassName());
				ClearCacheManager.getInstance().clear();
				// The label changes as soon as clear() returns, without reading the cache size
				// again.
				cacheTextView.setText("已清除");
				WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_setting_click_cache");
				// Analytics failures are swallowed so they never break the click; every logged row
				// below repeats this pattern.
				try {
                    LogEvent logEvent = LogEvent.getInstance();
                    // The sixth argument is a different string for each row, from "0" to "7". The
                    // app recommendation row sends no such event.
                    logEvent.setParams("","","drawer_setting_click_cache","drawer","template_setting","0","click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);  
                } catch (Exception e) {
                }
			break;
		case share_bar:
		        shareAppLaunch();
		        WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_setting_click_share");
		        try {
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams("","","drawer_setting_click_share","drawer","template_setting","1","click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);  
                } catch (Exception e) {
                }
            break;   
		case score_bar: 
				LogManager.getInstance().logGeneralButton(this, "setting_score", this.getLocalClassName());
				launchToWebBrowser("http://m.wandoujia.com/apps/" + this.getApplicationContext().getPackageName());
				WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_setting_clickout_score");
				try {
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams("","","drawer_setting_clickout_score","drawer","template_setting","2","click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);  
                } catch (Exception e) {
                }
			break;
			case follow_wechart_bar:
					launchToWebView("http://app.example/howto.html");
					LogManager.getInstance().logGeneralButton(this, "setting_follow_wechat", this.getLocalClassName());
					WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_setting_clickout_wechat");
					try {
					    LogEvent logEvent = LogEvent.getInstance();
					    logEvent.setParams("","","drawer_setting_clickout_wechat","drawer","template_setting","3","click");
					    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);  
					} catch (Exception e) {
					}
			break;
		case follow_weibo_bar: 
				LogManager.getInstance().logGeneralButton(this, "setting_follow_weibo", this.getLocalClassName());
				launchToWebBrowser("http://weibo.com/exampleapp");
				WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_setting_clickout_weibo");
				try {
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams("","","drawer_setting_clickout_weibo","drawer","template_setting","4","click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);  
                } catch (Exception e) {
                }
			break;
		// This row logs only through LogManager; unlike the other rows, it sends no heartbeat and
		// no LogEvent.
		case app_recommend_bar:
				LogManager.getInstance().logGeneralButton(this, "setting_app_recommend", this.getLocalClassName());
				Intent appsIntent = IntentUtil.createDefault("torsazo://chumenwenwen/apps");
				this.startActivity(appsIntent);
			break;
		case new_features_bar: 
				LogManager.getInstance().logGeneralButton(this, "setting_new_feature", this.getLocalClassName());
				launchToNormalWebActivity("http://static.example/web/guide.html");
				WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_setting_clickout_newfeature");
				try {
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams("","","drawer_setting_clickout_newfeature","drawer","template_setting","5","click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);  
                } catch (Exception e) {
                }
			break;
		case feedback_bar: 
				LogManager.getInstance().logGeneralButton(this, "setting_feedback", this.getLocalClassName());
				Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/feedback");
				this.startActivity(intent);
				WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_setting_click_feedback");
				try {
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams("","","drawer_setting_click_feedback","drawer","template_setting","6","click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);  
                } catch (Exception e) {
                }
			break;
		case check_version_bar:
			LogManager.getInstance().logGeneralButton(this, "setting_version", this.getLocalClassName());
            // The forced check runs only when auto-update is enabled, and its outcome arrives in
            // updateListener. setVersion refreshes the version label either way.
            if(WenwenApplication.autoUpdate) {
			    UmengUpdateAgent.forceUpdate(this);
            }
			this.setVersion();
			WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_setting_click_version");
			try {
                LogEvent logEvent = LogEvent.getInstance();
                logEvent.setParams("","","drawer_setting_click_version","drawer","template_setting","7","click");
                TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);  
            } catch (Exception e) {
            }
			
			
			break;
		case logout_textview: 
				// The choice depends only on the text on screen: if the button reads the login
				// string the user is treated as logged out and the login screen opens; otherwise
				// the user is logged out.
				if(logoutTextView.getText().toString().equals(getResources().getString(R.string.login))) {
								LogManager.getInstance().logGeneralButton(this, "setting_login", this.getLocalClassName());
								this.startActivity(IntentUtil.createDefault("torsazo://chumenwenwen/login?type=all"));
				}else {
					LogManager.getInstance().logGeneralButton(this, "setting_logout", this.getLocalClassName());
					UserManager.getInstance().logout();
					// Switches the button to its login look at once, so the next tap opens the
					// login screen.
					showAsLogined(false);
				}
			break;
		case NONE:
		default:
			break;
		}
	}
	
    /**
     * Opens ShareAppActivity with an explicit intent, so no other app can receive it.
     */
    private void shareAppLaunch() {
        Intent intent = new Intent();
        intent.setClass(this, ShareAppActivity.class);
        startActivity(intent);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the button each time the screen returns, for example after the login screen
		// has finished. The null check skips this if initView has not set the view.
		if(logoutTextView != null) {
			showAsLogined(UserManager.getInstance().isUidValid());
		}
		MobclickAgent.onPageStart(SettingActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(SettingActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Sends a generic VIEW intent for the URL. Any exception is dropped, such as the case where no
	 * app can handle it, so a tap that fails does nothing.
	 */
	private void launchToWebBrowser(String url){
		try{			
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			startActivity(intent);
		}catch(Exception e){
		}
	}
	/**
	 * Routes through the app's own normal_web URI and passes the page in the webUrl extra. Unlike
	 * the other two launchers, it has no try/catch.
	 */
	private void launchToNormalWebActivity(String url){
		Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/normal_web");
		intent.putExtra("webUrl", url);
		startActivity(intent);
	}
	/**
	 * Opens NormalWebActivity directly by class with the same webUrl extra, and drops any
	 * exception.
	 */
	private void launchToWebView(String url){
		try{			
			Intent intent = new Intent();
			intent.setClass(this, NormalWebActivity.class);
			intent.putExtra("webUrl", url);
			startActivity(intent);
		}catch(Exception e){
		}
	}

	
	/**
	 * Wires every row to this activity's onClick, caches the two labels that change later, and
	 * sets the initial version and login state.
	 */
	private void initView() {
		View cacheBarView = this.findViewById(R.id.cache_bar);
		cacheBarView.setOnClickListener(this);
		cacheTextView = (TextView)this.findViewById(R.id.cache_textview);
		View shareBarView = this.findViewById(R.id.share_bar);
		shareBarView.setOnClickListener(this);
		View scoreBarView = this.findViewById(R.id.score_bar);
		scoreBarView.setOnClickListener(this);
		
		View followWechartBarView = this.findViewById(R.id.follow_wechart_bar);
		followWechartBarView.setOnClickListener(this);
		View followWeiboBarView = this.findViewById(R.id.follow_weibo_bar);
		followWeiboBarView.setOnClickListener(this);
		View newFeaturesBarView = this.findViewById(R.id.new_features_bar);
		newFeaturesBarView.setOnClickListener(this);
		View feedbackBarView = this.findViewById(R.id.feedback_bar);
		feedbackBarView.setOnClickListener(this);
		
		View checkVersionBarView = this.findViewById(R.id.check_version_bar);
		checkVersionBarView.setOnClickListener(this);
		
		View appRecommendView = this.findViewById(R.id.app_recommend_bar);
		appRecommendView.setOnClickListener(this);		
		
		checkVersionTextView = (TextView)this.findViewById(R.id.check_version_textview);
		setVersion();
		
        // A long press opens the debug settings route. It returns false, so the long press is not
        // marked as consumed.
        checkVersionBarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/debug/setting");
                SettingActivity.this.startActivity(intent);
                return false;
            }
        });
		
		logoutTextView = (TextView)findViewById(R.id.logout_textview);
		logoutTextView.setOnClickListener(this);
		showAsLogined(UserManager.getInstance().isUidValid());
	}
	
	/**
	 * Reads the version name and shows it after a fixed prefix. On failure the stack trace is
	 * printed and the label keeps its previous text.
	 */
	private void setVersion() {
		try {
			version = AppInfoManager.getInstance().getVersionName();
			checkVersionTextView.setText("当前版本:" + version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showAsLogined(boolean isLogined){
		if(isLogined) {
			logoutTextView.setBackgroundResource(R.drawable.selector_logout);
			logoutTextView.setText(R.string.logout);
		}else {
			logoutTextView.setBackgroundResource(R.drawable.selector_login);
			logoutTextView.setText(R.string.login);
		}
	}

	/**
	 * Receives the result of the forced update check started in onClick.
	 */
	UmengUpdateListener updateListener = new UmengUpdateListener() {

		@Override
		public void onUpdateReturned(int updateStatus,
				UpdateResponse updateInfo) {
			Context context = SettingActivity.this.getApplicationContext();		
			Resources resources = context.getResources();	
			// The check time is refreshed before the switch, so it is recorded for every status,
			// including unknown ones.
			DeviceManager.getInstance().refreshLastVersionCheckTime();
			switch (updateStatus) {
			case UPDATABLE:
				UmengUpdateAgent.showUpdateDialog(SettingActivity.this,
						updateInfo);
				break;
			case NO_UPDATE:
				Toast.makeText(context,
						resources.getString(R.string.no_update),
						Toast.LENGTH_SHORT).show();
				break;
			case NO_WIFI:
				UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
				break;
			case TIME_OUT:
				Toast.makeText(context, resources.getString(R.string.time_out), Toast.LENGTH_SHORT).show();
				break;
			case UPDATING:
				Toast.makeText(context, resources.getString(R.string.updating),Toast.LENGTH_SHORT).show();				
				break;
			}
		}
	};
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        // The Up arrow closes the screen, and the item is still passed on to super.
        case android.R.id.home:
            this.finish();
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}
