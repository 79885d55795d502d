/*
 * Shows the authorization services grouped by category and follows up a successful QQ
 * authorization. Each onStart fetches the list with the SessionInfo token on a background
 * scheduler, and on the main thread a zero-error response goes to AuthListAdapter, while other
 * codes and failures are logged and toasted. When a screen started for request code 1 returns
 * RESULT_OK, the activity fetches QQ music info with the AccountSession token. It then either
 * opens the device list or sends an update request for each device that is not QQ-connected. The
 * list and QQ info requests share one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.torsazo.assistant.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.data.network.model.AuthListResponse;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.music.QQMusicDeviceListActivity;
import com.torsazo.baiding.R;
import com.torsazo.be.ticassistant.DeviceQqMusicProto;

import java.util.ArrayList;

import mms.AccountSession;
import mms.ApiClient;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import mms.Logger;
import mms.LogBuilder;
import mms.SessionInfo;
import rx.Subscription;

/**
 * 授权页面.
 */
public class AuthActivity extends BaseActivity {

  /**
   * Assigned by AuthActivity_ViewBinding and set back to null by its unbind.
   */
  @BindView(R.id.auth_list)
  RecyclerView mAuthList;

  /**
   * Created in onCreate, so loadAuthList and loadQqMusicInfo rely on onCreate having run before
   * they add to it.
   */
  private CompositeSubscription subscriptions;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.auth_title);

    subscriptions = new CompositeSubscription();
      LogBuilder.tag("AuthActivity").logMessage("onCreate");
  }

  @Override
  public void onStart() {
      super.onStart();
      // Runs on every onStart, so coming back from another screen reloads the list, and each load
      // adds one more subscription to the composite.
      loadAuthList();
      LogBuilder.tag("AuthActivity").logMessage("onStart");
  }

  private void loadAuthList() {
    // The list request takes its token from SessionInfo, while the QQ music calls take it from
    // AccountSession.
    String token = SessionInfo.getToken();
    // The request runs on the background scheduler and its callbacks arrive on the main thread,
    // where the Toast and RecyclerView updates must happen.
    Subscription subscription = ApiClient.api()
                                         .getAuthList(token)
                                         .subscribeOn(ApiClient.schedulers().background())
                                         .observeOn(ApiClient.schedulers().mainThread())
                                         .subscribe(new Action1<AuthListResponse>() {
                                           @Override
                                           public void call(AuthListResponse response) {
                                                 handleAuthList(response);
                                             }

                                             public void handleAuthList(
                                                 final AuthListResponse response) {
                                               // Only errCode 0 counts as success; any other value,
                                               // for example 1, is logged with errMsg and shown as
                                               // a short toast, and the current list is left as it
                                               // is.
                                               if (response.errCode == 0) {
                                                 showAuthList(response);
                                               } else {
                                                 LogBuilder.tag("AuthActivity")
                                                           .logError("receive authList, error code:%s,error massage:%s", response.errCode, response.errMsg);
                                                 Toast.makeText(
                                                     AuthActivity.this,
                                                     R.string.auth_list_error, Toast.LENGTH_SHORT)
                                                      .show();
                                               }
                                             }
                                         }, new Action1<Throwable>() {
                                           @Override
                                           public void call(Throwable throwable) {
                                             handleAuthError(throwable);
                                           }

                                           // Network or conversion failures come here instead of
                                           // the success callback and get the same toast as a
                                           // nonzero errCode.
                                           public void handleAuthError(Throwable throwable) {
                                             LogBuilder.tag("AuthActivity").logThrowable(throwable);
                                             Toast.makeText(AuthActivity.this, R.string.auth_list_error,
                                                            Toast.LENGTH_SHORT).show();
                                           }
                                         });
    subscriptions.add(subscription);
  }

  private void showAuthList(@NonNull final AuthListResponse response) {
    // Each successful load sets a new layout manager and adapter, replacing whatever an earlier
    // onStart displayed.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    mAuthList.setLayoutManager(linearLayoutManager);

    // If oauthServiceInfo is null, the adapter reports zero items.
    AuthListAdapter listAdapter = new AuthListAdapter(this, response.oauthServiceInfo);

    mAuthList.setAdapter(listAdapter);
  }

  @Override
  public void onDestroy() {
      LogBuilder.tag("AuthActivity").logMessage("onDestroy");
    // Unsubscribing stops pending list and QQ info callbacks from reaching this activity after it
    // is destroyed.
    subscriptions.unsubscribe();
    super.onDestroy();
  }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// AuthSubListAdapter passes request code 1 both to QqAuthLauncher.launchAuth and to
		// startActivityForResult for browser pages, so RESULT_OK from either one leads here.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// load the QQ music info after a successful auth
			loadQqMusicInfo();
		}
	}

	@Override
	public String getPageId() {
		return "auth";
	}

	@Override
	public String getPageName() {
		return "user";
	}

	@Override
	public int getLayoutId() {
		// This layout must contain R.id.auth_list, because the binding requires it.
		return R.layout.activity_auth;
	}

	private void openDeviceList(ArrayList<DeviceInfo> devices) {
		Intent intent = new Intent(this, QQMusicDeviceListActivity.class);
		// ArrayList matches the Serializable overload of putExtra.
		intent.putExtra("devices", devices);
		intent.putExtra("params", false);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_slide_in_from_right,
		                          R.anim.activity_slide_out_to_left);
	}

	private void loadQqMusicInfo() {
		// Both request callbacks call dismissLoading.
		showLoading();
		String token = AccountSession.getToken();
		// Filled only in the more-than-three branch, with every reported device whatever its
		// connectedQq value.
		final ArrayList<DeviceInfo> connectedDevices = new ArrayList<>();

		// A null or empty token ends the activity before any request is made.
		if (TextUtils.isEmpty(token)) {
			Logger.log("AuthActivity", "invalid token.");
			finish();
			return;
		}

		subscriptions.add(ApiClient.api()
		                         .getQqMusicInfo(token)
		                         .subscribeOn(ApiClient.schedulers().background())
		                         .observeOn(ApiClient.schedulers().mainThread())
		                         .subscribe(new Action1<DeviceQqMusicProto.DeviceQqMusicResponse>() {
			                         @Override
			                         public void call(
					                         DeviceQqMusicProto.DeviceQqMusicResponse response) {
				                         handleQqMusicInfo(response);
			                         }

			                         public void handleQqMusicInfo(
					                         DeviceQqMusicProto.DeviceQqMusicResponse response) {
				                         dismissLoading();
				                         // Any exception while reading the response is logged and
				                         // ignored, and the activity stays open.
				                         try {
					                         DeviceQqMusicProto.QqMusicInfo info =
							                         response.getQqInfo();
					                         info.getQqVipInfo();
					                         // With more than three home devices, all of them are
					                         // copied into DeviceInfo and shown in
					                         // QQMusicDeviceListActivity. With one to three,
					                         // nothing is shown and each device whose
					                         // getConnectedQq is false gets an update request.
					                         // With zero, nothing happens. For example, 5 devices
					                         // open the list, while 2 devices with one unconnected
					                         // send one update.
					                         if (info.getTicHomeInfosCount() > 0
							                         && info.getTicHomeInfosCount() > 3) {
						                         for (DeviceQqMusicProto.TicHomeInfo deviceInfo
								                         : info.getTicHomeInfosList()) {
							                         DeviceInfo device = new DeviceInfo();
							                         device.deviceId = deviceInfo.getDeviceId();
							                         device.deviceName = deviceInfo.getName();
							                         device.wwid = deviceInfo.getWwid();
							                         device.connectedQq =
									                         deviceInfo.getConnectedQq();
							                         connectedDevices.add(device);
						                         }
						                         openDeviceList(connectedDevices);
					                         } else if (info.getTicHomeInfosCount() > 0) {
						                         for (DeviceQqMusicProto.TicHomeInfo deviceInfo
								                         : info.getTicHomeInfosList()) {
							                         if (!deviceInfo.getConnectedQq()) {
								                         unbindDevice(deviceInfo.getDeviceId());
							                         }
						                         }
					                         }
				                         } catch (Exception e) {
					                         Logger.logError("AuthActivity", "error parse response", e);
				                         }
			                         }
		                         }, new Action1<Throwable>() {
			                         @Override
			                         public void call(Throwable throwable) {
				                         handleQqMusicError(throwable);
			                         }

			                         // A failed QQ info request shows the server error and closes
			                         // the activity, whereas a failed list load keeps it open.
			                         public void handleQqMusicError(Throwable throwable) {
				                         dismissLoading();
				                         Logger.logError("AuthActivity", "error get vip info", throwable);
				                         showServerError();
				                         finish();
			                         }
		                         })
		);
	}

	/**
	 * Sends updateQqMusicDevice for one device id with the AccountSession token; the response and
	 * any error are ignored, and the returned subscription is not kept.
	 */
	private void unbindDevice(String deviceId) {
		String token = AccountSession.getToken();
		ApiClient.api()
		         .updateQqMusicDevice(token, deviceId)
		         .subscribeOn(ApiClient.schedulers().background())
		         .observeOn(ApiClient.schedulers().mainThread())
		         .subscribe(new Action1<DeviceQqMusicProto.DeviceQqMusicResponse>() {
			         @Override
			         public void call(
					         DeviceQqMusicProto.DeviceQqMusicResponse deviceQqMusicResponse) {
				         handleUnbindResponse(deviceQqMusicResponse);
			         }

			         public void handleUnbindResponse(
					         DeviceQqMusicProto.DeviceQqMusicResponse response) {
			         }
		         }, new Action1<Throwable>() {
			         @Override
			         public void call(Throwable throwable) {
				         handleUnbindError(throwable);
			         }

			         public void handleUnbindError(Throwable throwable) {
			         }
		         });
	}

}
