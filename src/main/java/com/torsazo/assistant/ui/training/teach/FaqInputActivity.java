/*
 * Edits one FAQ line, either a question or an answer, in a multi-line text field and returns it to
 * the caller as an activity result. The caller passes the starting text, the group and child
 * positions and an update flag as intent extras, and groupPosition 0 marks a question. Question
 * text is checked against a character pattern while it is typed. On submit, a question is first
 * sent to the training service and the screen returns unless the service answers not ok, while an
 * answer returns at once. The result carries the trimmed text and the same positions, so the
 * caller can put it back in place.
 */
package com.torsazo.assistant.ui.training.teach;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.TrainingProto;
import com.torsazo.baiding.R;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mms.ApiClient;
import mms.BaseActivity;
import rx.subscriptions.CompositeSubscription;
import mms.LogBuilder;
import rx.Observable;
import rx.Subscription;
import mms.TrainingService;

public class FaqInputActivity extends BaseActivity {
    @BindView(R.id.edit_faq)
    EditText mEditText;
    @BindView(R.id.title_tv_finish)
    TextView mTextViewFinish;
    @BindView(R.id.tv_faq_warning)
    TextView mTextViewWarning;
    @BindView(R.id.rl_edit_faq)
    RelativeLayout mRelativeLayout;

    /**
     * True while the current question text fails the pattern check; it makes the finish button
     * unclickable and blocks the keyboard's done action.
     */
    private boolean hasWarning;

    /**
     * Position of the line in the caller's list; groupPosition 0 means a question and any other
     * value means an answer.
     */
    private int groupPosition;
    private int childPosition;
    /**
     * The text the field opened with; it is also compared with the submission so that unchanged
     * updates can be skipped.
     */
    private String content;

    /**
     * This value is used to determine whether this input is used to update
     * existing faq or create a new faq
     * It's true when modify an existing faq, and false when create a new faq
     */
    private boolean isUpdate;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq_input;
    }

    @Override
    public String getPageName() {
        return "ai_training_faq_input";
    }

    @Override
    public String getCategory() {
        return "aitrainplan";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ai_training_input);
        // Extras must be read before initViews, which uses content and groupPosition.
        loadIntentExtras();
        initViews();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        groupPosition = intent.getIntExtra("groupPosition", 0);
        childPosition = intent.getIntExtra("childPosition", 0);
        isUpdate = intent.getBooleanExtra("is_update", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboardDelayed();
    }

    private void initViews() {
        mTextViewFinish.setText(R.string.ai_training_finish);
        // Makes the text wrap over any number of lines instead of scrolling sideways.
        mEditText.setHorizontallyScrolling(false);
        mEditText.setMaxLines(Integer.MAX_VALUE);
        if (!TextUtils.isEmpty(content)) {
            mEditText.setText(content);
            // Puts the cursor after the prefilled text.
            mEditText.setSelection(content.length());
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String question = s.toString().trim();
                // Empty text and answers never warn, and only a non-empty question that fails the
                // pattern does; for example "hello world" warns because of the space, while
                // "hello2" does not.
                if (question.length() > 0 && groupPosition == 0 && !isValidInput(question)) {
                    showWarning(0);
                    hasWarning = true;
                } else {
                    hideWarning();
                    hasWarning = false;
                }
                // The finish click listener set below does not check hasWarning itself, so this
                // clickable state is what blocks it while a warning shows.
                mTextViewFinish.setClickable(!hasWarning);
            }
        });
        mEditText.setOnEditorActionListener(this::handleEditorAction);
        mTextViewFinish.setOnClickListener(this::submitInput);
    }

    /**
     * Consumes only the done action and lets every other action through; done is still consumed
     * while a warning shows, but then nothing is submitted.
     */
    private boolean handleEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            handled = true;
            if (!hasWarning) {
                String question = mEditText.getText().toString().trim();
                submitQuestion(question);
            }
        }
        return handled;
    }

    private void submitInput(View view) {
        String input = mEditText.getText().toString().trim();
        submitQuestion(input);
    }

    /**
     * Matches only text made entirely of CJK unified ideographs in the range given, ASCII letters
     * and digits; any space or punctuation makes it fail.
     */
    private boolean isValidInput(String input) {
        boolean isValid = false;
        try {
            String regex = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(input);
            isValid = matcher.matches();
        } catch (Exception ignored) {
        }
        return isValid;
    }

    private void submitQuestion(String question) {
        // check if this input is of type answer
        if (groupPosition != 0) {
            returnResult();
            return;
        }
        // Closing here sets no result and sends no request when an existing question comes back
        // unchanged.
        if (isUpdate && TextUtils.equals(content, question)) {
            // The input content is the same with before editing, finish launching this
            // activity
            finish();
            return;
        }

        // Sends the question as a one-question FAQ request; the subscription is kept so that
        // onDestroy can cancel it if the screen closes first.
        Subscription subscription = TrainingService.getInstance().sendRequest(
                TrainingProto.Request.newBuilder()
                        .setFaq(TrainingProto.Faq.newBuilder().addQuestion(question))
                        .build())
                .subscribeOn(ApiClient.getInstance().getSubscribeScheduler())
                .observeOn(ApiClient.getInstance().getObserveScheduler())
                .onErrorReturn(FaqInputActivity::buildOkResponse)
                .doOnNext(this::handleResponse)
                .doOnError(FaqInputActivity::logError)
                .subscribe();
        subscriptions.add(subscription);
    }

    /**
     * Turns any request failure into an ok response, so a failed request still returns the
     * question; the logger further down therefore only receives errors raised after this step,
     * such as from handleResponse.
     */
    private static TrainingProto.Response buildOkResponse(Throwable e) {
        return TrainingProto.Response.newBuilder().setOk(true).build();
    }

    /**
     * A response that is not ok keeps the screen open and shows the invalid warning (type 1).
     */
    private void handleResponse(TrainingProto.Response response) {
        if (response.getOk()) {
            returnResult();
        } else {
            showWarning(1);
        }
    }

    private static void logError(Throwable e) {
        LogBuilder.tag("FaqInputActivity").error(e.getMessage());
    }

    /**
     * Type 0 shows the illegal-characters message and any other type shows the invalid message;
     * both also put the warning border drawable on the field container.
     */
    private void showWarning(int type) {
        mRelativeLayout.setBackground(getResources().getDrawable(R.drawable.ai_training_edit_faq));
        mTextViewWarning.setVisibility(View.VISIBLE);
        if (type == 0) {
            mTextViewWarning.setText(R.string.ai_training_edit_faq_warning_illegal);
        } else {
            mTextViewWarning.setText(R.string.ai_training_edit_faq_warning_invalid);
        }
    }

    /**
     * Also removes the border background that showWarning set.
     */
    private void hideWarning() {
        mTextViewWarning.setVisibility(View.GONE);
        mRelativeLayout.setBackground(null);
    }

    /**
     * After 200 ms, toggles the soft keyboard on the observe scheduler; it runs on every resume.
     */
    public void showKeyboardDelayed() {
        Observable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(ApiClient.getInstance().getObserveScheduler())
                .doOnNext(this::showSoftInput)
                .subscribe();
    }

    private void showSoftInput(Long i) {
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending training requests so that their responses do not reach a destroyed
        // activity.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Sends back the field's current trimmed text, not the argument given to submitQuestion, along
     * with the unchanged positions; TeachActivity reads these same three extras.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("content", mEditText.getText().toString().trim());
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        setResult(RESULT_OK, intent);
        finish();
    }
}
