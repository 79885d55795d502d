/*
 * Drives the on-screen side of a voice query: a speech button that expands into a full "listening"
 * bar, live volume and ring pulses while recording, an "analysing" ticker, the recognized text,
 * and error or suggestion tips. Touches on the button and calls from the recognizer
 * (onStartRecord, onVolumn, onPartialResult, onSpeechEnd, onResult, onError, onCancel) change a
 * handful of shared flags, chiefly isSpeaking, isSpeakViewShowing, canSpeak and isError. Work is
 * timed with delayed posts to one main-thread Handler. Two background threads poll isSpeaking and
 * post pulse animations back to that Handler. Owners of the component get a
 * SpeechComponentCallback, which it calls to start, stop or cancel recognition.
 */
package com.torsazo.wenwen.ui.speechshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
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
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.HomeActivity;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class NewHomeSpeechShowComponent {
    private final String TAG = "NewHomeSpeechShowComponent";

    /**
     * Values for showTipState: SHOW_ERROR shows the error or suggestion tip, SHOW_TEXT_TIPS leaves
     * the tips as they are, and any other value hides them.
     */
    public static final int SHOW_ERROR = 1001;
    public static final int SHOW_TEXT_TIPS = 1002;
    /**
     * Steps of the "analysing" dot ticker run by analysingRunnable. STATUS_STOP makes the ticker
     * stop reposting itself, and the other four pick the next dot suffix.
     */
    public static final int STATUS_STOP = 0;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_FOUR = 4;
    private Activity activity;
    private ImageButton cancelButton;
    private ImageView speechButton;
    private View speechBackgroundView;
    private ImageView liveImageView;
    private ImageView ringImageView;
    private ImageView errorImageView;
    private TextView queryTextView;
    private TextView tipTextview;
    private ViewStub tipView;
    private LinearLayout tipContainer;
    private TextView tipTextView1;
    private TextView tipTextView2;
    private TextView tipTextView3;
    private TextView tip_title;

    private boolean isSpeakViewShowing = false;
    private boolean isSpeaking = false;
    /**
     * Cleared for 500 ms after a start or a release of the button, so that a fast second touch
     * cannot start or restore the bar twice.
     */
    private boolean canSpeak = true;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Scale the live image was last animated to. 2.5 is the enlarged base scale that getBigger
     * uses, and createLiveAnimation starts each pulse from this value.
     */
    private float currentSize = 2.5f;
    /**
     * Extra scale above 2.5 that the next live pulse targets, derived from the volume in onVolumn
     * and read by the sampling thread's posts.
     */
    private float toSize = 0;
    /**
     * Highest clamped volume seen, so it never exceeds 70.
     */
    private double topVolumn = 0;
    private SpeechSamplingThread speechSamplingThread;
    private SpeechRingThread speechRingThread;
    /**
     * Counts zero-volume readings. It is reset only when it passes 40, not when a non-zero reading
     * arrives.
     */
    private int volumnZeroCount = 0;
    private int analysingCount = 0;
    /**
     * Starts at STATUS_THREE so the first tick shows no dots, then one, two and three dots.
     */
    private int loadingStatus = STATUS_THREE;
    private String loadingTail;
    /**
     * True until the ticker has been started for the current utterance. This keeps onVolumn and a
     * tap-to-stop from posting analysingRunnable a second time.
     */
    private boolean needStartAnalysing = true;
    /**
     * Subtracted from the current time in touchUpSpeechButton to shorten its 400 ms shrink delay.
     */
    private long getBigTime = 0;
    private boolean isSpeechButtonStillTouched;
    /**
     * Latest partial recognition text. It is shown when the user taps to stop, and it is cleared
     * by beginToSpeak.
     */
    private String queryResult = "";
    private boolean isError = false;
    private SpeechComponentCallback callback;
    /**
     * Redraws the "analysing" text every 300 ms with a cycling suffix. Starting from STATUS_THREE
     * the suffixes go "", ".", "..", "..." and then repeat.
     */
    private Runnable analysingRunnable = new Runnable() {

        @Override
        public void run() {

            // Setting loadingStatus to STATUS_STOP ends the loop: the run that sees it neither
            // updates the text nor reposts itself.
            if(loadingStatus != STATUS_STOP) {

                switch (loadingStatus) {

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
                }

                // Both branches set the same text, so the count has no visible effect here.
                analysingCount++;
                if(analysingCount >= 20) {

                    queryTextView.setText(activity.getResources().getString(R.string.analysing) + loadingTail);
                } else {

                    queryTextView.setText(activity.getResources().getString(R.string.analysing) + loadingTail);
                }

                // Self-reposting keeps exactly one pending run per started ticker, as long as it
                // was posted only once.
                handler.postDelayed(analysingRunnable, 300);
            }
        }
    };
    /**
     * Set 400 ms after the user taps to stop a recording. onResult reads it to return the live
     * image to its base scale.
     */
    private boolean isForceStop = false;
    private ArrayList<TextView> tipTextList = new ArrayList<TextView>();
    private AlphaAnimation alpha;
    /**
     * Horizontal and vertical margins added around the speech button's bounds by
     * isInBigSpeechButtonArea. They are computed in countBigItem each time the button is enlarged.
     */
    private float lengthItem;
    private float heightItem;
    /**
     * Tapping a suggestion collapses the bar first, then starts HomeActivity with the tapped text
     * as the "suggestion" extra. Nothing is started if the view has no text.
     */
    private View.OnClickListener onTipTextViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            restoreSpeechBar();
            TextView textView = (TextView) v;
            CharSequence str = textView.getText();
            if (str != null) {
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("suggestion", str.toString());
                activity.startActivity(intent);
            }
        }
    };
    /**
     * Set once the bar has started collapsing. onError then skips showing error tips, and
     * beginToSpeak clears the flag.
     */
    private boolean isRestoreSpeechBar = false;

    public View getCancelButton() {
        return cancelButton;
    }

    public boolean isSpeakViewShowing() {
        return isSpeakViewShowing;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    /**
     * Lets the owner clear or set the speaking state. Clearing it also ends both pulse threads at
     * their next check.
     */
    public void setIsSpeaking(boolean isSpeaking) {
        this.isSpeaking = isSpeaking;
    }

    /**
     * Re-arms the analysing ticker for a new utterance: it may be started once more, and it begins
     * again with no dots.
     */
    private void analysingRecover() {
        needStartAnalysing = true;
        loadingStatus = STATUS_THREE;
    }

    public NewHomeSpeechShowComponent(Activity activity, SpeechComponentCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Every view field is looked up here, so no other method may run before construction
        // finishes.
        initView();
    }

    /**
     * Turns a volume reading into a target pulse size: toSize = fourth root of volume times 1.5.
     * For 16 that is sqrt(16)=4, sqrt(4)=2, and 2*1.5=3, so the live image aims for scale 5.5.
     * After clamping, the largest value is about 4.34.
     */
    public void onVolumn(double volumn) {

        // Clamping bounds both the pulse size and topVolumn.
        if(volumn > 70)
            volumn = 70;
        if(topVolumn <= volumn)
            topVolumn = volumn;

        // The first reading louder than 15 starts the analysing ticker, once per utterance.
        if (volumn > 15 && needStartAnalysing) {

            needStartAnalysing = false;
            analysingCount = 0;
            handler.post(analysingRunnable);
        }

        // A single silent reading does not shrink the pulse. toSize keeps its last value until the
        // zero counter passes 40, then drops to 0.
        if (volumn == 0) {
            volumnZeroCount++;
            if (volumnZeroCount > 40) {
                volumnZeroCount = 0;
                toSize = (float) Math.sqrt(volumn);
                toSize = (float) Math.sqrt(toSize) * 3f / 2f;
            }
        } else {
            // Non-zero readings always update the target, and the sampling thread picks it up on
            // its next 120 ms tick.
            toSize = (float) Math.sqrt(volumn);
            toSize = (float) Math.sqrt(toSize) * 3f / 2f;
        }
    }

    /**
     * Called when the recognizer ends an utterance. The rings hide and speaking stops, which also
     * ends the pulse threads.
     */
    public void onSpeechEnd(String query) {
        showRingImageView(false);
        analysingCount = 0;
        isSpeaking = false;

        // With no query the bar is left open; only a non-empty query is shown and then collapsed.
        if (StringUtil.notNullOrEmpty(query)) {

            ViewUtil.setViewVisibility(queryTextView, true);
            queryTextView.setText(query);

            // The short delay lets the final query text be set before the bar's collapse starts;
            // restoreSpeechBar then hides the text after 450 to 500 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreSpeechBar();
                    cancelButton.setVisibility(View.GONE);
                }
            }, 20);
        }
    }

    /**
     * Final result: hides the tips and the cancel button and stops the pulse threads by clearing
     * isSpeaking.
     */
    public void onResult() {
        stopTips();
        analysingCount = 0;
        ViewUtil.setViewVisibility(cancelButton, false);
        isSpeaking = false;

        // Only a user-stopped recording returns the live image from its last pulse scale to the
        // base 2.5.
        if (isForceStop) {
            restoreSpeechButton();
        }
    }

    /**
     * Stops the ticker and the pulses, keeps the cancel button visible so the user can dismiss,
     * and, unless the bar is already collapsing, shows an error image or suggestions.
     */
    public void onError(ErrorCode errorCode) {
        // While isError is set, touch moves and releases on the button leave the tips up, and the
        // cancel button also runs onCancel.
        isError = true;
        showRingImageView(false);
        analysingCount = 0;
        // Stops the ticker without removing the pending run; that run sees STOP and ends.
        loadingStatus = STATUS_STOP;
        restoreSpeechButton();
        ViewUtil.setViewVisibility(cancelButton, true);
        isSpeaking = false;
        // tipTextview is hidden only when the bar is not open.
        if (!isSpeakViewShowing) {
            tipTextview.setVisibility(View.GONE);
        }
        // A collapse already in progress wins over the error display, so a late error does not
        // show tips over the collapsed bar.
        if (!isRestoreSpeechBar) {
            // NO_SPEECH shows suggestions instead of an error text, so its name is not written
            // into the query view.
            if (errorCode != null && !errorCode.equals(ErrorCode.NO_SPEECH)) {
                queryTextView.setText(errorCode.toString());
            }
            showTipState(SHOW_ERROR, errorCode);
            speechButton.setEnabled(true);
        }
    }

    /**
     * Recording has actually begun. The button is enabled again here after beginToSpeak disabled
     * it, so a second tap can stop the recording.
     */
    public void onStartRecord() {
        isError = false;
        showRingImageView(true);
        // Android delivers touches to an OnTouchListener only while the view is enabled.
        speechButton.setEnabled(true);
        ViewUtil.setViewVisibility(queryTextView, true);
        analysingCount = 0;
        queryTextView.setText(activity.getResources().getString(R.string.start_speech));
        ViewUtil.setViewVisibility(tipTextview, false);
        LogEvent logEvent = LogEvent.getInstance();
        logEvent.setParams("", "", "homepage_speech_event_recordstart", "home", "template_recoder", "2", "click");
        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
    }

    /**
     * Cancels the current recording: stops the ticker, logs the cancel, returns the live image to
     * its base scale and collapses the bar after a delay.
     */
    public void onCancel() {
        showRingImageView(true);
        stopTips();
        LogManager.getInstance().logGeneralButton(activity, "speech_button_cancel", activity.getLocalClassName());
        LogEvent logEvent = LogEvent.getInstance();
        logEvent.setParams("", "", "homepage_speech_click_mainbutton", "home", "template_recoder", "1", "click");
        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
        analysingCount = 0;
        // Both guards are needed: the STOP value makes a run already in progress end, and
        // removeCallbacks drops the one that is queued.
        loadingStatus = STATUS_STOP;
        handler.removeCallbacks(analysingRunnable);
        // The button stays disabled until the restore below has collapsed the bar.
        speechButton.setEnabled(false);
        isSpeaking = false;
        restoreSpeechButton();
        // The 400 ms delay lets the 50 ms live-image restore finish before the bar starts to
        // collapse.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreSpeechBar();
            }
        }, 400);
    }

    /**
     * Shows in-progress recognition text and stops the ticker, since real text replaces the dots.
     * When isfake is set, responseText is treated as the part already known and the rest of query
     * is styled separately.
     */
    public void onPartialResult(String query, boolean isfake, String responseText) {
        queryResult = query;
        loadingStatus = STATUS_STOP;
        if (StringUtil.notNullOrEmpty(query)) {
            ViewUtil.setViewVisibility(queryTextView, true);
            // The remainder is the query with every occurrence of responseText removed. For query
            // "abcd" and responseText "ab" it is "cd".
            if (isfake) {
                showPartialResultWithAnimation(responseText, query.replace(responseText, ""));
            } else {
                // Fades the new text in from half opacity over one second.
                alpha = new AlphaAnimation(0.5f, 1.0f);
                alpha.setDuration(1000);
                queryTextView.setAnimation(alpha);
                queryTextView.setText(query);
            }
        }
    }

    /**
     * Builds a two-part styled string through ViewUtil with the grey colour. If nothing remains
     * after removing the known part, the text view keeps its current text.
     */
    private void showPartialResultWithAnimation(String startText, String endText) {
        if (StringUtil.notNullOrEmpty(endText)) {
            final String color = "#999999";
            queryTextView.setText(ViewUtil.getColorfulString(color, endText, startText, ""));
        }
    }

    /**
     * Binds every view and listener. It must run before any other method, because each one
     * dereferences these fields.
     */
    private void initView() {
        queryTextView = (TextView) activity.findViewById(R.id.query_textview);
        tipTextview = (TextView) activity.findViewById(R.id.tip_textview);
        cancelButton = (ImageButton) activity.findViewById(R.id.cancel_imagebutton);
        // Cancel tells the owner to stop recognition. After an error it also runs onCancel,
        // because onError left the bar open.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTips();
                isSpeaking = false;
                ViewUtil.setViewVisibility(getCancelButton(), false);
                if (callback != null) {
                    callback.cancelSpeech();
                }

                if (isError) {
                    onCancel();
                }
            }
        });
        speechButton = (ImageView) activity.findViewById(R.id.speech_button);
        speechBackgroundView = activity.findViewById(R.id.speech_background);
        // An empty click listener makes the background clickable, so taps on it are consumed
        // instead of reaching views below.
        speechBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Touch flow: a press while idle enlarges the button and starts recording, and a press
        // while recording is only logged. The release then decides, in touchUpSpeechButton,
        // whether to stop the recording or shrink the button.
        speechButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isForceStop = false;
                        stopTips();
                        // Pressing while a recording runs does not stop it here; stopping happens
                        // on the release.
                        if (isSpeaking) {
                            LogUtil.i(TAG, "isspeaking");
                            LogEvent logEvent = LogEvent.getInstance();
                            logEvent.setParams("", "", "homepage_speech_click_cancel", "home", "template_recoder", "0", "click");
                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                        } else {
                            LogUtil.i(TAG, "beginToSpeak");
                            // touchOnSpeechButton must run before beginToSpeak, because both check
                            // isSpeakViewShowing and the enlargement also computes the hit
                            // margins.
                            touchOnSpeechButton(event);
                            beginToSpeak();
                            LogManager.getInstance().logGeneralButton(activity, "speech_button", activity.getLocalClassName());
                            LogEvent logEvent = LogEvent.getInstance();
                            logEvent.setParams("", "", "homepage_speech_click_mainbutton", "home", "template_home", "3", "click");
                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                        }
                        // Returning true for down, up and move consumes the gesture, so the view's
                        // own click handling never sees it.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // After an error the tips stay visible through the release, so the error
                        // image or suggestions remain readable.
                        if (!isError) {
                            stopTips();
                        }
                        LogManager.getInstance().logGeneralButton(activity, "speech_button_click", activity.getLocalClassName());
                        touchUpSpeechButton(event);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (!isError) {
                            stopTips();
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        liveImageView = (ImageView) activity.findViewById(R.id.live_imageview);
        ringImageView = (ImageView) activity.findViewById(R.id.ring_imageview);

        // Like the background, the speech view gets an empty click listener only to consume
        // clicks.
        View speechView = activity.findViewById(R.id.speech_view);
        speechView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The ViewStub is inflated immediately so the tip views exist for the lookups below. Later
        // setVisibility calls on an inflated stub are applied to the inflated layout.
        tipView = (ViewStub) activity.findViewById(R.id.tip_view);
        tipView.inflate();
        tipContainer = (LinearLayout) activity.findViewById(R.id.tip_container);
        tipTextView1 = (TextView) activity.findViewById(R.id.tip_textview_1);
        tipTextView2 = (TextView) activity.findViewById(R.id.tip_textview_2);
        tipTextView3 = (TextView) activity.findViewById(R.id.tip_textview_3);
        tip_title = (TextView) activity.findViewById(R.id.tip_title);
        tipTextList.add(tipTextView1);
        tipTextList.add(tipTextView2);
        tipTextList.add(tipTextView3);
        errorImageView = (ImageView) activity.findViewById(R.id.error_imageview);
    }

    /**
     * For SHOW_ERROR, shows the tip layout with an image matching the error code; codes not listed
     * keep whatever image was set before.
     */
    private void showTipState(int state, ErrorCode error) {
        switch (state) {
            case SHOW_ERROR:
                tipView.setVisibility(View.VISIBLE);
                tipContainer.setVisibility(View.GONE);
                errorImageView.setVisibility(View.VISIBLE);
                if (error != null) {
                    switch (error) {
                        case NO_NETWORK:
                            errorImageView.setImageResource(R.drawable.error_network);
                            break;
                        case AUDIO_ERROR:
                            errorImageView.setImageResource(R.drawable.error_devices);
                            break;
                        case LONG_SPEECH:
                            errorImageView.setImageResource(R.drawable.error_no_notify);
                            break;
                        // No speech gets a different layout: the query text and error image are
                        // hidden and three clickable suggestions are shown instead.
                        case NO_SPEECH:
                            queryTextView.setVisibility(View.GONE);
                            tipContainer.setVisibility(View.VISIBLE);
                            errorImageView.setVisibility(View.GONE);
                            setTisText();
                            break;
                        case SYSTEM_ERROR:
                            errorImageView.setImageResource(R.drawable.error_system);
                            break;
                        case NETWORK_ERROR:
                            errorImageView.setImageResource(R.drawable.error_network);
                            break;
                        default:
                            break;
                    }
                }
                break;
            // This state leaves the tips exactly as they are.
            case SHOW_TEXT_TIPS:
                break;
            default:
                stopTips();
                break;
        }
    }

    /**
     * Fills the three tip TextViews from ViewUtil.querys, attaches ViewUtil's animation to them
     * and to the title, and makes each tip open a new query on tap.
     */
    private void setTisText() {
        ViewUtil.popUpQueryByRandomNoAnim(ViewUtil.querys, "", tipTextList);
        ViewUtil.createQueryAnimation(tipTextView1);
        ViewUtil.createQueryAnimation(tipTextView2);
        ViewUtil.createQueryAnimation(tipTextView3);
        ViewUtil.createQueryAnimation(tip_title);
        tipTextView1.setOnClickListener(onTipTextViewClick);
        tipTextView2.setOnClickListener(onTipTextViewClick);
        tipTextView3.setOnClickListener(onTipTextViewClick);
    }

    /**
     * Hides the whole inflated tip layout, both error image and suggestions.
     */
    private void stopTips() {
        tipView.setVisibility(View.GONE);
    }

    /**
     * Strict bounds test of the touch's raw screen position against the button's layout bounds, so
     * points on the edge count as outside.
     */
    private boolean isInSpeechButtonArea(MotionEvent event) {

        return event.getRawX() > speechButton.getLeft() &&
                event.getRawX() < speechButton.getRight() &&
                event.getRawY() > speechButton.getTop() &&
                event.getRawY() < speechButton.getBottom();
    }

    private boolean isInTipViewArea(MotionEvent event) {

        return event.getRawX() > tipView.getLeft() &&
                event.getRawX() < tipView.getRight() &&
                event.getRawY() > tipView.getTop() &&
                event.getRawY() < tipView.getBottom();
    }

    /**
     * While the tip layout is shown and the bar is closed, highlights the tip background whenever
     * a move outside the button's near band lands on the tip area.
     */
    private void touchMoveSpeechButton(MotionEvent event) {
        if (tipView.getVisibility() == View.VISIBLE && !isSpeakViewShowing) {

            // The band is view-local: below the top edge and between -20 and 100 px horizontally.
            // Inside it the background is left unchanged.
            if (event.getY() > 0 && event.getX() > -20 && event.getX() < 100) {

            } else {
                if (isInTipViewArea(event)) {
                    tipView.setBackgroundResource(R.drawable.home_tip_highlight);
                } else {
                    tipView.setBackgroundResource(R.drawable.home_tip);
                }
            }
        }
    }

    /**
     * Enlarges the button on press, only when starting is allowed and the bar is closed, and swaps
     * its icon for the live background.
     */
    private void touchOnSpeechButton(MotionEvent event) {
        if (canSpeak && !isSpeakViewShowing) {
            isSpeechButtonStillTouched = true;
            speechButton.setImageResource(R.color.transparent);
            speechButton.setBackgroundResource(R.drawable.live_speech);
            getBigger();
        }
    }

    /**
     * Starts recording without a touch, with the same enlargement and the same 500 ms start guard
     * as a release.
     */
    public void startSpeechByOtherActivity() {
        if (canSpeak && !isSpeakViewShowing) {
            speechButton.setImageResource(R.color.transparent);
            speechButton.setBackgroundResource(R.drawable.live_speech);
            getBigger();
            // Blocks another start for 500 ms; the post below sets the flag back.
            canSpeak = false;
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    canSpeak = true;
                }
            }, 500);

            beginToSpeak();
        }
    }


    /**
     * Release handling. With the bar still closed it may shrink the button back. With the bar
     * open, a release inside the enlarged button area while speaking stops the recording.
     */
    private void touchUpSpeechButton(MotionEvent event) {
        if (canSpeak && !isSpeakViewShowing) {
            LogUtil.i(TAG, "start 1");
            // Starts the 500 ms guard against a second start.
            canSpeak = false;

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    canSpeak = true;
                }
            }, 500);

            // Releases in the near band (view-local y > 0 and x between -20 and 150) leave the
            // enlarged button as it is.
            if (event.getY() > 0 && event.getX() > -20 && event.getX() < 150) {
                LogUtil.i(TAG, "start 2");
            } else {
                LogUtil.i(TAG, "start 3");
                // Releasing outside the button shrinks it now and again after the shortened delay,
                // then enables it once that second shrink has run.
                if (!isInSpeechButtonArea(event)) {

                    // Time since getBigTime; the second shrink waits 400 ms minus this value.
                    long costTime = System.currentTimeMillis() - getBigTime;
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            getSmaller();
                            speechButton.setEnabled(true);
                        }
                    }, 400 - costTime);
                    speechButton.setImageResource(R.drawable.speak);
                    speechButton.setBackgroundResource(R.color.transparent);
                    getSmaller();

                }
            }
            isSpeechButtonStillTouched = false;
        } else {
            // Reached when the bar is open or starting is blocked.
            LogUtil.i(TAG, "start 4");
            // While tipTextview is visible the release is ignored.
            if (tipTextview.getVisibility() != View.VISIBLE) {
                if (!isInBigSpeechButtonArea(event)) {
                    LogUtil.i(TAG, "start 7");
                } else if (isSpeaking) {
                    LogUtil.i(TAG, "start 5");
                    // Clearing isSpeaking ends both pulse threads at their next check, and
                    // disabling the button blocks further taps until the bar is restored or a new
                    // recording starts.
                    isSpeaking = false;
                    speechButton.setEnabled(false);
                    if (StringUtil.isNullOrEmpty(queryResult)) {
                        queryTextView.setText(activity.getResources().getString(R.string.analysing));
                    } else {
                        queryTextView.setText(queryResult);
                    }
                    // Starts the ticker if no loud reading has started it already, so the user
                    // sees progress at once.
                    if (needStartAnalysing) {
                        needStartAnalysing = false;
                        analysingCount = 0;
                        handler.post(analysingRunnable);
                    }
                    // Hiding the rings right away shows the stop before the recognizer is told.
                    showRingImageView(false);
                    // The 400 ms wait ends before the owner is asked to stop; isForceStop marks
                    // the result as user-stopped for onResult.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isForceStop = true;
                            if (callback != null) {
                                callback.stopSpeech();
                            }
                        }
                    }, 400);
                }
            } else {
                LogUtil.i(TAG, "start 6");
            }

        }
    }

    /**
     * INVISIBLE keeps the rings' layout space, unlike the GONE used by getSmaller.
     */
    private void showRingImageView(boolean show) {
        if (show) {
            liveImageView.setVisibility(View.VISIBLE);
            ringImageView.setVisibility(View.VISIBLE);
        } else {
            liveImageView.setVisibility(View.INVISIBLE);
            ringImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches the live image, the ring and the expanding background together through ViewUtil.
     */
    private void handleSpeakPic(boolean show) {
        ViewUtil.setViewVisibilityNotGone(liveImageView, show);
        ViewUtil.setViewVisibilityNotGone(ringImageView, show);
        ViewUtil.setViewVisibilityNotGone(speechBackgroundView, show);
    }

    /**
     * Implemented by the owner. startSpeech is called once the bar is open, cancelSpeech when the
     * cancel button is tapped, and stopSpeech 400 ms after a tap-to-stop.
     */
    public interface SpeechComponentCallback {
        public void startSpeech();

        public void cancelSpeech();

        public void stopSpeech();
    }

    /**
     * Opens the listening bar and starts recording. The state is reset, the 400 ms expand and lift
     * animations run, and after 450 ms the component is marked speaking, the pulse threads start
     * and the owner is told.
     */
    public void beginToSpeak() {
        queryTextView.setText("");
        queryResult = "";
        stopTips();
        // Clearing this lets a later onError show its tips again.
        isRestoreSpeechBar = false;
        // Disabled until onStartRecord or restoreSpeechBar enables it, so touches do not reach the
        // listener while the bar opens.
        speechButton.setEnabled(false);
        analysingRecover();
        // No beep while a sampling thread from a previous recording is still running.
        if (speechSamplingThread == null || !speechSamplingThread.isAlive()) {
            SoundPoolManager.getInstance().playTheBeep();
        }
        handleSpeakPic(true);
        // An already-open bar is not scaled or lifted again.
        if (!isSpeakViewShowing) {
            ObjectAnimator.ofFloat(speechBackgroundView, "scaleX", new float[]{1, 35}).setDuration(400).start();
            ObjectAnimator.ofFloat(speechBackgroundView, "scaleY", new float[]{1, 35}).setDuration(400).start();
            moveUp();
        }
        // 450 ms is just after the 400 ms animations end. isSpeaking must be true before the
        // threads start, or their first check would end them at once.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isSpeakViewShowing = true;
                isSpeaking = true;
                ViewUtil.setViewVisibility(queryTextView, true);
                queryTextView.setText(R.string.record_preparing);
                // Fresh threads each time: each one exits as soon as it sees isSpeaking false.
                speechSamplingThread = new SpeechSamplingThread();
                speechSamplingThread.start();
                speechRingThread = new SpeechRingThread();
                speechRingThread.start();
                ViewUtil.setViewVisibility(cancelButton, true);
                if (callback != null) {
                    callback.startSpeech();
                }
            }
        }, 450);
    }

    /**
     * Collapses the bar in timed steps. At once it hides tips and cancel, beeps and disables the
     * button; at 50 ms it shrinks, lowers and hides everything; at 450 ms it marks the bar closed
     * and enables the button.
     */
    private void restoreSpeechBar() {
        stopTips();
        speechButton.setEnabled(false);
        // Set before any delay so that an onError arriving during the collapse skips its tips.
        isRestoreSpeechBar = true;
        cancelButton.setVisibility(View.GONE);
        tipTextview.setVisibility(View.GONE);
        SoundPoolManager.getInstance().playTheBeep();
        queryTextView.clearAnimation();
        // The 50 ms wait lets the query text animation cleared just above stop first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleSpeakPic(false);
                ObjectAnimator.ofFloat(speechBackgroundView, "scaleX", new float[]{35, 1}).setDuration(400).start();
                ObjectAnimator.ofFloat(speechBackgroundView, "scaleY", new float[]{35, 1}).setDuration(400).start();
                LogUtil.d("NewHomeSpeechShowComponent", "restoreSpeechBar!!");
                getSmaller();
                moveDown();
                ViewUtil.setViewVisibility(queryTextView, false);
                // The bar is not marked closed until the 400 ms background collapse has finished,
                // so a start during the collapse is refused.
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
        // Hides the query text again at 500 ms, after the 450 ms step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryTextView.setVisibility(View.GONE);
            }
        }, 500);
    }


    /**
     * Lifts the button and both ring images by 150 px over 400 ms, in step with the background
     * expansion.
     */
    private void moveUp() {
        int distance = -150;
        ObjectAnimator.ofFloat(speechButton, "translationY", new float[]{0, distance}).setDuration(400).start();
        ObjectAnimator.ofFloat(liveImageView, "translationY", new float[]{0, distance}).setDuration(400).start();
        ObjectAnimator.ofFloat(ringImageView, "translationY", new float[]{0, distance}).setDuration(400).start();
    }


    /**
     * Snaps the same three views back to their resting position in 50 ms.
     */
    private void moveDown() {
        int distance = -150;
        ObjectAnimator.ofFloat(speechButton, "translationY", new float[]{distance, 0}).setDuration(50).start();
        ObjectAnimator.ofFloat(ringImageView, "translationY", new float[]{distance, 0}).setDuration(50).start();
        ObjectAnimator.ofFloat(liveImageView, "translationY", new float[]{distance, 0}).setDuration(50).start();
    }

    /**
     * Scales the button and both rings from 1 to 2.5 over 400 ms. 2.5 is the base that live pulses
     * and restoreSpeechButton return to.
     */
    private void getBigger() {

        ObjectAnimator.ofFloat(speechButton, "scaleX", new float[]{1, 2.5f}).setDuration(400).start();
        ObjectAnimator.ofFloat(speechButton, "scaleY", new float[]{1, 2.5f}).setDuration(400).start();

        ObjectAnimator.ofFloat(ringImageView, "scaleX", new float[]{1, 2.5f}).setDuration(400).start();
        ObjectAnimator.ofFloat(ringImageView, "scaleY", new float[]{1, 2.5f}).setDuration(400).start();

        ObjectAnimator.ofFloat(liveImageView, "scaleX", new float[]{1, 2.5f}).setDuration(400).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleY", new float[]{1, 2.5f}).setDuration(400).start();

        ringImageView.setVisibility(View.VISIBLE);
        liveImageView.setVisibility(View.VISIBLE);

        // Recomputes the hit margins each time the button is enlarged.
        countBigItem();
    }

    /**
     * Animates the live image from its last pulse scale back to the base 2.5 in 50 ms; currentSize
     * is left unchanged.
     */
    private void restoreSpeechButton() {
        ObjectAnimator.ofFloat(liveImageView, "scaleY", new float[]{currentSize, 2.5f}).setDuration(50).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleX", new float[]{currentSize, 2.5f}).setDuration(50).start();

    }

    /**
     * Shrinks all three views from 2.5 to 1 in 50 ms and disables the button; callers enable it
     * again when they need to.
     */
    private void getSmaller() {
        speechButton.setEnabled(false);
        ObjectAnimator.ofFloat(speechButton, "scaleX", new float[]{2.5f, 1}).setDuration(50).start();
        ObjectAnimator.ofFloat(speechButton, "scaleY", new float[]{2.5f, 1}).setDuration(50).start();

        ObjectAnimator.ofFloat(ringImageView, "scaleX", new float[]{2.5f, 1}).setDuration(50).start();
        ObjectAnimator.ofFloat(ringImageView, "scaleY", new float[]{2.5f, 1}).setDuration(50).start();

        ObjectAnimator.ofFloat(liveImageView, "scaleX", new float[]{2.5f, 1}).setDuration(50).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleY", new float[]{2.5f, 1}).setDuration(50).start();
        // The images become GONE only after the 50 ms shrink has played.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ringImageView.setVisibility(View.GONE);
                liveImageView.setVisibility(View.GONE);
            }
        }, 50);
    }

    /**
     * One 120 ms volume pulse, matching the sampling thread's period. It eases toward 2.5 + toSize
     * through keyframes at 3/4 and 7/8 of the distance.
     */
    private void createLiveAnimation(float toSize) {
        // Example: currentSize 2.5 and toSize 3 give distance 3 and keyframes 2.5, 4.75, 5.125 and
        // 5.5.
        float distance = (2.5f + toSize) - currentSize;
        ObjectAnimator.ofFloat(liveImageView, "scaleY", new float[]{currentSize, currentSize + distance / 4f * 3f,
                currentSize + distance / 8f * 7f, 2.5f + toSize}).setDuration(120).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleX", new float[]{currentSize, currentSize + distance / 4f * 3f,
                currentSize + distance / 8f * 7f, 2.5f + toSize}).setDuration(120).start();
        // Remembering the end scale makes the next pulse start from where this one stopped.
        currentSize = 2.5f + toSize;
    }

    /**
     * One ripple that grows from 2.5 to 7 while fading to transparent over 1000 ms, matching the
     * ring thread's period.
     */
    private void createRingAnimation() {
        ObjectAnimator.ofFloat(ringImageView, "scaleY", new float[]{2.5f, 4.5f, 6f, 7f}).setDuration(1000).start();
        ObjectAnimator.ofFloat(ringImageView, "scaleX", new float[]{2.5f, 4.5f, 6f, 7f}).setDuration(1000).start();
        ObjectAnimator.ofFloat(ringImageView, "alpha", new float[]{1f, 0.8f, 0.5f, 0f}).setDuration(1000).start();
    }

    /**
     * Derives the hit-test margins from the ring's layout bounds, which scale animations do not
     * change.
     */
    private void countBigItem() {
        // The integer width is halved with integer division before the float conversion, so a
        // width of 101 gives 50.
        float previousWidth = (ringImageView.getRight() - ringImageView.getLeft()) / 2;
        float previousHeight = (ringImageView.getBottom() - ringImageView.getTop()) / 2;
        float currentWidth = (float) ((previousWidth * 2) * 1.25);
        float currentHeight = (float) ((previousHeight * 2) * 1.25);
        // The margin is 2.5 times the half size minus the half size, which is 1.5 times the half
        // size. A 100 px ring gives 50, then 125, so lengthItem is 75.
        lengthItem = currentWidth - previousWidth;
        heightItem = currentHeight - previousHeight;
    }

    /**
     * The button's bounds grown by lengthItem on the left and right, by twice heightItem upward
     * and by heightItem downward, tested against the raw screen position.
     */
    private boolean isInBigSpeechButtonArea(MotionEvent event) {
        return event.getRawX() > speechButton.getLeft() - lengthItem &&
                event.getRawX() < speechButton.getRight() + lengthItem &&
                event.getRawY() > speechButton.getTop() - heightItem * 2 &&
                event.getRawY() < speechButton.getBottom() + heightItem;
    }

    /**
     * Background loop that posts a live pulse to the main thread every 120 ms while isSpeaking
     * stays true. It can post one more pulse and sleep up to 120 ms after the flag clears.
     */
    private class SpeechSamplingThread extends Thread {

        @Override
        public void run() {
            try {

                // The flag is checked before each post, so clearing isSpeaking is the only way the
                // loop ends.
                while (true) {

                    if (isSpeaking) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                createLiveAnimation(toSize);
                            }
                        });

                        // An interrupt is only logged, and the loop goes on to the next check.
                        try {
                            Thread.sleep(120);
                        } catch (InterruptedException e) {
                            LogUtil.e(TAG, e.getMessage(), e);
                        }
                    } else {
                        break;
                    }
                }

                LogUtil.d(TAG, "SpeechSamplingThread stop!!!!!!!!!");

            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Same polling loop as the sampling thread, but it posts a ring ripple every 1000 ms.
     */
    private class SpeechRingThread extends Thread {

        @Override
        public void run() {
            try {

                while (true) {

                    if (isSpeaking) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                createRingAnimation();
                            }
                        });

                        try {
                            // The one-second sleep matches the ripple's duration, so ripples do
                            // not overlap.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            LogUtil.e(TAG, e.getMessage(), e);
                        }
                    } else {
                        break;
                    }
                }

                LogUtil.d(TAG, "SpeechRingThread stop!!!!!!!!!");

            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
    }
}
