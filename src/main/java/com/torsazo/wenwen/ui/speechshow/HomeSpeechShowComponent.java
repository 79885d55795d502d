/*
 * Drives the home screen's push-to-talk panel: it finds its views in HomeActivity, grows the
 * speech button and a full-screen background when speaking starts, and collapses them again
 * afterwards. The activity reports each recording stage back through onStartRecord, onVolumn,
 * onPartialResult, onSpeechEnd, onResult, onError and onCancel, which update the query text, tips
 * and animations. While isSpeaking is true, two worker threads post live-wave and ring animations
 * to a main-looper Handler. The same Handler runs the "analysing" dot cycle and the delayed steps
 * of each transition. Flags such as isSpeakViewShowing, isSpeaking, canSpeak and
 * isRestoreSpeechBar are shared by touch handling, callbacks and posted runnables, so the order in
 * which they are set matters.
 */
package com.torsazo.wenwen.ui.speechshow;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.streaming.ErrorCode;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.SoundPoolManager;
import com.torsazo.wenwen.core.util.DisplayUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.ImportActivity;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class HomeSpeechShowComponent {
    private final String TAG = "HomeSpeechShowComponent";

    /**
     * States of the loading-dot cycle in analysingRunnable, which steps THREE -> FOUR -> ONE ->
     * TWO -> THREE and shows the tails "", ".", "..", "...". STATUS_STOP ends the cycle because
     * the runnable stops reposting itself.
     */
    public static final int STATUS_STOP = 0;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_FOUR = 4;

    /**
     * States accepted by showTipState; SHOW_TEXT_TIPS currently leaves the tip untouched, and any
     * other value hides it.
     */
    public static final int SHOW_ERROR = 1001;
    public static final int SHOW_TEXT_TIPS  = 1002;

    private HomeActivity activity;
    private View fragmentContainer;
    private TextView queryTextView;
    private TextView tipTextview;
    private ImageButton cancelButton;
    private ImageView speechButton;
    private View speechBackgroundView;
    private ImageView liveImageView;
    private ImageView ringImageView;
    private ViewStub tipView;
    private TextView tip_title;
    private LinearLayout tipContainer;
    private TextView tipTextView1;
    private TextView tipTextView2;
    private TextView tipTextView3;
    private ImageView errorImageView;



    /**
     * isSpeakViewShowing becomes true 450 ms after beginToSpeak and false about 450 ms after
     * restoreSpeechBar starts. canSpeak is cleared for 500 ms after a release or an external
     * start, which debounces repeated starts.
     */
    private boolean isSpeakViewShowing = false;
    private boolean isSpeaking = false;
    private boolean canSpeak = true;
    private boolean isSpeechButtonStillTouched;


    /**
     * Bound to the main looper so the worker threads can hand view updates back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * currentSize is the scale last given to liveImageView, starting at 2.5 to match the grown
     * button. toSize is the volume-driven extra scale that is added on top of 2.5.
     */
    private float currentSize = 2.5f;
    private float toSize = 0;

    private double topVolumn = 0;
    /**
     * Counts zero-volume readings. Non-zero readings do not reset it; only passing 40 does.
     */
    private int volumnZeroCount = 0;

    private int analysingCount = 0;
    private String loadingTail;
    private int loadingStatus = STATUS_THREE;
    private boolean needStartAnalysing = true;
    /**
     * Time at which getBigger started the grow animation. touchUpSpeechButton uses it to wait out
     * the rest of that 400 ms animation.
     */
    private long getBigTime = 0;

    private boolean isPressCancel = false;
    private String queryResult = "";
    private SpeechSamplingThread speechSamplingThread;
    private SpeechRingThread speechRingThread;

    private boolean isError = false;

    /**
     * Placeholder only; initView replaces it with a value derived from the screen size.
     */
    private float speechBackgroundScaleRate = 35;

    public HomeSpeechShowComponent(HomeActivity activity){
        this.activity = activity;
        initView();
    }

    public View getCancelButton(){
        return cancelButton;
    }

    public boolean isSpeakViewShowing(){
        return isSpeakViewShowing;
    }

    public boolean isSpeaking(){
        return isSpeaking;
    }

    public void setIsSpeaking(boolean isSpeaking){
        this.isSpeaking = isSpeaking;
    }

    /**
     * Rearms the dot animation so the next loud sample or button release can post it again. It
     * starts at STATUS_THREE so that the first tick shows an empty tail.
     */
    private void analysingRecover(){
        needStartAnalysing = true;
        loadingStatus = STATUS_THREE;
    }

    /**
     * Maps volume to wave size as toSize = 1.5 * fourth root of the clamped volume. For example,
     * 16 -> sqrt 4 -> sqrt 2 -> 3.0, and the cap of 70 gives about 4.34, so the wave scale stays
     * between 2.5 and about 6.84.
     */
    public void onVolumn(double volumn){
        if(volumn>70){
            volumn = 70;
        }
        if(topVolumn <= volumn){
            topVolumn = volumn;
        }

        // A reading above 15 starts the dot animation, but only once per session.
        // needStartAnalysing stops the runnable from being posted twice, which would double its
        // speed.
        if(volumn> 15 && needStartAnalysing){
            needStartAnalysing = false;
            analysingCount = 0;
            handler.post(analysingRunnable);
        }

        // A silent reading keeps the last wave size. Only the 41st counted zero resets the counter
        // and sets toSize to 0, so short gaps do not make the wave collapse.
        if (volumn == 0) {
            volumnZeroCount += 1;
            if(volumnZeroCount>40){
                volumnZeroCount = 0;
                toSize= (float) Math.sqrt(volumn);
                toSize = (float) Math.sqrt(toSize)*3/2;
            }
        } else {
            toSize = (float) Math.sqrt(volumn);
            toSize = (float) Math.sqrt(toSize)*3/2;
        }
    }

    /**
     * Each tick advances the dot state, writes "analysing" plus the tail, and reposts itself after
     * 300 ms. The loop ends only when another method sets loadingStatus to STATUS_STOP or removes
     * the callback.
     */
    private Runnable analysingRunnable = new Runnable() {
        @Override
        public void run() {
            if(loadingStatus==STATUS_STOP){
                return;
            }
            switch (loadingStatus){
                case STATUS_ONE:
                    loadingTail = "..";
                    loadingStatus = STATUS_TWO;
                    break;
                case STATUS_TWO:
                    loadingTail = "...";
                    loadingStatus = STATUS_THREE;
                    break;
                case STATUS_THREE:
                    loadingTail = "";
                    loadingStatus = STATUS_FOUR;
                    break;
                case STATUS_FOUR:
                    loadingTail = ".";
                    loadingStatus = STATUS_ONE;
                    break;
                default:
                    break;
            }

            analysingCount += 1;
            if (analysingCount >=20) {
                queryTextView.setText(activity.getResources().getString(R.string.analysing) + loadingTail);
            } else {
                queryTextView.setText(activity.getResources().getString(R.string.analysing) + loadingTail);
            }
            handler.postDelayed(analysingRunnable, 300);
        }
    };


    /**
     * Posts one live-wave animation about every 120 ms for as long as isSpeaking is true. The
     * posted runnable reads the current toSize field when it runs on the main thread, so it always
     * uses the latest volume.
     */
    private class SpeechSamplingThread extends Thread{
        @Override
        public void run() {
            try {
                while (isSpeaking){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            createLiveAnimation(toSize);
                        }
                    });
                    try {
                        sleep(120);
                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, e.getMessage(), e);
                    }
                }
                LogUtil.d(TAG, "SpeechSamplingThread stop!!!!!!!!!");
            }catch (Exception e){
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Posts one ring pulse about every second while isSpeaking is true. This period matches the
     * 1000 ms length of createRingAnimation, so each pulse roughly ends as the next begins.
     */
    private class SpeechRingThread extends Thread{
        @Override
        public void run() {
            try {
                while (isSpeaking){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            createRingAnimation();
                        }
                    });
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, e.getMessage(), e);
                    }
                }
                LogUtil.d(TAG, "SpeechRingThread stop!!!!!!!!!");
            }catch (Exception e){
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Hides the wave and shows the final query text. After 20 ms it collapses the panel and slides
     * the fragment container off-screen. An empty query leaves the panel as it was.
     */
    public void onSpeechEnd(String query){
        LogUtil.i(TAG, "onSpeechEnd");
        showRingImageView(false);
        activity.setRequestTime();
        analysingCount = 0;
        isSpeaking = false;
        if(StringUtil.notNullOrEmpty(query)){
            ViewUtil.setViewVisibility(queryTextView, true);
            queryTextView.setText(query);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreSpeechBar();
                    cancelButton.setVisibility(View.GONE);
                    moveFragmentDown();
                }
            },20);
        }

    }

    /**
     * isForceStop is set only when the user released the button to stop recording. In that case
     * the live wave is returned to its base scale before the result fragment slides in, after the
     * delay that the activity supplies.
     */
    public void onResult(){
        stopTips();
        analysingCount = 0;
        ViewUtil.setViewVisibility(cancelButton, false);
        isSpeaking = false;
        if(isForceStop){
            restoreSpeechButton();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveFragmentUp();
            }
        }, activity.setFragmentAnimationDelay());
    }

    /**
     * isError stays true until the next onStartRecord, which keeps the error tip visible through
     * later ACTION_UP and ACTION_MOVE events. The error text and tip are shown only if the panel
     * has not already begun collapsing.
     */
    public void onError(ErrorCode errorCode){
        isError = true;
        LogUtil.i(TAG, "error");
        showRingImageView(false);
        analysingCount = 0;
        loadingStatus = STATUS_STOP;
        restoreSpeechButton();
        ViewUtil.setViewVisibility(cancelButton, true);
        isSpeaking = false;
        recoverFragmentNow();
        if(!isSpeakViewShowing){
            tipTextview.setVisibility(View.GONE);
        }
        if(!isRestoreSpeechBar){
            // For NO_SPEECH the text is left alone, because showTipState hides the query text and
            // shows suggestion tips instead.
            if(errorCode!=null && !errorCode.equals(ErrorCode.NO_SPEECH)){
                queryTextView.setText(errorCode.toString());
            }
            LogUtil.i(TAG, "error 2");
            showTipState(SHOW_ERROR, errorCode);
            speechButton.setEnabled(true);
        }
    }

    public void onStartRecord(){
        isError = false;
        showRingImageView(true);
        analysingCount = 0;
        ViewUtil.setViewVisibility(queryTextView, true);
        queryTextView.setText(R.string.start_speech);
        ViewUtil.setViewVisibility(tipTextview, false);
        //log event 点击说话页的录音按钮 开始录音时的打点
        LogEvent logEvent = LogEvent.getInstance();
        logEvent.setParams("", "", "homepage_speech_event_recordstart",
                "result", "template_recoder", "2", "click");
        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
    }

    /**
     * Stops the dot cycle, removes any pending tick, and disables the button while it collapses.
     * After 400 ms it re-enables the button. If the activity then has no current fragment, it
     * opens ImportActivity and finishes the activity in a later post, so startActivity is issued
     * first.
     */
    public void onCancel(){
        showRingImageView(true);
        stopTips();
        LogManager.getInstance().logGeneralButton(activity, "speech_button_cancel", activity.getLocalClassName());
        //log event 退出说话页，点击【取消】后打点
        LogEvent logEvent = LogEvent.getInstance();
        logEvent.setParams("","", "homepage_speech_click_cancel",
                "result", "template_recoder", "1", "click");
        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);

        analysingCount = 0;
        loadingStatus = STATUS_STOP;
        handler.removeCallbacks(analysingRunnable);
        recoverFragmentNow();
        speechButton.setEnabled(false);
        isSpeaking = false;
        restoreSpeechButton();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreSpeechBar();
                speechButton.setEnabled(true);
                if(activity.getCurrentFragment() == null) {
                    Intent intent = new Intent(activity, ImportActivity.class);
                    activity.startActivity(intent);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    });
                }
            }
        }, 400);
    }

    /**
     * Any partial result stops the dot cycle. In associate mode, fixContent is treated as the
     * settled part and the remainder as the tail: for example, result "weather today" with
     * fixContent "weather " gives the tail "today". String.replace removes every occurrence of
     * fixContent, not just a prefix.
     */
    public void onPartialResult(String result, boolean isAssosicate, String fixContent){
        LogUtil.i(TAG, "onPartialResult");
        queryResult = result;
        loadingStatus = STATUS_STOP;
        if(StringUtil.notNullOrEmpty(result)){
            ViewUtil.setViewVisibility(queryTextView, true);
            if(isAssosicate){
                showPartialResultWithAnimation(fixContent, result.replace(fixContent, ""));
            }else{
                AlphaAnimation alpha= new AlphaAnimation(0.5f, 1.0f);                 //参数fromAlpha为起始透明度，toAlpha为结束的透明度
                alpha.setDuration(1000);
                queryTextView.setAnimation(alpha);
                queryTextView.setText(result);
            }
        }

    }

    /**
     * With an empty tail the previous text stays. Otherwise the text is built by
     * ViewUtil.getColorfulString from the gray color code, the tail and the settled part.
     */
    private void showPartialResultWithAnimation(String determineQuery, String tailQuery){
        if(StringUtil.notNullOrEmpty(tailQuery)) {
            queryTextView.setText(ViewUtil.getColorfulString("#999999", tailQuery, determineQuery, ""));
        }
    }

    /**
     * Must run before any other method, because every view field is null until it does. The
     * ViewStub is inflated here once so that the tip's child views can be looked up.
     */
    private void initView() {
        fragmentContainer = (View) activity.findViewById(R.id.content_frame);

        queryTextView = (TextView) activity.findViewById(R.id.query_textview);
        tipTextview = (TextView) activity.findViewById(R.id.tip_textview);

        cancelButton = (ImageButton) activity.findViewById(R.id.cancel_imagebutton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isSpeaking ends both worker loops. The activity is then asked to cancel
                // the recording.
                stopTips();
                isPressCancel = true;
                isSpeaking = false;
                activity.cancelSpeech();
            }
        });


        speechButton = (ImageView) activity.findViewById(R.id.speech_button);


        speechBackgroundView = activity.findViewById(R.id.speech_background);
        // The background is scaled up to cover the screen, so this listener stops its taps from
        // reaching the views behind it.
        speechBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//吞掉背景上的点击
            }
        });


        // ACTION_DOWN while speaking only logs and consumes the event; otherwise it grows the
        // button and starts a session. Returning true for DOWN, UP and MOVE keeps the rest of the
        // gesture on this view. Other actions, such as CANCEL, return false.
        speechButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Reset on every press, so onResult restores the wave only when this press
                        // ends by releasing over the button.
                        isForceStop = false;
                        stopTips();
                        if(isSpeaking){
                            LogUtil.i(TAG, "isspeaking");
                            LogEvent logEvent1 = LogEvent.getInstance();
                            logEvent1.setParams("","", "homepage_speech_event_recordstart",
                                    "result", "template_recoder", "0", "click");
                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent1);
                            return true;
                        }
                        touchOnSpeechButton(event);
                        beginToSpeak();
                        LogManager.getInstance().logGeneralButton(activity, "speech_button", activity.getLocalClassName());
                        //log event 说话页,点长按钮开始说话时打点
                        LogEvent logEvent = LogEvent.getInstance();
                        logEvent.setParams("", "", "homepage_speech_click_talkbutton",
                                "result", "template_result", "2", "click");
                        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // After an error, releasing or moving keeps the tip visible, so the error
                        // image or suggestions stay on screen.
                        if(!isError) stopTips();
                        LogManager.getInstance().logGeneralButton(activity, "speech_button_click", activity.getLocalClassName());
                        touchUpSpeechButton(event);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if(!isError) stopTips();
                        return true;
                }
                return false;
            }
        });
        liveImageView = (ImageView) activity.findViewById(R.id.live_imageview);
        ringImageView= (ImageView) activity.findViewById(R.id.ring_imageview);
        View speechView = activity.findViewById(R.id.speech_view);
        speechView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不让跳出开始说话界面
            }
        });

        tipView = (ViewStub) activity.findViewById(R.id.tip_view);
        tipView.inflate();


        tip_title = (TextView) activity.findViewById(R.id.tip_title);
        tipContainer = (LinearLayout) activity.findViewById(R.id.tip_container);
        tipTextView1 = (TextView) activity.findViewById(R.id.tip_textview_1);
        tipTextView2 = (TextView) activity.findViewById(R.id.tip_textview_2);
        tipTextView3 = (TextView) activity.findViewById(R.id.tip_textview_3);
        // The list keeps the three suggestion views in order for setTisText. It is not null here
        // because field initializers run before the constructor body.
        tipTextList.add(tipTextView1);
        tipTextList.add(tipTextView2);
        tipTextList.add(tipTextView3);


        errorImageView = (ImageView) activity.findViewById(R.id.error_imageview);

        // Needs the activity's resources, which is why it runs inside initView rather than as a
        // field initializer.
        calculateSpeechBackgroundScaleRate();
    }

    /**
     * SHOW_ERROR shows the tip with an image chosen from the error code. NO_SPEECH swaps the image
     * for suggestion text. A null code, or a code not listed, shows the tip with whatever image it
     * last had.
     */
    private void showTipState(int state, ErrorCode errorCode){
        switch (state) {
            case SHOW_ERROR:
                tipView.setVisibility(View.VISIBLE);
                tipContainer.setVisibility(View.GONE);
                errorImageView.setVisibility(View.VISIBLE);
                if(errorCode!=null) {
                    switch (errorCode) {
                        case NETWORK_ERROR:
                            errorImageView.setImageResource(R.drawable.error_network);
                            break;
                        case AUDIO_ERROR:
                            errorImageView.setImageResource(R.drawable.error_devices);
                            break;
                        case SYSTEM_ERROR:
                            errorImageView.setImageResource(R.drawable.error_system);
                            break;
                        case LONG_SPEECH:
                            errorImageView.setImageResource(R.drawable.error_no_notify);
                            break;
                        case NO_NETWORK:
                            errorImageView.setImageResource(R.drawable.error_network);
                            break;
                        case NO_SPEECH:
                            queryTextView.setVisibility(View.GONE);
                            tipContainer.setVisibility(View.VISIBLE);
                            errorImageView.setVisibility(View.GONE);
                            setTisText();
                            break;
                    }
                }
                break;

            case SHOW_TEXT_TIPS:
                break;

            default:
                stopTips();
                break;
        }
    }

    private ArrayList<TextView> tipTextList = new ArrayList<>();

    /**
     * Fills the three tip views with random queries from ViewUtil.querys and animates them and the
     * title. Tapping a view sends its text as a request.
     */
    private void setTisText(){
        ViewUtil.popUpQueryByRandomNoAnim(ViewUtil.querys, "", tipTextList);
        ViewUtil.createQueryAnimation(tipTextView1);
        ViewUtil.createQueryAnimation(tipTextView2);
        ViewUtil.createQueryAnimation(tipTextView3);
        ViewUtil.createQueryAnimation(tip_title);
        tipTextView1.setOnClickListener(onTipTextViewClick);
        tipTextView2.setOnClickListener(onTipTextViewClick);
        tipTextView3.setOnClickListener(onTipTextViewClick);
    }

    private View.OnClickListener onTipTextViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The panel starts collapsing before the tapped text is sent as a suggestion request.
            restoreSpeechBar();

            CharSequence tipText = ((TextView)v).getText();
            if(tipText != null){
                activity.launchToBeSuggestionRequest(tipText.toString());
            }
        }
    };

    private void stopTips(){
        tipView.setVisibility(View.GONE);
    }


    /**
     * Uses strict comparisons, so a touch exactly on an edge counts as outside.
     */
    private boolean isInSpeechButtonArea(MotionEvent event){
        return (event.getRawX()>speechButton.getLeft() && event.getRawX()<speechButton.getRight() &&
                event.getRawY()>speechButton.getTop() && event.getRawY()<speechButton.getBottom());
    }

    private boolean isInTipViewArea(MotionEvent event){
        return (event.getRawX() > tipView.getLeft() && event.getRawX() < tipView.getRight() &&
        event.getRawY()>tipView.getTop() && event.getRawY() < tipView.getBottom());
    }

    private void touchMoveSpeechButton(MotionEvent event){//触摸speechButton move
        // The tip is highlighted only while it is visible, the panel is not open, and the pointer
        // is outside the band where view-local y > 0 and -20 < x < 100.
        if(tipView.getVisibility() == View.VISIBLE && !isSpeakViewShowing
                &&!(event.getY()>0 && event.getX()>-20 && event.getX()<100 )) {
            if (isInTipViewArea(event)) {
                tipView.setBackgroundResource(R.drawable.home_tip_highlight);
            } else {
                tipView.setBackgroundResource(R.drawable.home_tip);
            }
        }
    }


    /**
     * Ignored during the 500 ms debounce or while the panel is open. Otherwise it swaps the button
     * image for the live background and grows it.
     */
    private void touchOnSpeechButton(MotionEvent event){//触摸时训话按钮
        if(canSpeak==false || isSpeakViewShowing){
            return;
        }

        isSpeechButtonStillTouched = true;
        speechButton.setImageResource(R.color.transparent);
        speechButton.setBackgroundResource(R.drawable.live_speech);
        getBigger();
    }

    /**
     * Same growth as a touch, but with no touch event to finish the gesture. It therefore arms the
     * 500 ms debounce itself and starts speaking directly.
     */
    public void startSpeechByOtherActivity() {
        if(canSpeak==false || isSpeakViewShowing){
            return;
        }

        speechButton.setImageResource(R.color.transparent);
        speechButton.setBackgroundResource(R.drawable.live_speech);
        getBigger();

        canSpeak = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canSpeak = true;
            }
        }, 500);
        beginToSpeak();
    }


    private void touchUpSpeechButton(MotionEvent event){//抬起说话按钮

        // Panel open or debounce active: a release stops the recording only when the tip text is
        // hidden, the release falls inside the enlarged hit area, and a session is speaking. The
        // actual stop is sent 400 ms later, after isForceStop is set.
        if(canSpeak==false || isSpeakViewShowing){//点击说话后，一瞬间动画
            LogUtil.i(TAG, "isspeaking 5");

            if(tipTextview.getVisibility()== View.VISIBLE){//点击tip后，一瞬间动画
                LogUtil.i(TAG, "isspeaking 9");
                return;
            }

            LogUtil.i(TAG, "isspeaking 6");
            if(!isInBigSpeechButtonArea(event)) {
                LogUtil.i(TAG, "isspeaking 7");
                return;
            }

            if(isSpeaking){
                LogUtil.i(TAG, "isspeaking 8");
                isSpeaking = false;
                speechButton.setEnabled(false);
                if(StringUtil.isNullOrEmpty(queryResult)){
                    queryTextView.setText(activity.getResources().getString(R.string.analysing));
                }else{
                    queryTextView.setText(queryResult);
                }
                // If no loud sample has started the dots yet, they start here so the text shows
                // "analysing" activity while the stop is pending.
                if(needStartAnalysing){
                    needStartAnalysing = false;
                    analysingCount = 0;
                    handler.post(analysingRunnable);
                }
                showRingImageView(false);


                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isForceStop = true;
                        activity.stopSpeech();
                    }
                }, 400);
            }
            return;
        }


        // A quick release, before the panel opens, arms the debounce. If the release is outside
        // the button and outside the band to the upper right, the button shrinks once the 400 ms
        // grow has finished. For example, a release 150 ms after getBigger waits 250 ms; a
        // negative delay runs at once.
        if(canSpeak){
            LogUtil.i(TAG, "isspeaking 1");
            canSpeak = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canSpeak = true;
                }
            }, 500);

            if(event.getY()>0 && event.getX()>-20 && event.getX()<150){//向右上方移动
                LogUtil.i(TAG, "isspeaking 2");
            } else {
                LogUtil.i(TAG, "isspeaking 3");
                if (!isInSpeechButtonArea(event)){
                    LogUtil.i(TAG, "isspeaking 4");

                    long recordTime = System.currentTimeMillis() - getBigTime;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSmaller();
                            speechButton.setEnabled(true);
                        }
                    }, 400-recordTime);
                    speechButton.setImageResource(R.drawable.speak);
                    speechButton.setBackgroundResource(R.color.transparent);
                }
            }
        }

        isSpeechButtonStillTouched =  false;
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space, so the button does not shift position.
     */
    private void showRingImageView(boolean isShow){
        if(isShow){
            liveImageView.setVisibility(View.VISIBLE);
            ringImageView.setVisibility(View.VISIBLE);
        }else{
            liveImageView.setVisibility(View.INVISIBLE);
            ringImageView.setVisibility(View.INVISIBLE);
        }
    }

    private void handleSpeakPic(boolean needShow) {
        ViewUtil.setViewVisibilityNotGone(liveImageView, needShow);
        ViewUtil.setViewVisibilityNotGone(ringImageView, needShow);
        ViewUtil.setViewVisibilityNotGone(speechBackgroundView, needShow);
    }


    /**
     * True from restoreSpeechBar until the next beginToSpeak. onError checks it so that it does
     * not show error UI over a panel that is already collapsing.
     */
    private boolean isRestoreSpeechBar= false;

    /**
     * Clears the previous query and rearms the dots. The beep plays unless a sampling thread from
     * an earlier session is still alive.
     */
    public void beginToSpeak(){
        queryTextView.setText("");
        queryResult = "";
        isRestoreSpeechBar = false;
        speechButton.setEnabled(false);
        analysingRecover();
        if (speechSamplingThread == null) {
            SoundPoolManager.getInstance().playTheBeep();
        } else if (!speechSamplingThread.isAlive()) {
            SoundPoolManager.getInstance().playTheBeep();
        }

        handleSpeakPic(true);

        // The background grows from scale 1 to the screen-covering rate and the button rises, both
        // over 400 ms. This happens only if the panel is not already open.
        if(isSpeakViewShowing==false){
            ObjectAnimator.ofFloat(speechBackgroundView, "scaleX", 1f, speechBackgroundScaleRate).setDuration(400).start();
            ObjectAnimator.ofFloat(speechBackgroundView, "scaleY", 1f, speechBackgroundScaleRate).setDuration(400).start();
            moveUp();
        }


        // Runs just after the 400 ms expansion. isSpeaking is set before the threads start because
        // their loops exit at once while it is false.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSpeakViewShowing = true;
                isSpeaking = true;

                ViewUtil.setViewVisibility(queryTextView, true);
                queryTextView.setText(R.string.record_preparing);
                speechSamplingThread = new SpeechSamplingThread();
                speechSamplingThread.start();
                speechRingThread = new SpeechRingThread();
                speechRingThread.start();


                ViewUtil.setViewVisibility(cancelButton, true);

                activity.startSpeech();
                speechButton.setEnabled(true);
            }
        }, 450);
    }

    private boolean isForceStop = false;

    /**
     * Timeline: the tips and cancel button hide and the beep plays immediately. At 50 ms the
     * expansion reverses and the button shrinks and drops. At 450 ms the panel is marked hidden
     * and the button is re-enabled. At 500 ms the query text is hidden once more.
     */
    private void restoreSpeechBar(){
        isRestoreSpeechBar = true;
        tipView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        tipTextview.setVisibility(View.GONE);

        SoundPoolManager.getInstance().playTheBeep();

        queryTextView.clearAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleSpeakPic(false);

                ObjectAnimator.ofFloat(speechBackgroundView, "scaleX", speechBackgroundScaleRate, 1f).setDuration(400).start();
                ObjectAnimator.ofFloat(speechBackgroundView, "scaleY", speechBackgroundScaleRate, 1f).setDuration(400).start();

                LogUtil.d(TAG, "restoreSpeechBar!!");
                getSmaller();
                moveDown();
                ViewUtil.setViewVisibility(queryTextView, false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSpeakViewShowing = false;
                        speechButton.setImageResource(R.drawable.speak);
                        speechButton.setBackgroundResource(R.color.transparent);
                        queryTextView.setVisibility(View.GONE);
                        speechButton.setEnabled(true);
                    }
                }, 400);
            }
        }, 50);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryTextView.setVisibility(View.GONE);
            }
        }, 500);


    }


    /**
     * Slides the container up from 1500 px below its place, through fixed keyframes, in 50 ms.
     * moveFragmentDown reverses this. recoverFragmentNow animates from the current offset to 0.
     */
    public void moveFragmentUp() {
        ObjectAnimator.ofFloat(fragmentContainer, "translationY", 1500f, 600f, 300f, 100f, 0f).setDuration(50).start();
    }


    public void recoverFragmentNow() {
        ObjectAnimator.ofFloat(fragmentContainer, "translationY", 0f).setDuration(50).start();
    }

    public void moveFragmentDown() {
        ObjectAnimator.ofFloat(fragmentContainer, "translationY", 0f, 100f, 300f, 600f, 1500f).setDuration(50).start();
    }


    /**
     * Lifts the button, wave and ring 150 px over 400 ms, matching the expansion. moveDown drops
     * them back in 50 ms.
     */
    private void moveUp(){
        ObjectAnimator.ofFloat(speechButton, "translationY",  0f, -150f).setDuration(400).start();
        ObjectAnimator.ofFloat(liveImageView, "translationY",  0f, -150f).setDuration(400).start();
        ObjectAnimator.ofFloat(ringImageView, "translationY",  0f, -150f).setDuration(400).start();

    }

    private void moveDown(){
        ObjectAnimator.ofFloat(speechButton, "translationY", -150f, 0f).setDuration(50).start();
        ObjectAnimator.ofFloat(ringImageView, "translationY", -150f, 0f).setDuration(50).start();
        ObjectAnimator.ofFloat(liveImageView, "translationY", -150f, 0f).setDuration(50).start();

    }

    /**
     * Records the start time for touchUpSpeechButton and grows the three views from 1 to 2.5, the
     * base scale the wave and ring animations assume. countBigItem then sizes the enlarged hit
     * area.
     */
    private void getBigger(){
        getBigTime = System.currentTimeMillis();
        ObjectAnimator.ofFloat(speechButton, "scaleX", 1f, 2.5f).setDuration(400).start();
        ObjectAnimator.ofFloat(speechButton, "scaleY", 1f, 2.5f).setDuration(400).start();
        ObjectAnimator.ofFloat(ringImageView, "scaleX", 1f, 2.5f).setDuration(400).start();
        ObjectAnimator.ofFloat(ringImageView, "scaleY", 1f, 2.5f).setDuration(400).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleX", 1f, 2.5f).setDuration(400).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleY", 1f, 2.5f).setDuration(400).start();
        countBigItem();
    }

    /**
     * Returns the live wave from its last volume-driven scale to the base 2.5 in 50 ms.
     */
    private void restoreSpeechButton(){
        ObjectAnimator.ofFloat(liveImageView, "scaleY", currentSize, 2.5f).setDuration(50).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleX", currentSize, 2.5f).setDuration(50).start();
    }

    private void getSmaller(){
        // Callers re-enable the button themselves, in touchUpSpeechButton's posted runnable or at
        // the end of restoreSpeechBar.
        speechButton.setEnabled(false);
        ObjectAnimator.ofFloat(speechButton, "scaleX", 2.5f, 1f).setDuration(50).start();
        ObjectAnimator.ofFloat(speechButton, "scaleY", 2.5f, 1f).setDuration(50).start();
        ObjectAnimator.ofFloat(ringImageView, "scaleX", 2.5f, 1f).setDuration(50).start();
        ObjectAnimator.ofFloat(ringImageView, "scaleY", 2.5f, 1f).setDuration(50).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleX", 2.5f, 1f).setDuration(50).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleY", 2.5f, 1f).setDuration(50).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 50);
    }

    /**
     * cha is the distance from currentSize to the target 2.5 + toSize. The keyframes at 3/4 and
     * 7/8 of that distance front-load the motion over 120 ms. For example, 2.5 to target 5.5 gives
     * 2.5, 4.75, 5.125, 5.5. currentSize is then updated so the next step starts where this one
     * ended.
     */
    private void createLiveAnimation(float toSize){//单波动画
        float cha = 2.5f+toSize-currentSize;
        ObjectAnimator.ofFloat(liveImageView, "scaleY",
                currentSize, currentSize+cha/4*3, currentSize+cha/8*7, 2.5f+toSize)
                .setDuration(120).start();

        ObjectAnimator.ofFloat(liveImageView, "scaleX",
                currentSize, currentSize+cha/4*3, currentSize+cha/8*7, 2.5f+toSize)
                .setDuration(120).start();


        currentSize = 2.5f+toSize;
    }


    /**
     * The ring pulse starts at the button's grown scale of 2.5, expands to 7, and fades to
     * transparent over 1000 ms.
     */
    private void createRingAnimation(){//通过动画在原来的view上进行变大超透明
        ObjectAnimator.ofFloat(ringImageView, "scaleY", 2.5f, 4.5f, 6.0f, 7.0f).setDuration(1000).start();
        ObjectAnimator.ofFloat(ringImageView, "scaleX", 2.5f, 4.5f, 6.0f, 7.0f).setDuration(1000).start();
        ObjectAnimator.ofFloat(ringImageView, "alpha", 1.0f, 0.8f, 0.5f, 0f).setDuration(1000).start();
    }

    private float lengthItem;
    private float heightItem;

    /**
     * Uses the ring's unscaled layout bounds. Halving with integer division and then multiplying
     * by 2.5 makes lengthItem 0.75 of the width: a 100 px ring gives half 50, newLength 125,
     * lengthItem 75. An odd width of 101 also gives half 50.
     */
    private void countBigItem(){//放大的尺寸
        int originalRightLeftLength = ringImageView.getRight() - ringImageView.getLeft();
        float originalRightLeftReallyLength = originalRightLeftLength/2;
        int originalBottomTopLength = ringImageView.getBottom() - ringImageView.getTop();
        float originalBottomTopReallyLength = originalBottomTopLength/2;
        float newLength = (float)(originalRightLeftReallyLength*2*1.25);
        float newBottom = (float)(originalBottomTopReallyLength*2*1.25);
        lengthItem = newLength - originalRightLeftReallyLength;
        heightItem = newBottom - originalBottomTopReallyLength;
    }

    /**
     * Widens the button's rectangle by lengthItem on each side, heightItem below and twice
     * heightItem above. A 100 px square ring adds 75 px at the sides and bottom and 150 px at the
     * top.
     */
    private boolean isInBigSpeechButtonArea(MotionEvent event){
        boolean rightLeft = event.getRawX()> speechButton.getLeft()-lengthItem
                && event.getRawX()<(speechButton.getRight()+lengthItem);
        boolean bottomTop =  event.getRawY()>speechButton.getTop()-heightItem*2
                && event.getRawY()< speechButton.getBottom()+heightItem;
        return rightLeft && bottomTop;
    }

    /**
     * Divides the screen diagonal in pixels by 20 dp converted to pixels. On a 1080x1920 screen
     * the diagonal is about 2203 px; if 20 dp is 60 px, the rate is about 36.7.
     */
    private void calculateSpeechBackgroundScaleRate() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float globalLayoutMaxLength = (float) Math.sqrt(dm.heightPixels * dm.heightPixels + dm.widthPixels * dm.widthPixels);
        int clickLiveLayoutRadius = DisplayUtil.dip2px(activity, 20);

        speechBackgroundScaleRate = globalLayoutMaxLength/clickLiveLayoutRadius;
    }
}
