/*
 * Account screen showing avatar, nickname and phone from SessionInfo, with rows that hand edits
 * and logout to ProfilePresenter or open other screens. As ProfileContract.View it receives the
 * presenter's results: updated profile, messages, logout progress, and success or failure.
 * onCreate registers a preference listener with SessionInfo and a local receiver for
 * "action.LOGOUT", and onDestroy removes both.
 */
package com.torsazo.assistant.ui.userprofile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.setting.UserAddressActivity;
import com.torsazo.baiding.R;
import com.torsazo.companion.WearableUiUtils;
import com.torsazo.assistant.ui.userprofile.healthinfomodify.HealthInfoActivity;

import mms.AccountUtils;
import mms.AppContextProvider;
import mms.ApiClient;
import mms.AvatarTransformation;
import org.greenrobot.eventbus.EventBus;
import mms.FollowEvents;
import mms.ProfileContract;
import mms.ProfilePresenter;
import mms.ProfileResponse;
import mms.SessionInfo;
import mms.TipDialog;
import mms.Tracker;
import mms.UserInfo;
import mms.UserRepository;
import com.bumptech.glide.Glide;

public class ProfileActivity extends BaseActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, ProfileContract.View {

	private ProfileContract.Presenter presenter;
	private ImageView headImage;
	private TextView nicknameView;
	private TextView phoneView;
	private TipDialog logoutDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up before the presenter is set up, because refreshProfile writes into
		// them.
		initViews();
		initPresenter();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.LOGOUT");
		LocalBroadcastManager.getInstance(ProfileActivity.this).registerReceiver(logoutReceiver, intentFilter);
		// Only the "key_phone" preference is handled, in onSharedPreferenceChanged.
		SessionInfo.registerListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_center;
	}

	@Override
	public String getPageId() {
		return "profile";
	}

	@Override
	public String getPageName() {
		return "user";
	}

	private void initViews() {
		this.setTitle(R.string.account_info);
		headImage = (ImageView) findViewById(R.id.user_head_iv);
		nicknameView = (TextView) findViewById(R.id.nickname);
		phoneView = (TextView) findViewById(R.id.phone);
		findViewById(R.id.profile_item).setOnClickListener(clickListener);
		findViewById(R.id.nickname_fl).setOnClickListener(clickListener);
		findViewById(R.id.logout_fl).setOnClickListener(clickListener);
		findViewById(R.id.intelligent_push).setOnClickListener(clickListener);
		findViewById(R.id.health_info).setOnClickListener(clickListener);
		findViewById(R.id.torsazo_address_fl).setOnClickListener(clickListener);
		// Whether the health info row shows is decided once, when the activity is created.
		if (WearableUiUtils.isWatchConnected()) {
			findViewById(R.id.health_info).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.health_info).setVisibility(View.GONE);
		}
		findViewById(R.id.phone_layout).setOnClickListener(clickListener);
	}

	private void initPresenter() {
		// The profile is drawn from the session before the presenter exists.
		refreshProfile();
		presenter = new ProfilePresenter(this, this);
	}

	/**
	 * With no user info, only the avatar is reset, and nickname and phone keep their layout text.
	 * An empty headUrl leaves the current image in place.
	 */
	private void refreshProfile() {
		UserInfo userInfo = SessionInfo.getUserInfo();
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.headUrl)) {
				Glide.with(this).load(userInfo.headUrl)
						.placeholder(R.drawable.ic_head_default_icon)
						.transform(new AvatarTransformation(this))
						.into(headImage);
			}
			if (!TextUtils.isEmpty(userInfo.nickName)) {
				nicknameView.setText(userInfo.nickName);
			} else {
				nicknameView.setText(R.string.dear_custom);
			}
			showPhone(userInfo.phoneNumber);
		} else {
			headImage.setImageResource(R.drawable.ic_head_default_icon);
		}
	}

	private void showPhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			phoneView.setText(phone);
		} else {
			// An empty or null phone shows the no_auth text.
			phoneView.setText(R.string.no_auth);
		}
	}

	@Override
	public void onProfileUpdated(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		refreshProfile();
		// Other listeners are told about the change, then the profile is fetched again if a user
		// id exists; its result and any error are discarded by ignoreResult and ignoreError.
		EventBus.getDefault().post(new FollowEvents.Changed());
		if(!TextUtils.isEmpty(SessionInfo.getUserId())){
			UserRepository.getInstance().fetchProfile(SessionInfo.getUserId()).subscribeOn(ApiClient.getSchedulers().io())
					.observeOn(ApiClient.getSchedulers().mainThread()).subscribe(ProfileActivity::ignoreResult, ProfileActivity::ignoreError);
		}
	}

	@Override
	public void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAccountCleared() {
		// This path logs out through AccountManager with the application context, while
		// onLogoutSuccess uses AccountUtils with this activity; both then close the screen.
		AccountManager.logout(AppContextProvider.getContext(), null);
		finish();
	}

	@Override
	public void showLogoutProgress() {
		// The dialog is created on first use and reused, and the isShowing check prevents showing
		// it twice.
		if (logoutDialog == null) {
			logoutDialog = new TipDialog(this);
			logoutDialog.setMessageOnly(R.string.logout_ing);
		}
		if (!logoutDialog.isShowing()) {
			logoutDialog.show();
		}
	}

	@Override
	public void onLogoutSuccess() {
		dismissLogoutDialog();
		AccountUtils.logout(this, null);
		finish();
	}

	@Override
	public void onLogoutFailure() {
		dismissLogoutDialog();
		Toast.makeText(this, R.string.log_out_failure, Toast.LENGTH_SHORT).show();
	}

	private void dismissLogoutDialog() {
		if (logoutDialog != null && logoutDialog.isShowing()) {
			logoutDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the presenter and both registrations made in onCreate.
		presenter.destroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
		SessionInfo.unregisterListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity and permission results are forwarded to the presenter after the superclass sees
		// them.
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if ("key_phone".equals(key)) {
			showPhone(SessionInfo.getPhone());
		}
	}

	/**
	 * Closes this screen when a local logout broadcast arrives.
	 */
	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(TextUtils.equals("action.LOGOUT",intent.getAction())) {
				finish();
			}
		}
	};

	/**
	 * Picture, nickname and logout go to the presenter; the other rows start activities, and the
	 * address row is also tracked.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.profile_item: {
					presenter.editPicture();
					break;
				}
				case R.id.nickname_fl: {
					presenter.editNickname();
					break;
				}
				case R.id.logout_fl: {
					presenter.logout();
					trackEvent("logout");
					break;
				}
				case R.id.intelligent_push: {
					Intent intent = new Intent(v.getContext(), IntelligentPushActivity.class);
					v.getContext().startActivity(intent);
					break;
				}
				case R.id.torsazo_address_fl: {
					startActivity(new Intent(ProfileActivity.this, UserAddressActivity.class));
					Tracker.getInstance().track(getPageName(), "address", getPageId(), null, null);
					break;
				}
				case R.id.health_info: {
					Intent intent = new Intent(v.getContext(), HealthInfoActivity.class);
					v.getContext().startActivity(intent);
					break;
				}
				case R.id.phone_layout:
					startActivity(new Intent(ProfileActivity.this, BindPhoneActivity.class));
					break;
				default: break;
			}
		}
	};

	/**
	 * No-op handlers for the profile refetch in onProfileUpdated.
	 */
	private static void ignoreResult(ProfileResponse response) {
	}

	private static void ignoreError(Throwable throwable) {
	}
}
