/*
 * Lets the user edit an alarm's text tag, prefilled from the "params" extra and returned under the
 * same key. Each text change invalidates the options menu, and onCreateOptionsMenu then recomputes
 * whether save is tinted and enabled from the current text. Save sets the text as the result only
 * when it differs from the incoming tag. Up with non-empty, changed text asks whether to save
 * first.
 */
package com.torsazo.assistant.ui.alarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import mms.AlertDialogBuilder;
import mms.MenuIconTinter;

public class AlarmTagActivity extends BaseActivity {
    @BindView(R.id.tag)
    EditText mTagEt;
    /**
     * Null when there is no intent or extra; TextUtils.equals accepts null, so the comparisons
     * below still work.
     */
    private String initialTag;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.tag);
        if (getIntent() != null) {
            initialTag = getIntent().getStringExtra("params");
            if (!TextUtils.isEmpty(initialTag)) {
                mTagEt.setText(initialTag);
                // Places the cursor after the prefilled text.
                mTagEt.setSelection(initialTag.length());
            }
        }
        // Added after the prefill, so setText above does not trigger a menu rebuild.
        mTagEt.addTextChangedListener(textWatcher);
    }

    /**
     * Instance field initializers run before onCreate, so this watcher already exists when it is
     * registered.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Rebuilds the menu on every keystroke so the save state follows the text.
            invalidateOptionsMenu();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_text, menu);
        MenuItem actionMenu = menu.findItem(R.id.action);
        actionMenu.setTitle(R.string.save);
        // With empty text, save is dimmed and disabled, so an empty tag cannot be saved from the
        // action item.
        if (!TextUtils.isEmpty(mTagEt.getText())) {
            MenuIconTinter.tint(actionMenu, ContextCompat.getColor(this, R.color.light_green));
            actionMenu.setEnabled(true);
        } else {
            MenuIconTinter.tint(actionMenu, ContextCompat.getColor(this, R.color.light_green_half));
            actionMenu.setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action) {
            // Compares the editor's content with the incoming tag character by character;
            // unchanged text finishes without a result.
            if (!TextUtils.equals(mTagEt.getText(), initialTag)) {
                saveResult();
            }
            finish();
            return true;
        } else if (id == android.R.id.home) {
            // Empty or unchanged text skips the prompt and falls to the base handling, so clearing
            // the tag and pressing Up discards the edit silently.
            if (!TextUtils.isEmpty(mTagEt.getText())
                    && !TextUtils.equals(mTagEt.getText(), initialTag)) {
                showSaveDialog();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSaveDialog() {
        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
        builder.setMessage(R.string.save_or_not);
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                saveResult();
                finish();
            }
        });
        builder.setNegativeButton(R.string.dont_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Only sets the result; every caller finishes the activity itself afterward.
     */
    private void saveResult() {
        Intent intent = new Intent();
        intent.putExtra("params", mTagEt.getText().toString());
        setResult(RESULT_OK, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_tag;
    }

    @Override
    public String getPageId() {
        return "alarm_tag";
    }

    @Override
    public String getPageName() {
        return "alarm";
    }
}
