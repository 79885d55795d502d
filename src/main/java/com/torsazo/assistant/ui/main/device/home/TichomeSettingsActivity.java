/*
 * Shows a control screen for the device passed in the "devices" extra: a grid of feature entries,
 * a connection badge, a preview image and an optional battery readout. onCreate registers a device
 * message listener, a channel state listener and a local broadcast receiver, then sends status
 * requests to the device. Replies reach the listener, which posts parsing and view updates to the
 * main handler. Basic info is read from DeviceStorage or, if none is cached, requested with a
 * five-second timeout. That info decides whether the answering machine entry can be opened and can
 * show a red dot. onDestroy undoes these registrations and drops queued runnables.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.torsazo.android.common.ui.widget.BatteryIconView;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.adapters.GridCenterControlAdapter;
import com.torsazo.assistant.ui.main.device.home.adapters.GridCenterControlAdapter.GridItem;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.widget.TichomeImageView;
import com.torsazo.baiding.R;
import com.torsazo.tichome.device.BatteryStatus;
import com.torsazo.tichome.device.HomeInfo;
import com.torsazo.tichome.media.MediaSessionInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;

import mms.AppContextProvider;
import mms.ApiClient;
import rx.functions.Action1;
import mms.ChannelStateManager.ChannelStateListener;
import mms.DeviceBaseActivity;
import mms.DeviceMessageManager;
import mms.DeviceMessageManager.MessageListener;
import mms.DeviceStorage;
import mms.DeviceUtils;
import com.google.gson.Gson;
import mms.LogBuilder;
import mms.SessionInfo;
import mms.TipDialog;
import mms.VoiceMessageBean;

public class TichomeSettingsActivity extends DeviceBaseActivity {

    @BindView(R.id.grid_list)
    GridView mGridView;
    @BindView(R.id.connect_status)
    TextView mConnectStatus;

    @BindView(R.id.battery_layout)
    ViewGroup mBatteryLayout;
    @BindView(R.id.battery_charging)
    ImageView mBatteryChargingIv;
    @BindView(R.id.battery_icon)
    BatteryIconView mBatteryIcon;
    @BindView(R.id.battery_hint)
    TextView mBatteryLevel;
    @BindView(R.id.preview)
    TichomeImageView mPreview;

    /**
     * Loaded in onCreate with bounds set to their intrinsic size, because setCompoundDrawables
     * draws a drawable at the bounds it already has.
     */
    Drawable connectedDrawable;
    Drawable notConnectedDrawable;

    private GridCenterControlAdapter adapter;
    private ArrayList<GridItem> centerItems;
    private DeviceInfo deviceInfo;

    private HomeInfo homeInfo;
    private DeviceMessageManager messageClient;
    /**
     * Last known availability of channel type 2; updateConnected compares against it so a repeated
     * state does not redraw the views.
     */
    private boolean connected;
    /**
     * Latest media session reported by the device, null until the reply arrives; it is passed as
     * is to the entertainment and download centers.
     */
    MediaSessionInfo mediaSessionInfo;

    /**
     * The same object held in centerItems, so setting showRedDot here and notifying the adapter
     * changes the drawn grid cell.
     */
    GridItem answeringMachineItem;
    /**
     * True only after basic info reports voiceMessageVersion above zero; it gates both the status
     * fetch and opening the answering machine.
     */
    private boolean voiceMessageEnabled;

    private Handler handler = AppContextProvider.getMainHandler();

    /**
     * Armed for 5000 ms when basic info has to be requested; if no reply cancels it first, it
     * hides the spinner and leaves the answering machine disabled.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
            voiceMessageEnabled = false;
        }
    };

    /**
     * Lights the answering machine dot when a new voice message is announced through the local
     * broadcast registered in onCreate.
     */
    private BroadcastReceiver voiceMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.PUSH_VOICE_MESSAGE_INSERT".equals(intent.getAction())) {
                onVoiceMessageInserted();
            }
        }
    };

    private MessageListener deviceMessageListener = new MessageListener() {
        @Override
        public void onMessageReceived(String path, final byte[] payload, String deviceId) {
            // Drops empty payloads and replies addressed to other devices; deviceInfo is
            // dereferenced here, so it relies on onCreate having set it.
            if (payload == null || !deviceId.equals(deviceInfo.deviceId)) {
                return;
            }
            LogBuilder.tag("TichomeSettings").debug("deviceMessageListener onMessageReceived " + new String(payload) + " path " + path);
            // Each branch posts its work to the main handler, so field writes and view updates run
            // on the main thread whatever thread delivers the message.
            if ("/device/get_battery_status".equals(path)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BatteryStatus status = JSON.parseObject(payload, BatteryStatus.class);
                        updateBattery(status);
                    }
                });
            } else if ("/media/media_session_info".equals(path)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mediaSessionInfo = JSON.parseObject(payload, MediaSessionInfo.class);
                    }
                });
            } else if ("/device/basic_info".equals(path)) {
                // Parses the reply, stores the raw JSON so later launches can skip the request,
                // cancels the timeout, then recomputes the voice message state before hiding the
                // spinner.
                if (deviceInfo != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String s2 = new String(payload);
                            homeInfo = JSON.parseObject(s2, HomeInfo.class);
                            DeviceStorage.saveBasicInfo(deviceInfo.deviceId, s2);
                            handler.removeCallbacks(loadTimeoutTask);
                            updateVoiceMessageState();
                            hideLoading();
                        }
                    });
                }
            }
        }
    };

    private ChannelStateListener channelStateListener = new ChannelStateListener() {
        @Override
        public void onAvailableChanged(String deviceId, int channelType, int state) {
            LogBuilder.tag("TichomeSettings").debug("onAvailableChanged deviceId = " + deviceId + ", state = " + state + ", channelType = " + channelType);
            if (!deviceId.equals(deviceInfo.deviceId)) {
                LogBuilder.tag("TichomeSettings").debug("device is not exist, ignore.");
                return;
            }
            // Only channel type 2 is tracked; state 1 maps to connected and any other state to
            // disconnected, with force false so an unchanged state is ignored.
            if (channelType == 2) {
                if (state == 1) {
                    updateConnected(false, true);
                } else {
                    updateConnected(false, false);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.control_center);
        deviceInfo = getIntent().getParcelableExtra("devices");
        // Replies are matched by their exact path inside the listener, whichever of these two
        // registrations delivers them.
        messageClient = ((AssistantApplication) getApplication()).getService(DeviceMessageManager.class); //get device message manager instance

        //register device message listener
        messageClient.addMessageListener("/device", deviceMessageListener);
        messageClient.addMessageListener("/media/media_session_info", deviceMessageListener);

        initCenterItems();
        adapter = new GridCenterControlAdapter(this);
        adapter.setItems(centerItems);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new GridItemClickListener());

        connectedDrawable = getResources().getDrawable(R.drawable.nav_connected);
        notConnectedDrawable = getResources().getDrawable(R.drawable.nav_not_connected);
        connectedDrawable.setBounds(0, 0, connectedDrawable.getIntrinsicWidth(), connectedDrawable.getIntrinsicHeight());
        notConnectedDrawable.setBounds(0, 0, notConnectedDrawable.getIntrinsicWidth(), notConnectedDrawable.getIntrinsicHeight());
        // Must run after the drawables above are loaded, because the forced connection update
        // draws them.
        refreshDeviceState();
        //request device state
        messageClient.sendMessage("/ota/get_version", null, deviceInfo.deviceId, 0);
        messageClient.sendMessage("/device/get_battery_status", null, deviceInfo.deviceId, 2);
        messageClient.sendMessage("/device/online_status", null, deviceInfo.deviceId, 0);
        messageClient.sendMessage("/media/media_session_info", null, deviceInfo.deviceId, 2);

        messageClient.addChannelStateListener(channelStateListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.PUSH_VOICE_MESSAGE_INSERT");
        LocalBroadcastManager.getInstance(this).registerReceiver(voiceMessageReceiver, filter);

        // The cache holds the JSON string saved by the basic_info branch of the listener.
        String deviceInfoStr = DeviceStorage.getBasicInfo(deviceInfo.deviceId);
        if (deviceInfoStr != null) {
            homeInfo = new Gson().fromJson(deviceInfoStr, HomeInfo.class);
        }
        // With cached info, the screen shows no spinner and sends no request; otherwise it shows
        // loading, asks the device and arms the timeout.
        if (homeInfo != null) {
            updateVoiceMessageState();
        } else {
            showLoading();
            messageClient.sendMessage("/device/basic_info", null, deviceInfo.deviceId, 0);
            handler.postDelayed(loadTimeoutTask, 5000);
        }
    }

    @Override
    public void onDestroy() {
        messageClient.removeMessageListener(deviceMessageListener);
        messageClient.removeChannelStateListener(channelStateListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(voiceMessageReceiver);
        // Removes everything still queued on this handler, including the timeout and pending
        // adapter refreshes, so none of it runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads current channel availability, shows the battery area with a placeholder until a real
     * status arrives, and forces the connection views to match.
     */
    private void refreshDeviceState() {
        boolean connected = messageClient.isChannelAvailable(deviceInfo.deviceId, 2);
        if (DeviceUtils.hasBattery(deviceInfo)) {
            mBatteryLayout.setVisibility(View.VISIBLE);
            updateBattery(null);
        } else {
            mBatteryLayout.setVisibility(View.GONE);
        }
        updateConnected(true, connected);
    }

    /**
     * force true redraws even when the stored state already matches, which is needed on first
     * load; otherwise it redraws only on change, e.g. stored true with an incoming true does
     * nothing.
     */
    private void updateConnected(boolean force, boolean connected) {
        if (force) {
            this.connected = connected;
            updateConnectStatusView();
            updatePreviewImage();
        } else {
            if (this.connected != connected) {
                this.connected = connected;
                updateConnectStatusView();
                updatePreviewImage();
            }
        }
    }

    private void updatePreviewImage() {
        if (connected) {
            mPreview.setTichomeBaseResName("ic_tichome_online");
        } else {
            mPreview.setTichomeBaseResName("ic_tichome_offline");
        }
    }

    private void updateConnectStatusView() {
        if (connected) {
            mConnectStatus.setCompoundDrawables(connectedDrawable, null, null, null);
            mConnectStatus.setTextColor(getResources().getColor(R.color.card_text_green));
            mConnectStatus.setText(R.string.device_connected);
        } else {
            mConnectStatus.setCompoundDrawables(notConnectedDrawable, null, null, null);
            mConnectStatus.setTextColor(getResources().getColor(R.color.battery_gray_color));
            mConnectStatus.setText(R.string.device_unconnected);
        }
    }

    /**
     * Needs homeInfo to be non-null; both callers set it first. For example, voiceMessageVersion 0
     * disables the answering machine, while 1 enables it and fetches the message status.
     */
    private void updateVoiceMessageState() {
        if (homeInfo.voiceMessageVersion > 0) {
            voiceMessageEnabled = true;
            fetchVoiceMessage();
        } else {
            voiceMessageEnabled = false;
        }
    }


    /**
     * The flag is set at once; only the adapter refresh is posted.
     */
    private void onVoiceMessageInserted() {
        answeringMachineItem.showRedDot = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Returns at once when voice messages are disabled. The request runs on the io scheduler and
     * is observed on the main thread; status 1 lights the dot, and errors leave it unchanged.
     */
    private void fetchVoiceMessage() {
        if (!voiceMessageEnabled) {
            return;
        }
        String user_id = SessionInfo.getUserId();
        ApiClient.getApi().getVoiceMessageStatus(user_id, deviceInfo.deviceId)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(new Action1() {
            @Override
            public void call(Object value) {
                onVoiceMessage((VoiceMessageBean) value);
            }

            public void onVoiceMessage(VoiceMessageBean voiceMessageBean) {
                if (voiceMessageBean != null && voiceMessageBean.status == 1) {
                    answeringMachineItem.showRedDot = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }, new Action1() {
            @Override
            public void call(Object value) {
                onError((Throwable) value);
            }

            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Does nothing for devices without a battery. A null status hides the charging icon and text
     * and sets the icon to -1 as a placeholder. Otherwise the charging icon follows plugged, and
     * the percent goes to the icon and the text; percent 80 formats "80" into battery_level_hint
     * and then appends "%".
     */
    private void updateBattery(BatteryStatus status) {
        if (DeviceUtils.hasBattery(deviceInfo)) {
            if (status == null) {
                mBatteryChargingIv.setVisibility(View.GONE);
                mBatteryLevel.setVisibility(View.GONE);
                mBatteryIcon.setBattery(-1);
            } else {
                if (status.plugged) {
                    mBatteryChargingIv.setVisibility(View.VISIBLE);
                } else {
                    mBatteryChargingIv.setVisibility(View.GONE);
                }
                mBatteryLevel.setVisibility(View.VISIBLE);
                mBatteryIcon.setBattery(status.percent);
                mBatteryLevel.setVisibility(View.VISIBLE);
                mBatteryLevel.setText(getString(R.string.battery_level_hint, String.valueOf(status.percent)) + "%");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.device_info:
                openDeviceInfo();
                break;
            case R.id.function:
                openFunctionCenter();
                break;
            case R.id.help_center:
                openHelpCenter();
                break;
            default:
                break;
        }
        // The base class still receives the item after it is handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each itemId set here, from 0 to 7, is a case in GridItemClickListener, so the two must be
     * changed together. It reads deviceInfo.model, so it must run after deviceInfo is set.
     */
    private void initCenterItems() {
        centerItems = new ArrayList<>();

        {
            GridItem item = new GridItem();
            item.iconRes = R.drawable.ic_skill_center;
            item.labelRes = R.string.skill_center;
            item.showRedDot = false;
            item.itemId = 0;
            centerItems.add(item);
        }

        {
            GridItem item = new GridItem();
            item.iconRes = R.drawable.ic_entertainment_center;
            item.labelRes = R.string.entertainment_center;
            item.showRedDot = false;
            item.itemId = 1;
            centerItems.add(item);
        }

        {
            answeringMachineItem = new GridItem();
            answeringMachineItem.iconRes = R.drawable.ic_answer_machine;
            answeringMachineItem.labelRes = R.string.answering_machine;
            answeringMachineItem.showRedDot = false;
            answeringMachineItem.itemId = 2;
            centerItems.add(answeringMachineItem);
        }

        {
            GridItem item = new GridItem();
            item.iconRes = R.drawable.ic_lab_center;
            item.labelRes = R.string.lab_center;
            item.showRedDot = false;
            item.itemId = 3;
            centerItems.add(item);
        }
        {
            GridItem item = new GridItem();
            item.iconRes = R.drawable.ic_ota_center;
            item.labelRes = R.string.ota_center;
            item.showRedDot = false;
            item.itemId = 4;
            centerItems.add(item);
        }

        {
            GridItem item = new GridItem();
            item.iconRes = R.drawable.ic_user_center;
            item.labelRes = R.string.user_center;
            item.showRedDot = false;
            item.itemId = 5;
            centerItems.add(item);
        }

        // Only the two models compared here get the offline resource and download center entries,
        // with ids 6 and 7.
        if("TicKasa Nano".equals(deviceInfo.model) || "TicKasa Fox".equals(deviceInfo.model)) {
            GridItem item = new GridItem();
            item.iconRes = R.drawable.ic_my_xiaowen;
            item.labelRes = R.string.offline_resource;
            item.showRedDot = false;
            item.itemId = 6;
            centerItems.add(item);

            {
                GridItem item1 = new GridItem();
                item1.iconRes = R.drawable.ic_download_center;
                item1.labelRes = R.string.download_center;
                item1.showRedDot = false;
                item1.itemId = 7;
                centerItems.add(item1);
            }
        }
    }

    /**
     * Uses reflection to call setOptionalIconsVisible(true) when the menu's class is named
     * MenuBuilder, so overflow items show their icons. A failed lookup or call is printed and the
     * menu still opens.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }


    private void openSkillCenter() {
        BrowserUIActivity.startUrl(this, "https://discovery.example/pages/skill", getResources().getString(R.string.skill_center));
    }

    private void openEntertainmentCenter() {
        BrowserUIActivity.startEntertainmentCenter(this, mediaSessionInfo, deviceInfo);
    }


    /**
     * Chooses the forum page from the inherited deviceType.
     */
    private void openUserCenter() {
        if (deviceType == 3) {
            BrowserUIActivity.startUrl(this, "https://bbs.example/forum.php?mod=forumdisplay&fid=274&mobile=2", getResources().getString(R.string.user_center));
        } else if(deviceType == 6) {
            BrowserUIActivity.startUrl(this, "https://bbs.example/forum.php?mod=forumdisplay&fid=275&mobile=2", getResources().getString(R.string.user_center));
        } else {
            BrowserUIActivity.startUrl(this, "https://bbs.example/forum.php?mod=forumdisplay&fid=275&mobile=2", getResources().getString(R.string.user_center));
        }
    }


    private void openFunctionCenter() {
        Intent intent = new Intent(this, FunctionCenterActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("devices", deviceInfo);
        startActivity(intent);
    }

    private void openLabCenter() {
        Intent intent = new Intent(this, TichomeLabActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("devices", deviceInfo);
        startActivity(intent);
    }

    private void openHelpCenter() {
        Intent intent = new Intent(this, HelpCenterActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("devices", deviceInfo);
        startActivity(intent);
    }


    private void openOtaCenter() {
        if (deviceInfo != null) {
            Intent intent = new Intent(this, TicHomeOtaActivity.class);
            intent.putExtra("devices", deviceInfo);
            startActivity(intent);
        }
    }

    /**
     * Request code 1024 is matched in onActivityResult, where RESULT_OK also closes this screen.
     */
    private void openDeviceInfo() {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("devices", deviceInfo);
        startActivityForResult(intent, 1024);
    }

    /**
     * While voice messages are disabled, only a tip dialog is shown. Otherwise any red dot is
     * cleared before the answering screen starts.
     */
    private void openAnsweringMachine() {

        if (!voiceMessageEnabled) {
            TipDialog dialog = new TipDialog(this);
            dialog.setMessage(getString(R.string.not_support_answer));
            dialog.setPositiveButtonText(getString(R.string.ok));
            dialog.show();
            return;
        }
        if (answeringMachineItem.showRedDot) {
            answeringMachineItem.showRedDot = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        Intent intent = new Intent(this, AnsweringActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("devices", deviceInfo);
        startActivity(intent);
    }

    private void openOfflineResource() {
        Intent intent = new Intent(this, OfflineResourceActivity.class);
        intent.putExtra("device_type", deviceType);
        // Sends the model and id as separate extras instead of the parcelable deviceInfo.
        intent.putExtra("model", deviceInfo.model);
        intent.putExtra("device_id",deviceInfo.deviceId);
        startActivity(intent);
    }

    private void openDownloadCenter() {
        // Passes -1 as the version when basic info has not been loaded.
        BrowserUIActivity.startDownloadCenterForDevice(this, deviceInfo, homeInfo == null ? -1 : homeInfo.oemVersion, mediaSessionInfo);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Dispatches on the row id, not the position; the cases mirror the itemId values assigned in
     * initCenterItems. Any other id does nothing.
     */
    class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch ((int) id) {
                case 0:
                    openSkillCenter();
                    break;
                case 1:
                    openEntertainmentCenter();
                    break;
                case 2:
                    openAnsweringMachine();
                    break;
                case 3:
                    openLabCenter();
                    break;
                case 4:
                    openOtaCenter();
                    break;
                case 5:
                    openUserCenter();
                    break;
                case 6:
                    openOfflineResource();
                    break;
                case 7:
                    openDownloadCenter();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_tichome_settings;
    }


    @Override
    public String getPageName() {
        return "tichome_settings";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }
}
