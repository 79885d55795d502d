/*
 * Controls the speech engine's settings and actions from one screen. On create, each checkbox
 * reads the current static configuration, and later toggles write straight back to those static
 * fields or setters. Buttons start recognition, set the bus search app key, or send a start-speech
 * message to each cached device. While the activity exists, its speech and hotword listeners are
 * registered with the SpeechEngine singleton; they append timestamped Q, A and E lines to the
 * dialog view and mirror listening and TTS playback state in two checkboxes. Listeners added in
 * onCreate are removed in onDestroy, so the pair must stay balanced.
 */
package com.torsazo.assistant.ui.debug;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;

import java.util.List;
import java.util.Locale;

import mms.BaikeOneSegment;
import mms.BusLine;
import mms.BusLine.BusLineSegment;
import mms.BusSearchClient;
import mms.DeviceCache;
import mms.DeviceMessageManager;
import mms.EngineConfig;
import mms.EngineError;
import mms.FestivalConfig;
import mms.HotwordEvent;
import mms.HotwordListener;
import mms.LogBuilder;
import mms.Logger;
import mms.OfflineAnswer;
import mms.QueryCheckConfig;
import mms.ServerConfig;
import mms.SpeechEngine;
import mms.SpeechListener;
import mms.SpeechResult;
import mms.TimeUtils;

