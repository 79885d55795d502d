/*
 * Registers itself on the EditText at construction and checks validity after every edit. The
 * three-state valid field lets it report only when the answer flips. setListener clears that
 * state, so a new listener hears the current answer at once.
 */
package mms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

/**
 * Follows a band serial number being typed: it is valid with 8 to 20 letters and digits (spaces
 * around aside), and the listener hears each change of validity.
 */
public class SnInputWatcher implements TextWatcher {
    public interface Listener {
        void onInputValidChanged(boolean valid);
    }

    private final EditText editText;
    private Listener listener;
    /**
     * Null until the first check, so the first result is always reported whatever its value.
     */
    private Boolean valid;

    public SnInputWatcher(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    /** Tells the listener at once whether what is there now is valid. */
    public void setListener(Listener listener) {
        this.listener = listener;
        valid = null;
        afterTextChanged(editText.getText());
    }

    /** The serial number typed, trimmed and upper case. */
    public String getSn() {
        // Locale.US keeps the upper-casing independent of the device language.
        return editText.getText().toString().trim().toUpperCase(Locale.US);
    }

    public static boolean isValid(String sn) {
        // Trims first, so " ab12cd34 " passes with 8 characters, while "ab12-cd34" fails on the
        // hyphen and a 7-character entry is too short. Case is not checked here; getSn
        // upper-cases.
        return sn != null && sn.trim().matches("[0-9A-Za-z]{8,20}");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean nowValid = isValid(s == null ? null : s.toString());
        if (valid == null || valid != nowValid) {
            valid = nowValid;
            if (listener != null) {
                listener.onInputValidChanged(nowValid);
            }
        }
    }
}
