/*
 * Holds one process-wide client that starts and binds SpeechService, keeps a connection state
 * broadcast to the app, and forwards recognition, recording and hotword requests to the bound
 * service. init stores keys and flags, moves to CONNECTING and binds; SpeechServiceConnection then
 * sets remoteServices and INITIALIZING, and InitThread runs the service's init before
 * ReadyNotifier or FailedNotifier sets READY or FAILED on the main thread. Each start, stop,
 * cancel and clear method does nothing and returns false or null while remoteServices is null.
 * Service callbacks come back through SpeechClientServiceListener, which updates the recording,
 * cancel and error flags held here and passes events on to clientListener.
 */
package com.torsazo.streaming;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torsazo.be.a.a.a.RecorderSwitch;
import com.torsazo.streaming.location.Location;

import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

/**
 *
 * 语音REC 调用类
 *
 */
public class SpeechClient {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SpeechClient instance;

    /**
     * Bundle keys that init reads from its args; the boolean ones default to false when absent.
     */
    public static final String PARAMS_APPKEY = "params_appkey";
    public static final String PARAMS_APIKEY = "params_apikey";
    public static final String PARAMS_PARTNER = "params_partner";
    public static final String PARAMS_FILEPATH = "params_filepath";
    public static final String PARAMS_ACTIONS = "params_actions";
    public static final String PARAMS_APPS = "params_apps";
    public static final String PARAMS_CONTACTS = "params_contacts";
    public static final String PARAMS_ENABLE_HOTWORD = "params_enable_hotword";
    public static final String PARAMS_ENABLE_OFFLINE = "params_enable_offline";
    public static final String PARAMS_ENABLE_ONLINE = "params_enable_online";
    /**
     * Mode values accepted by setDialogueVoiceMode; any other string changes nothing.
     */
    public static final String DIALOGUE_VOICE_RECORD = "record";
    public static final String DIALOGUE_VOICE_TTS = "tts";
    private static final String TAG = "SpeechClient";
    /**
     * Each state change is broadcast with ACTION_STATE_CHANGED, and the new state goes in this int
     * extra.
     */
    public static final String EXTRA_STATE = "com.torsazo.streaming.speechclient.extra.STATE";
    public static final String ACTION_STATE_CHANGED = "com.torsazo.streaming.speechclient.action.STATE_CHANGED";
    /**
     * States are compared numerically in doUnbindSpeechServie, so renumbering them would change
     * which states unbind the service.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_INITIALIZING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_FAILED = -1;

    /**
     * Set by init; while it is null, notifyStateChanged records the state but sends no broadcast.
     */
    Context appContext;
    /**
     * Bound to the main looper; InitThread posts its result notifiers here.
     */
    Handler mHandler;
    /**
     * Sent to the service as the flag for starting hotword detection at boot.
     */
    private boolean enableHotword;
    /**
     * Set by SpeechServiceConnection when the binding connects, and cleared on disconnect or
     * unbind; every request method checks it first.
     */
    SpeechService remoteServices;
    /**
     * Offline gates both voice-action starts; online gates only the PHONE-type ASR, onebox and
     * semantic starts, not their queue variants.
     */
    boolean enableOffline;
    boolean enableOnline;
    /**
     * Keys and partner captured by init and passed to the service by InitThread; setNewClient does
     * not update them.
     */
    String apiKey;
    String appKey;
    String partner;
    private int mState = STATE_NONE;
    /**
     * Reused across calls: setters store their values here even while unbound, and
     * doBindSpeechService sends the whole bundle as the service intent extras.
     */
    private Bundle mServiceBundle;

    SpeechClientListener clientListener;
    OnHotwordListener onHotwordListener;
    /**
     * HotwordForwarder handed to the service by startHotword and called by mockHotword.
     */
    private OnHotwordListener internalHotwordListener;
    private ServiceConnection conn;
    private SpeechService.OnSpeechServiceListener speechServiceListener;

    // 正在录音
    boolean isEnableVoiceAction;
    /**
     * Set by every recognizer start and cleared by the service listener on result, error, cancel,
     * or a non-null voice action.
     */
    boolean isEnableOnlineRecognize;
    /**
     * Written from service callbacks, hence volatile; the listener uses the pair to report
     * recording start and stop only once when online and offline recording overlap.
     */
    volatile boolean isOnlineRecording;
    volatile boolean isOfflineRecording;

