/*
 * Builds a card that lists answer items and reads the card's "tts" text aloud when the user taps
 * it. Each item shows a title and up to two HTML sub lines. constructLayout reads the first body
 * entry, adds one inflated row per child and stores the views and text that later callbacks use.
 * onClick moves a small state machine (0 idle, 1 playing, 2 paused). The synthesizer listener sets
 * isStartPlaying when audio begins and resets everything on completion. RefreshEavViewState
 * switches between a spinner while buffering and an animated button while speaking, and onStop
 * silences speech and returns to state 0.
 */
package com.torsazo.wenwen.ui.module;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SynthesizerListener;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.TtsManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

@SuppressLint("NewApi")
public class EavOneModuleView extends AbstractModuleView implements View.OnClickListener{
    private static final String TYPE = "eav_one";

    private static final String TAG = "EavOneModuleView";

    private ImageView eavButton;

    private ProgressBar mEavProgressBar;

    /**
     * Set only in RefreshEavViewState(START_PLAY_STATE) from the button drawable, so it stays null
     * until speech has begun once; that is why every use checks for null.
     */
    private AnimationDrawable anim;

    /**
     * Text to speak; stays null when the first body entry has no params, and then a tap in state 0
     * does nothing.
     */
    private String tts;

    /*
     * 0 初始状态；
     * 1 开始播放
     * 2 暂停播放
     */
    private int state = 0;

    /**
     * True only between onSpeakBegin and onCompleted. Pause and resume taps are ignored while it
     * is false, so a tap during buffering (state already 1, audio not begun) has no effect.
     */
    private boolean isStartPlaying = false;

    /**
     * 初始状态
     */
    public final int PREPARE_PLAY_STATE = 0;