public class EngineDemoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tts_dev_server)
    CheckBox mTtsDevServerView;
    @BindView(R.id.dev_server)
    CheckBox mDevServerView;
    @BindView(R.id.start_voice)
    Button mStartVoiceBtn;
    @BindView(R.id.speech_listening)
    CheckBox mSpeechListeningView;
    @BindView(R.id.tts_playing)
    CheckBox mTtsPlayingView;
    @BindView(R.id.dialog)
    TextView mDialogView;
    @BindView(R.id.detail_level)
    CheckBox mDetailLevelView;
    @BindView(R.id.debug_log)
    CheckBox mDebugLogView;
    @BindView(R.id.update_appkey)
    Button mUpdateAppkeyBtn;
    @BindView(R.id.appkey)
    EditText mAppkeyEt;
    @BindView(R.id.query_home)
    Button mQueryHomeBtn;
    @BindView(R.id.festival_dev_server)
    CheckBox mFestivalDevView;
    @BindView(R.id.query_check)
    CheckBox mQueryCheck;

    /**
     * Static, so the chosen level outlives this activity instance; the checkbox is checked for
     * "normal" and unchecked for "detail".
     */
    private static String detailLevel = "normal";

    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onSpeechRecognition(@NonNull SpeechResult speechResult) {
            LogBuilder.tag("EngineDemoActivity").debug("onSpeechRecognition: %s", speechResult);
            // Partial results only mark listening as active; a final result logs the query text
            // and clears the mark.
            if (!speechResult.partial) {
                appendLog("Q: " + speechResult.text);
                mSpeechListeningView.setChecked(false);
            } else {
                mSpeechListeningView.setChecked(true);
            }
        }

        @Override
        public void onOnlineAnswer(@NonNull BusLine segment, @NonNull String text) {
            LogBuilder.tag("EngineDemoActivity").debug("onOnlineAnswer: %s", segment);
            BusLine.Content content = segment.getContent();
            BusLineSegment busline = segment.getSegment();
            // A segment of type baike_one is cast to BaikeOneSegment and its answer text is
            // logged; a missing or other segment falls back to the content text. equals is called
            // on busline.type, so that type must be non-null whenever a segment is present.
            if (busline != null && busline.type.equals("baike_one")) {
                BaikeOneSegment baikelineSegment = (BaikeOneSegment) busline;
                appendLog("A: [baike_one] " + baikelineSegment.answer.getText());
            } else {
                appendLog("A: " + content.getText());
            }
        }

        @Override
        public void onOfflineAnswer(@NonNull OfflineAnswer result) {
            LogBuilder.tag("EngineDemoActivity").debug("onOfflineAnswer: %s", result);
        }

        @Override
        public void onTtsStart() {
            LogBuilder.tag("EngineDemoActivity").debug("onTtsStart");
            mTtsPlayingView.setChecked(true);
        }

        @Override
        public void onTtsEnd() {
            LogBuilder.tag("EngineDemoActivity").debug("onTtsEnd");
            mTtsPlayingView.setChecked(false);
        }

        @Override
        public void onError(@NonNull EngineError error) {
            LogBuilder.tag("EngineDemoActivity").debug("onError: %s", error);
            // Errors also uncheck the listening box so it does not stay checked after a failure.
            appendLog("E: " + error);
            mSpeechListeningView.setChecked(false);
        }

        @Override
        public void onVolumeChanged(double dbValue) {

        }

        @Override
        public String getName() {
            return "EngineDemoActivity";
        }
    };

    private HotwordListener hotwordListener = new HotwordListener() {
        @Override
        public void onHotwordDetected(@NonNull HotwordEvent event) {
            LogBuilder.tag("EngineDemoActivity").debug("onHotwordDetected: %s", event);
            // A detected hotword starts recognition directly, the same as pressing the start
            // button.
            SpeechEngine.getInstance().startRecognition();
        }

        @Override
        public void onHotwordError(@NonNull EngineError error) {
            LogBuilder.tag("EngineDemoActivity").debug("onHotwordError: %s", error);
        }

        @Override
        public String getName() {
            return "EngineDemoActivity";
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogBuilder.tag("EngineDemoActivity").debug("onCreate");
        setTitle("Engine Demo");

        // Each checkbox is set from the current config before its listener is attached, so filling
        // in the initial state writes nothing back and calls no setParam.
        mStartVoiceBtn.setOnClickListener(this);
        mDevServerView.setChecked(ServerConfig.useDevServer);
        mDevServerView.setOnCheckedChangeListener(EngineDemoActivity::setDevServerEnabled);
        mTtsDevServerView.setChecked(ServerConfig.useTtsDevServer);
        mTtsDevServerView.setOnCheckedChangeListener(EngineDemoActivity::setTtsDevServerEnabled);
        mDetailLevelView.setChecked("normal".equals(detailLevel));
        mDetailLevelView.setOnCheckedChangeListener(EngineDemoActivity::setDetailLevel);
        mDebugLogView.setChecked(EngineConfig.isDebugLogEnabled());
        mDebugLogView.setOnCheckedChangeListener(EngineDemoActivity::setDebugLog);
        mFestivalDevView.setChecked(FestivalConfig.isDevServer());
        mFestivalDevView.setOnCheckedChangeListener(EngineDemoActivity::setFestivalDev);

        // These listeners touch this activity's views, so they are removed again in onDestroy.
        SpeechEngine.getInstance().addSpeechListener(speechListener);
        SpeechEngine.getInstance().addHotwordListener(hotwordListener);

        mUpdateAppkeyBtn.setOnClickListener(this);
        mQueryHomeBtn.setOnClickListener(this);
        mQueryCheck.setChecked(QueryCheckConfig.enabled);
        mQueryCheck.setOnCheckedChangeListener(EngineDemoActivity::setQueryCheck);
    }

    /**
     * These handlers are static method references, so they change shared static settings and hold
     * no reference to the activity.
     */
    private static void setDevServerEnabled(CompoundButton buttonView, boolean checked) {
        ServerConfig.useDevServer = checked;
    }

    private static void setTtsDevServerEnabled(CompoundButton buttonView, boolean checked) {
        ServerConfig.useTtsDevServer = checked;
    }

    private static void setDetailLevel(CompoundButton buttonView, boolean checked) {
        // Example: unchecking sets "detail" and sends detail_level=detail to the engine; checking
        // restores "normal".
        detailLevel = checked ? "normal" : "detail";
        SpeechEngine.getInstance().setParam("detail_level", detailLevel);
    }

    private static void setDebugLog(CompoundButton buttonView, boolean checked) {
        // Both the app logger and the engine's own debug flag are set, so the two stay in step.
        Logger.setDebug(checked);
        EngineConfig.setDebugLogEnabled(checked);
    }

    private static void setFestivalDev(CompoundButton buttonView, boolean checked) {
        FestivalConfig.setDevServer(checked);
    }

    private static void setQueryCheck(CompoundButton buttonView, boolean checked) {
        QueryCheckConfig.enabled = checked;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogBuilder.tag("EngineDemoActivity").debug("onDestroy");

        SpeechEngine.getInstance().removeSpeechListener(speechListener);
        SpeechEngine.getInstance().removeHotwordListener(hotwordListener);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_engine_demo;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the bound fields; any other view falls
        // through with no action.
        if (v == mStartVoiceBtn) {
            SpeechEngine.getInstance().startRecognition();
        } else if (v == mUpdateAppkeyBtn) {
            // An empty field shows a toast and leaves the current app key unchanged.
            if (TextUtils.isEmpty(mAppkeyEt.getText())) {
                Toast.makeText(this, "请输入appkey", Toast.LENGTH_SHORT).show();
            } else {
                BusSearchClient.getInstance().setAppKey(mAppkeyEt.getText().toString());
                Toast.makeText(this, "成功设置appkey!", Toast.LENGTH_SHORT).show();
            }
        } else if (v == mQueryHomeBtn) {
            // The DeviceMessageManager component is taken from the application object, so the
            // application context must be an AssistantApplication.
            DeviceMessageManager dm = ((AssistantApplication) this.getApplicationContext()).getComponent(DeviceMessageManager.class);
            List<DeviceInfo> infos = DeviceCache.getDevices();
            // With no cached devices, nothing is sent.
            if (infos == null || infos.isEmpty()) {
                return;
            }
            for (DeviceInfo info : infos) {
                // One start-speech message with an empty payload is sent per cached device id, so
                // two devices give two messages.
                dm.sendMessage("/voice/start_speech", "".getBytes(), info.deviceId);
            }
        }
    }

    private void appendLog(String line) {
        // Each line is prefixed with the formatted current time in brackets and ends with a
        // newline. Locale.ENGLISH keeps the formatting independent of the device locale.
        String createAt = TimeUtils.formatTime(System.currentTimeMillis());
        mDialogView.append(String.format(Locale.ENGLISH, "[%s] %s\n", createAt, line));
    }

    @Override
    public String getPageName() {
        return "user";
    }

    @Override
    public String getPageId() {
        return "engine_demo_debug";
    }
}