    // 语音识别是否被调用者取消
    volatile boolean isRecognizeCanceled;
    /**
     * An error raised while voice action runs is held here with hasWaitingError, and delivered
     * only if the voice action then returns a null result.
     */
    ErrorCode lastErrorCode;
    boolean hasWaitingError;

    /**
     * Work folder from init's args, or SpeechService.WORK_DIR when absent or empty;
     * clearOfflineData also passes it to the service.
     */
    private String filePath;

    /**
     * Each helper keeps a reference back to this instance, which lets the service callbacks reach
     * its package-private fields.
     */
    private SpeechClient() {
        mHandler = new Handler(Looper.getMainLooper());
        mServiceBundle = new Bundle();
        internalHotwordListener = new HotwordForwarder(this);
        conn = new SpeechServiceConnection(this);
        speechServiceListener = new SpeechClientServiceListener(this);
    }

    private void doBindSpeechService(String[] apps, String[] actions, String[] contacts, String location,
                                     boolean hotwordEnable, String workFolder) {
        // The service is both started and bound, so it keeps running independent of the binding;
        // doUnbindSpeechServie therefore unbinds and also stops it.
        Intent intent = new Intent(appContext, SpeechService.class);
        // Null arrays are stored as they are; keys that setters put in the bundle earlier are sent
        // along in the same extras.
        mServiceBundle.putStringArray("params_key_app_list", apps);
        mServiceBundle.putStringArray("params_key_voiceaction_list", actions);
        mServiceBundle.putStringArray("params_key_contact_list", contacts);
        mServiceBundle.putString("params_key_location", location);
        mServiceBundle.putBoolean("params_key_boot_starthotword", hotwordEnable);
        if (!TextUtils.isEmpty(workFolder)) {
            mServiceBundle.putString("params_key_work_folder", workFolder);
        }
        intent.putExtras(mServiceBundle);
        appContext.startService(intent);
        appContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void doUnbindSpeechServie() {
        // INITIALIZING, READY, or FAILED (-1) with a connected service unbind; NONE and CONNECTING
        // leave the binding and service untouched.
        if (mState > STATE_CONNECTING || (mState == STATE_FAILED && remoteServices != null)) {
            // Unbinding does not trigger onServiceDisconnected, so the reference and state are
            // reset here directly.
            appContext.unbindService(conn);
            Intent intent = new Intent(appContext, SpeechService.class);
            appContext.stopService(intent);
            // Cleared before NONE is broadcast, so isReady is already false when receivers react.
            remoteServices = null;
            notifyStateChanged(STATE_NONE);
        }
    }

    public static SpeechClient getInstance() {
        // Lazy creation with no lock, so the first call should come from a single thread.
        if (instance == null) {
            instance = new SpeechClient();
        }
        return instance;
    }

    /**
     * notify the state of SpeechClient changed
     */
    final void notifyStateChanged(int state) {
        // State is stored even when no broadcast can be sent.
        mState = state;
        if (appContext != null) {
            Intent intent = new Intent(ACTION_STATE_CHANGED);
            intent.putExtra(EXTRA_STATE, mState);
            appContext.sendBroadcast(intent);
        }
    }

    /**
     * 如果正在识别语义、词网、参考语义和语音动作，都取消；否则不做任何事情
     *
     * @return 如果取消识别成功，则返回true
     */
    public boolean cancelReconizer() {
        if (remoteServices != null) {
            // Setting isRecognizeCanceled makes the service listener suppress later partial
            // results, results, volume and record events until the next start resets it.
            remoteServices.stopVoiceActionRecognize();
            remoteServices.cancelSpeech();
            isRecognizeCanceled = true;
            return true;
        }
        return false;
    }

    public boolean checkPackage(Context context, String appPackage) {
        // Null or empty names return false without querying the package manager.
        if (appPackage == null || "".equals(appPackage)) {
            return false;
        }
        boolean hasInstalled;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data, and those count as installed here.
            context.getPackageManager().getApplicationInfo(appPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
            hasInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            hasInstalled = false;
        }
        return hasInstalled;
    }

    /**
     * 清除所有的离线数据
     */
    public boolean clearOfflineData() {
        boolean clearSuccess = false;
        // Returns false both when unbound and when the service reports failure.
        if (remoteServices != null) {
            clearSuccess = remoteServices.clearOfflineData(filePath);
        }
        return clearSuccess;
    }

    public void dialogueResetDefault() {
    }

    public void dialogueResetNotInDialogue() {
    }

    public JSONObject driveDialogueByOnlineAsr(JSONObject onlineAsrResult) {
        return null;
    }

    /**
     * 设置语音合成的录音标记
     */
    public void setDialogueVoiceMode(String mode) {
        // mode must be non-null. TTS mutes the recorder and turns playback on, and record does the
        // reverse.
        if (mode.equals(DIALOGUE_VOICE_TTS)) {
            RecorderSwitch.mute();
            com.torsazo.be.a.a.b.PlaybackSwitch.on();
        } else if (mode.equals(DIALOGUE_VOICE_RECORD)) {
            RecorderSwitch.unmute();
            com.torsazo.be.a.a.b.PlaybackSwitch.off();
        }
    }

    /**
     * Init SpeechClient
     *
     * @param context  application context
     * @param location latest location of the device
     * @param args     arguments to config init the SpeechClient. Here is a sample
     *                 bundle: Bundle bundle = new Bundle();
     *                 <p/>
     *                 bundle.putStringArray(SpeechClient.PARAMS_ACTIONS, actions);
     *                 bundle.putStringArray(SpeechClient.PARAMS_CONTACTS,
     *                 contacts);
     *                 bundle.putStringArray(SpeechClient.PARAMS_APPS, apps);
     *                 <p/>
     *                 bundle.putString(SpeechClient.PARAMS_APPKEY, appKey);
     *                 bundle.putString(SpeechClient.PARAMS_APIKEY, apiKey);
     *                 bundle.putString(SpeechClient.PARAMS_PARTNER, partner);
     *                 bundle.putString(SpeechClient.PARAMS_FILEPATH, "/sdcard");
     *                 <p/>
     *                 bundle.putBoolean(SpeechClient.PARAMS_ENABLE_HOTWORD, true);
     *                 bundle.putBoolean(SpeechClient.PARAMS_ENABLE_OFFLINE, true);
     *                 bundle.putBoolean(SpeechClient.PARAMS_ENABLE_ONLINE, false);
     */
    public void init(Context appContext, Location location, Bundle args) {
        // appContext is still unset on the first call, so CONNECTING is recorded here but not
        // broadcast.
        notifyStateChanged(STATE_CONNECTING);

        // args and location must be non-null; missing arrays and strings arrive as null.
        String[] actions = args.getStringArray(PARAMS_ACTIONS);
        String[] contacts = args.getStringArray(PARAMS_CONTACTS);
        String[] apps = args.getStringArray(PARAMS_APPS);
        this.appContext = appContext;
        appKey = args.getString(PARAMS_APPKEY);
        apiKey = args.getString(PARAMS_APIKEY);
        partner = args.getString(PARAMS_PARTNER);
        filePath = args.getString(PARAMS_FILEPATH);
        if (TextUtils.isEmpty(filePath)) {
            filePath = SpeechService.WORK_DIR;
        }

        // If the enable flags are absent they are false, so the PHONE online starts and both
        // voice-action starts then return false.
        enableHotword = args.getBoolean(PARAMS_ENABLE_HOTWORD, false);
        enableOffline = args.getBoolean(PARAMS_ENABLE_OFFLINE, false);
        enableOnline = args.getBoolean(PARAMS_ENABLE_ONLINE, false);

        // Binding is asynchronous: when init returns, remoteServices is still null, and readiness
        // arrives later through onReady or the state broadcast.
        doBindSpeechService(apps, actions, contacts, location.getFormAddress(), enableHotword, filePath);
    }

    public void initContactManager(List contactList) {
    }

    /**
     * @return 当{SpeechService}已经完全启动后，返回true； 否则返回false
     */
    public boolean isReady() {
        // READY is set only after the service's init succeeds, and disconnection clears the
        // reference and resets the state together.
        return remoteServices != null && mState == STATE_READY;
    }

    /**
     * 完全模拟对于Hotword的触发
     */
    public boolean mockHotword() {
        // internalHotwordListener is assigned only in the constructor, so this always forwards a
        // simulated detection and returns true.
        if (internalHotwordListener != null) {
            internalHotwordListener.onHotwordDetected();
            return true;
        }
        return false;
    }

    /**
     * set the channel of the SpeechService
     */
    public void setChannel(String channel) {
        // Applied to the running service if bound, and also stored so the next bind carries it;
        // setOutput, setUserId, setVersionCode and setLocation follow the same pattern.
        if (remoteServices != null) {
            remoteServices.setChannel(channel);
        }
        mServiceBundle.putString("params_key_channel", channel);
    }

    public void setClientListener(SpeechClientListener clientListener) {
        this.clientListener = clientListener;
    }

    public void setLocation(Location location) {
        // location must be non-null.
        String address = location.getFormAddress();
        if (remoteServices != null) {
            remoteServices.setLocation(address);
        }
        mServiceBundle.putString("params_key_location", address);
    }

    public void setNewClient(String appid, String key, String partner) {
        if (remoteServices != null) {
            // Online data is cleared before the recognizer is re-initialized with the new
            // credentials; nothing happens while unbound.
            remoteServices.clearOnLineData();
            remoteServices.initOnlineRecognizer(appid, key, partner);
        }
    }

    public void setOnHotwordListener(OnHotwordListener onHotwordListener) {
        this.onHotwordListener = onHotwordListener;
    }

    /**
     * set the output of SpeechService
     */
    public void setOutput(String output) {
        if (remoteServices != null) {
            remoteServices.setOutput(output);
        }
        mServiceBundle.putString("params_key_output", output);
    }

    public void setUserId(String userId) {
        if (remoteServices != null) {
            remoteServices.setUserId(userId);
        }
        mServiceBundle.putString("params_key_userid", userId);
    }

    /**
     * set the version code of the SpeechService
     */
    public void setVersionCode(String versionCode) {
        if (remoteServices != null) {
            remoteServices.setVersionCode(versionCode);
        }
        mServiceBundle.putString("params_key_versioncode", versionCode);
    }

    /**
     * Asr 识别调用方法
     */
    public boolean startAsrRecognizer() {
        boolean status = false;
        // Uses PHONE type with no queue, and runs only when online was enabled in init.
        if (remoteServices != null && enableOnline) {
            remoteServices.startSpeech(SpeechService.DeviceType.PHONE, SpeechService.RecognizerType.ASR, speechServiceListener, null,
                    null);
            // 设置当前正在在线识别
            isEnableOnlineRecognize = true;
            // Resetting the cancel flag lets service callbacks reach the client listener again
            // after an earlier cancel.
            isRecognizeCanceled = false;
            status = true;
        }
        return status;
    }

    /**
     * 启动ASR在线识别，包含录音
     */
    public boolean startAsrRecognizerWithQueue(BlockingQueue queue) {
        boolean status = false;
        // WEARABLE type with the caller's audio queue; unlike the PHONE variant it does not check
        // enableOnline.
        if (remoteServices != null) {
            remoteServices.startSpeech(SpeechService.DeviceType.WEARABLE, SpeechService.RecognizerType.ASR, speechServiceListener, null,
                    queue);
            // 设置当前正在在线识别
            isEnableOnlineRecognize = true;
            isRecognizeCanceled = false;
            status = true;
        }
        return status;
    }

    /**
     * start the hotword detector
     */
    public boolean startHotword() {
        boolean result = false;
        if (remoteServices != null) {
            // The service gets the internal forwarder, not the caller's listener, so a detection
            // reaches setOnHotwordListener's listener or falls back to a broadcast.
            remoteServices.startHotwordDetector(internalHotwordListener);
            result = true;
        }
        return result;
    }

    public boolean startOneboxRecognizer() {
        // Same as the overload below, called with a null content view.
        return startOneboxRecognizer(null);
    }

    /**
     * onebox 识别 调用方法 注意只有在线才能调用！
     */
    public boolean startOneboxRecognizer(String contentView) {
        boolean result = false;
        if (remoteServices != null && enableOnline) {
            remoteServices.startSpeech(SpeechService.DeviceType.PHONE, SpeechService.RecognizerType.ONEBOX, speechServiceListener,
                    contentView, null);
            isEnableOnlineRecognize = true;
            isRecognizeCanceled = false;
            result = true;
        }
        return result;
    }

    /**
     * start OneboxRecognizer with the given audio queue
     */
    public boolean startOneboxRecognizerWithQueue(String contentView, BlockingQueue queue) {
        boolean result = false;
        if (remoteServices != null) {
            remoteServices.startSpeech(SpeechService.DeviceType.WEARABLE, SpeechService.RecognizerType.ONEBOX, speechServiceListener,
                    contentView, queue);
            isEnableOnlineRecognize = true;
            isRecognizeCanceled = false;
            result = true;
        }
        return result;
    }

    /**
     * 仅仅只录音，结果通过BlockingQueue返回
     */
    public BlockingQueue startRecordWithQueue() {
        BlockingQueue result = null;
        if (remoteServices != null) {
            // Recording only; the audio queue is taken from the service after the start call, and
            // null is returned when unbound.
            remoteServices.startSpeech(SpeechService.DeviceType.WEARABLE, SpeechService.RecognizerType.RECORDING_ONLY,
                    speechServiceListener, null, null);
            isEnableOnlineRecognize = true;
            isRecognizeCanceled = false;
            result = remoteServices.getSpeechQueue();
        }
        return result;
    }

    /**
     * 语义识别
     */
    public boolean startSemanticRecognizer() {
        boolean result = false;
        if (remoteServices != null && enableOnline) {
            remoteServices.startSpeech(SpeechService.DeviceType.PHONE, SpeechService.RecognizerType.SEMANTIC,
                    speechServiceListener, null, null);
            // 设置当前正在在线识别
            isEnableOnlineRecognize = true;
            isRecognizeCanceled = false;
            result = true;
        }
        return result;
    }

    /**
     * 启动SEMANTIC在线识别，包含录音
     *
     * @return 调用是否成功
     */
    public boolean startSemanticRecognizerWithQueue(BlockingQueue queue) {
        boolean result = false;
        if (remoteServices != null) {
            remoteServices.startSpeech(SpeechService.DeviceType.WEARABLE, SpeechService.RecognizerType.SEMANTIC,
                    speechServiceListener, null, queue);
            // 设置当前正在在线识别
            isEnableOnlineRecognize = true;
            isRecognizeCanceled = false;
            result = true;
        }
        return result;
    }

    /**
     * voiceaction 调用方法
     */
    public boolean startVoiceactionRecognizer() {
        boolean status = false;
        // Requires offline enabled; isEnableVoiceAction makes the service listener hold back
        // errors until the voice action result arrives.
        if (remoteServices != null && enableOffline) {
            remoteServices.startVoiceActionRecognize(speechServiceListener, null);
            isEnableVoiceAction = true;
            isRecognizeCanceled = false;
            status = true;
        }
        return status;
    }

    /**
     * Voiceaction 识别调用方法
     */
    public boolean startVoiceactionRecognizerWithQueue(BlockingQueue queue) {
        boolean status = false;
        if (remoteServices != null && enableOffline) {
            remoteServices.startVoiceActionRecognize(speechServiceListener, queue);
            isEnableVoiceAction = true;
            isRecognizeCanceled = false;
            status = true;
        }
        return status;
    }

    public boolean stopHotword() {
        boolean result = false;
        if (remoteServices != null) {
            remoteServices.stopHotwordDetector();
            result = true;
        }
        return result;
    }

    public boolean stopRecordingRecognizer() {
        boolean status = false;
        if (remoteServices != null) {
            remoteServices.stopVoiceActionRecognize();
            // Unlike cancelReconizer, this leaves the cancel flag alone, so any results the
            // service still sends are delivered.
            remoteServices.stopSpeech(false);
            status = true;
        }
        return status;
    }

    /*
     * Unbind the service
     */
    public void unInit() {
        // Listeners are cleared only when a service was bound; unbinding also depends on the
        // current state.
        if (remoteServices != null) {
            doUnbindSpeechServie();
            onHotwordListener = null;
            clientListener = null;
        }
    }
}