    /**
     * 开始播放状态
     */
    public final int START_PLAY_STATE = 1;

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Needs answer.body to be non-empty and its first entry to have a non-null children list. Rows
     * are appended to eav_container in list order, and the click listener goes on
     * eva_linearlayout, the id that onClick switches on.
     */
    @Override
    protected void constructLayout(RelativeLayout relativeLayout){

        LinearLayout eavLinearLayout = (LinearLayout) relativeLayout.findViewById(R.id.eva_linearlayout);

        LinearLayout eavContainer = (LinearLayout) relativeLayout.findViewById(R.id.eav_container);

        /* 获取相关视图 */
        List<AnswerItem> answerItems = answer.body.get(0).children;

        eavButton = (ImageView)relativeLayout.findViewById(R.id.eav_button);

        mEavProgressBar = (ProgressBar) relativeLayout.findViewById(R.id.eav_progressbar);

        // With empty params, tts keeps its current value, which is null for a new view.
        if (CollectionUtil.isNotEmpty(answer.body.get(0).params)) {
            tts = answer.body.get(0).params.get("tts");
        }

        eavLinearLayout.setOnClickListener(EavOneModuleView.this);


        for(int i = 0; i < answerItems.size(); i ++) {
            // Inflated without a parent and attached to the container by addView at the end of the
            // loop.
            LinearLayout eavOneItem = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.eav_one_item, null);

            TextView mainTextView = (TextView) eavOneItem.findViewById(R.id.main_textview);
            TextView subTextView = (TextView) eavOneItem.findViewById(R.id.sub_textview);
            TextView subOneTextView = (TextView) eavOneItem.findViewById(R.id.sub_one_textview);

            mainTextView.setText(answerItems.get(i).title);
            // Content rules: an empty list hides both sub lines. One entry shows the first line if
            // it is non-empty and hides the second. Exactly two entries show both, each only if
            // non-empty. Three or more show the first and hide the second, since the check is size
            // == 2.
            if (answerItems.get(i).content.size() > 0) {
                ViewUtil.setViewVisibility(subTextView, StringUtil.notNullOrEmpty(answerItems.get(i).content.get(0)));
                subTextView.setText(Html.fromHtml(answerItems.get(i).content.get(0)));
                if (answerItems.get(i).content.size() == 2) {
                    ViewUtil.setViewVisibility(subOneTextView, StringUtil.notNullOrEmpty(answerItems.get(i).content.get(1)));
                    subOneTextView.setText(Html.fromHtml(answerItems.get(i).content.get(1)));
                } else {
                    subOneTextView.setVisibility(View.GONE);
                }

            } else {
                subTextView.setVisibility(View.GONE);
                subOneTextView.setVisibility(View.GONE);
            }
            eavContainer.addView(eavOneItem);
        }

    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_eavone;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    /**
     * Nothing happens when no synthesizer instance exists. Trace: state 0 with text starts
     * speaking, shows the spinner and sets state 1. onSpeakBegin starts the animation. A tap
     * pauses and sets 2, the next tap resumes and sets 1, and onCompleted returns to 0.
     */
    @Override
    public void onClick(View v) {
        if (TtsManager.getSpeechSynthesizerInstantce() != null) {
            switch (v.getId()) {
                case R.id.eva_linearlayout:
                    if (state == 0) {   //如果是初始状态
                        //判断TTS是不是为空
                        if (StringUtil.notNullOrEmpty(tts)) {
                            TtsManager.getSpeechSynthesizerInstantce().startSpeaking(tts, mSynthesizerListener);
                            // The spinner shows at once and is replaced by the animated button
                            // when onSpeakBegin fires.
                            RefreshEavViewState(PREPARE_PLAY_STATE);
                            // State becomes 1 before audio starts; isStartPlaying is what keeps a
                            // pause tap from acting before then.
                            state = 1;
                        }
                    } else if (state == 1) {
                        //如果TTS是开始播放状态，则暂停播放
                        if (isStartPlaying) {
                            if (anim != null) {
                                anim.stop();
                            }
                            TtsManager.getSpeechSynthesizerInstantce().pauseSpeaking();
                            state = 2;
                        }
                    } else if (state == 2) {
                        //如果TTS是暂停状态，则继续播放
                        if (isStartPlaying) {
                            TtsManager.getSpeechSynthesizerInstantce().resumeSpeaking();
                            if (anim != null) {
                                // On resume, the animation is stopped, its level is set to the
                                // frame count and it is started again.
                                int currentNum = anim.getNumberOfFrames();
                                anim.stop();
                                anim.setLevel(currentNum);
                                anim.start();
                            }
                            state = 1;
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by every startSpeaking call from this view; its callbacks write the same state field
     * that onClick reads.
     */
    private SynthesizerListener mSynthesizerListener = new SynthesizerListener() {

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int arg0, int arg1, int arg2) {
        }

        @Override
        public void onSpeakPaused() {
            LogUtil.i(TAG, "onSpeakPaused");
            // Keeps state at 2 when a pause is reported by the synthesizer, not only when it comes
            // from a tap.
            state = 2;
        }

        @Override
        public void onSpeakBegin() {
            isStartPlaying = true;
            RefreshEavViewState(START_PLAY_STATE);
        }

        @Override
        public void onCompleted(SpeechError arg0) {
            // Runs whether or not an error is passed. The button is made visible and the spinner
            // hidden so a failure during buffering does not leave the spinner on screen. The
            // static icon is restored only if the animation was ever created.
            isStartPlaying = false;
            eavButton.setVisibility(View.VISIBLE);
            mEavProgressBar.setVisibility(View.GONE);
            if ( anim != null) {
                LogUtil.i(TAG, "onCompleted");
                anim.stop();
                eavButton.setImageResource(R.drawable.eav_tts_1);
            }
            state = 0;
        }

        @Override
        public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
        }
    };

    /**
     * Stops speech and resets to state 0 before the base class stops; when no synthesizer instance
     * exists, state is left unchanged.
     */
    @Override
    public void onStop() {
        if (TtsManager.getSpeechSynthesizerInstantce() != null) {
            TtsManager.getSpeechSynthesizerInstantce().stopSpeaking();
            if (anim != null) {
                anim.stop();
                eavButton.setImageResource(R.drawable.eav_tts_1);
            }
            state = 0;
        }
        super.onStop();
    }
    /**
     * The parameter hides the state field, so this method changes views only and never the play
     * state. Values other than 0 and 1 change nothing.
     */
    public void RefreshEavViewState(int state) {
        switch (state) {
            case PREPARE_PLAY_STATE:
                eavButton.setVisibility(View.INVISIBLE);
                mEavProgressBar.setVisibility(View.VISIBLE);
                break;
            case START_PLAY_STATE:
                eavButton.setVisibility(View.VISIBLE);
                mEavProgressBar.setVisibility(View.GONE);
                eavButton.setImageResource(R.drawable.eva_voice_animation_list);
                // Takes the animation from the drawable just set. Stopping before starting makes
                // it run from the beginning, because start on a running AnimationDrawable does
                // nothing.
                anim = (AnimationDrawable)eavButton.getDrawable();
                if (anim != null) {
                    anim.stop();
                    anim.start();
                }
                break;
        }
    }

}
