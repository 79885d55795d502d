/*
 * Screen for entering one voice command: it prefills any command passed in the launching intent,
 * checks each edit against a pattern of CJK ideographs, Latin letters and digits, and returns the
 * trimmed text as the activity result. The text watcher is the only code that toggles the save
 * button's enabled state and the hint's visibility. Saving writes the text back into the same
 * intent the screen was started with, then finishes.
 */
package com.torsazo.assistant.iot;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.regex.Pattern;

public class VoiceCommandInputActivity extends BaseActivity {
    @BindView(R.id.tv_hint) TextView mHintTv;
    @BindView(R.id.command_et) EditText mCommandEt;
    @BindView(R.id.save_tv) TextView mSaveTv;

    /**
     * The launching intent, reused as the result intent, so any other extras it carried go back to
     * the caller too.
     */
    private Intent intent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_command;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews reads the bound views and the base class's toolbar and title fields, so it
        // runs after the base onCreate.
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public String getPageId() {
        return "iot_voice_command";
    }

    @Override
    public String getPageName() {
        return "iot";
    }

    private void initViews() {
        intent = getIntent();
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_back_light_green);
        }
        if (mTitleTv != null) {
            mTitleTv.setText(R.string.voice_command);
        }

        // Ripple drawables need API 21 or newer; older devices keep the background from the
        // layout.
        if (Build.VERSION.SDK_INT >= 21) {
            mSaveTv.setBackgroundResource(R.drawable.ripple_background);
        }
        mHintTv.setText(R.string.faq_regex);
        // Only a non-empty command is prefilled, with the cursor at its end; null or empty leaves
        // the field blank.
        String voiceCommand = intent.getStringExtra("command");
        if (!TextUtils.isEmpty(voiceCommand)) {
            mCommandEt.setText(voiceCommand);
            mCommandEt.setSelection(voiceCommand.length());
            mCommandEt.requestFocus();
        }
        mSaveTv.setOnClickListener(view -> onSaveClick(view));
        mCommandEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed before validation, so surrounding spaces alone do not fail it: " abc "
                // trims to "abc" and passes.
                String command = s.toString().trim();
                if (isValidCommand(command)) {
                    mHintTv.setVisibility(View.GONE);
                    mSaveTv.setEnabled(true);
                } else {
                    mHintTv.setVisibility(View.VISIBLE);
                    mSaveTv.setEnabled(false);
                    // Uses the untrimmed length, so a field holding only spaces counts as
                    // non-empty and gets the pattern hint rather than the non-null hint.
                    if (s.length() == 0) {
                        mHintTv.setText(R.string.voice_command_non_null);
                    } else {
                        mHintTv.setText(R.string.faq_regex);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onSaveClick(View view) {
        saveAndFinish();
    }

    private void saveAndFinish() {
        // Trimmed the same way as in the watcher, so the saved text is exactly what was validated.
        String command = mCommandEt.getText().toString().trim();
        intent.putExtra("command", command);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * True only when the whole string is one or more characters from U+4E00–U+9FA5, a–z, A–Z or
     * 0–9; an empty string, spaces or punctuation give false. Any exception thrown during matching
     * is swallowed and reported as false.
     */
    private boolean isValidCommand(String value) {
        boolean isValidCommand = false;
        try {
            String regEx = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$";
            isValidCommand = Pattern.compile(regEx).matcher(value).matches();
        } catch (Exception ignore) {
        }
        return isValidCommand;
    }
}
