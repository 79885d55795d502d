/*
 * Runs the settings screen, showing the cache size, the wake word, the TTS voice and a TTS on/off
 * switch, all read from VoiceSettings and CacheUtils. onCreate starts two background jobs: one
 * computes the cache size, the other fetches the signed-in user's config from Database and writes
 * it into VoiceSettings before updateUi redraws from it. Taps open the hotword and TTS-effect
 * pickers, clear the cache, or ask before clearing stored voice queries, and an OK result from
 * either picker redraws the labels. Every Rx subscription goes into one CompositeSubscription that
 * onDestroy unsubscribes, so pending results are dropped when the activity goes away.
 */
package com.torsazo.assistant.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;
import com.torsazo.tichome.device.TtsParam;

import mms.AccountSession;
import mms.ApiClient;
import mms.BindResult;
import mms.CacheUtils;
import mms.Database;
import mms.Logger;
import mms.TextFormatter;
import mms.TipDialog;
import mms.TtsManager;
import mms.UserConfigResponse;
import mms.UserSettings;
import mms.VoiceSettings;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SettingsActivity extends BaseActivity {

    private static final String TAG = "SettingsActivity";

    /**
     * Request codes for the two picker activities; they only need to differ from each other, since
     * onActivityResult compares against them to decide whether to refresh.
     */
    private static final int REQUEST_CODE_HOTWORD = 1;
    private static final int REQUEST_CODE_TTS = 2;

    /**
     * These four are filled in by SettingsActivity_ViewBinding; mClearCacheSize shows the string
     * returned by CacheUtils.getCacheSize.
     */
    @BindView(R.id.cache_size)
    TextView mClearCacheSize;

    @BindView(R.id.hotword)
    TextView mHotword;

    @BindView(R.id.tts_effect)
    TextView mTtsEffect;

    @BindView(R.id.tts_switch)
    SwitchButton mTtsSwitch;

    /**
     * Created in onCreate and unsubscribed in onDestroy; clearCache and clearVoiceQuery add to it,
     * so they rely on onCreate having run first.
     */
    private CompositeSubscription subscriptions;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public String getPageId() {
        return "settings";
    }

    @Override
    public String getPageName() {
        return "user";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);

        subscriptions = new CompositeSubscription();

        // Observable.just("") is only a trigger: map ignores the empty string and computes the
        // size on the io scheduler, and the text is set on the main thread. On error the failure
        // is logged and the label keeps its layout text.
        Subscription subscription = Observable.just("")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return CacheUtils.getCacheSize(SettingsActivity.this);
                    }
                }).subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mClearCacheSize.setText(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.info(TAG, "error get total cache size.", throwable);
                    }
                });
        subscriptions.add(subscription);

        // update user config
        String userId = AccountSession.getUserId();
        // Without a signed-in user there is no remote config, so the labels are drawn straight
        // from the locally stored VoiceSettings.
        if (TextUtils.isEmpty(userId)) {
            updateUi();
        } else {
            Database database = ApiClient.getDatabase();
            // observeOn comes before subscribeOn here, which still works: subscribeOn moves the
            // database call to io wherever it sits in the chain, and observeOn puts both callbacks
            // on the main thread.
            subscriptions.add(database.getUserConfig(userId)
                    .observeOn(ApiClient.getSchedulers().mainThread())
                    .subscribeOn(ApiClient.getSchedulers().io())
                    .subscribe(new Action1<UserConfigResponse>() {
                        @Override
                        public void call(UserConfigResponse response) {
                            // A null response or null settings leaves the stored values untouched.
                            // So does an error, which is logged. In both cases updateUi shows the
                            // stored values.
                            if (response == null || response.settings == null) {
                                updateUi();
                                return;
                            }

                            UserSettings userSettings = response.settings;
                            // Both values are written to VoiceSettings before updateUi, because
                            // updateUi reads only from VoiceSettings and never from the response.
                            VoiceSettings.setHotword(userSettings.hotword);
                            VoiceSettings.setTtsEffect(userSettings.ttsEffect);
                            Logger.debug(TAG, "success get user config %s", userSettings);
                            updateUi();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.info(TAG, "error fetch user config.", throwable);
                            updateUi();
                        }
                    }));
        }
    }

    /**
     * Redraws the switch and both labels purely from VoiceSettings, so calling it repeatedly just
     * shows the stored state again.
     */
    private void updateUi() {
        // onCompoundButtonSwitched toggles the stored flag instead of using isChecked, so a
        // check-change event raised while syncing here would flip the setting; this no-event call
        // avoids that.
        mTtsSwitch.setCheckedImmediatelyNoEvent(VoiceSettings.isTtsEnabled());

        // With the wake word turned off, the label shows the disabled string instead of the stored
        // hotword.
        if (VoiceSettings.isHotwordEnabled()) {
            String hotword = VoiceSettings.getHotword();
            Logger.debug(TAG, "updateUi hotword = %s", hotword);
            mHotword.setText(TextFormatter.format(this, hotword));
        } else {
            mHotword.setText(R.string.disabled);
        }

        String ttsEffect = VoiceSettings.getTtsEffect();
        String mandarinSpeaker = VoiceSettings.getMandarinSpeaker();
        Logger.debug(TAG, "updateUi ttsEffect = %s, mandarinSpeaker = %s", ttsEffect, mandarinSpeaker);
        // The TTS label depends on both the effect and the mandarin speaker, so changing either in
        // the picker changes this text on the next updateUi.
        mTtsEffect.setText(TextFormatter.format(this, new TtsParam(ttsEffect, mandarinSpeaker)));
    }

    private void showClearVoiceQueryDialog() {
        // Declared final so the anonymous listener can dismiss it; confirm starts clearVoiceQuery,
        // which only launches background work, and then dismisses.
        final TipDialog dialog = new TipDialog(this);
        dialog.setMessage(getString(R.string.clear_voice_query_tips));
        dialog.setButtons(getString(R.string.cancel), getString(R.string.confirm));
        dialog.setListener(new TipDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                clearVoiceQuery();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void clearVoiceQuery() {
        final Database database = ApiClient.getDatabase();
        final String userId = AccountSession.getUserId();

        // showLoading is matched by dismissLoading in both the success and the error callback.
        showLoading();
        subscriptions.add(Observable.just("")
                .flatMap(new Func1<String, Observable<BindResult>>() {
                    @Override
                    public Observable<BindResult> call(String s) {
                        // With a user id the stored voice queries are looked up; without one a
                        // null result is emitted so the map step still runs.
                        if (!TextUtils.isEmpty(userId)) {
                            return database.queryVoiceQuery(userId);
                        }
                        return Observable.just((BindResult) null);
                    }
                })
                .map(new Func1<BindResult, Void>() {
                    @Override
                    public Void call(BindResult bindResult) {
                        // The local query table is cleared only when the lookup gave nothing: no
                        // user id gives null and clears it, while a non-empty result leaves it
                        // alone. Either way the chain emits and the success path runs.
                        if (bindResult == null || bindResult.isEmpty()) {
                            database.clear("query");
                        }
                        return null;
                    }
                })
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void result) {
                        Logger.info(TAG, "success clear voice query.");
                        dismissLoading();
                        // LocalBroadcastManager delivers action.CLEAR_VOICE_QUERY only to
                        // receivers registered inside this app's process.
                        LocalBroadcastManager.getInstance(getApplicationContext())
                                .sendBroadcast(new Intent("action.CLEAR_VOICE_QUERY"));
                        Toast.makeText(getApplicationContext(), R.string.clear_voice_query_success, Toast.LENGTH_SHORT).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the loading indicator is removed, but no toast or broadcast
                        // is sent.
                        Logger.info(TAG, "Error when clear voice query.", throwable);
                        dismissLoading();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a non-OK code and skips the refresh; both known codes then
        // redraw the same way, and any other code is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_HOTWORD) {
            updateUi();
        } else if (requestCode == REQUEST_CODE_TTS) {
            updateUi();
        }
    }

    @OnCheckedChanged
    public void onCompoundButtonSwitched(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.tts_switch) {
            // The flag is toggled rather than set from isChecked, and isChecked is then reread
            // from VoiceSettings, so the stored value wins if it and the switch disagree.
            VoiceSettings.toggleTts();
            isChecked = VoiceSettings.isTtsEnabled();
            TtsManager.getInstance().setTtsEnabled(isChecked);
            // The tracked value is the string "1" after TTS is turned on and "0" after it is
            // turned off.
            int param = isChecked ? 1 : 0;
            trackEventWithProperties("tts_setting", String.valueOf(param), null);
        }
    }

    @OnClick
    public void onClick(View view) {
        // The ids here are the ones SettingsActivity_ViewBinding wires to onClick, since the bare
        // @OnClick names none; an unmatched id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.layout_clear_cache:
                clearCache();
                break;
            case R.id.layout_hotword:
                Intent hotwordIntent = new Intent(this, HotwordSelectActivity.class);
                startActivityForResult(hotwordIntent, REQUEST_CODE_HOTWORD);
                break;
            case R.id.layout_tts_effect:
                Intent ttsIntent = new Intent(this, TtsEffectSelectActivity.class);
                startActivityForResult(ttsIntent, REQUEST_CODE_TTS);
                break;
            case R.id.clear_query:
                showClearVoiceQueryDialog();
                break;
            default:
                break;
        }
    }

    public void clearCache() {
        Logger.info(TAG, "clear cache");
        // The work runs inside OnSubscribe on the io scheduler: clear the cache, then emit the new
        // size once and complete.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> emitter) {
                CacheUtils.clearCache(SettingsActivity.this);
                emitter.onNext(CacheUtils.getCacheSize(SettingsActivity.this));
                emitter.onCompleted();
            }
        }).subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are swallowed here, so a failed clear leaves the old size on screen
                    // with nothing logged.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                        // The emitted size s is not used; the size is computed again here, on the
                        // main thread.
                        mClearCacheSize.setText(CacheUtils.getCacheSize(SettingsActivity.this));
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy stops pending results from reaching the views
        // during teardown.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
