/*
 * Builds CELLS single-character EditText children of equal width and keeps no buffer of its own:
 * the code is whatever the cells hold. Each cell's watcher moves focus to the next cell, then
 * joins all cells and notifies the listener once every cell is filled. Each cell's key listener
 * turns backspace in an empty cell into clearing and focusing the one before it.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a code one character a cell ({@link #CELLS} cells): typing moves on to the next cell,
 * deleting in an empty cell goes back, and when every cell is filled the listener gets the code.
 */
public class InputCodeView extends LinearLayout {
    /**
     * Cells made in the constructor. Everything after uses getChildCount, which matches as long as
     * nothing else adds children.
     */
    static final int CELLS = 6;

    /** Every cell is filled: code is the whole entry. */
    public interface OnCompleteListener {
        void onComplete(String code);
    }

    private OnCompleteListener listener;

    public InputCodeView(Context context) {
        this(context, null);
    }

    public InputCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CELLS; i++) {
            // Width 0 with weight 1 gives every cell an equal share of the row.
            addView(cell(context, i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private EditText cell(Context context, final int index) {
        final EditText cell = new EditText(context);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine();
        // Text input with the caps flag, so letters as well as digits can be typed and the
        // keyboard is asked for capitals.
        cell.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // One character per cell, so a joined length equal to the child count means every cell
        // holds one.
        cell.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
        cell.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing a cell, including the setText("") from the backspace handler, stops
                // here: no focus move and no completion.
                if (s.length() == 0) {
                    return;
                }
                // The last cell has no next, so focus stays on it.
                if (index + 1 < getChildCount()) {
                    getChildAt(index + 1).requestFocus();
                }
                String code = getCode();
                // For example, cells A B C D E F join to "ABCDEF", length 6, and the listener gets
                // it. It fires again whenever a cell is refilled while the others are full.
                if (code.length() == getChildCount() && listener != null) {
                    listener.onComplete(code);
                }
            }
        });
        cell.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_DOWN is handled, so one press isn't acted on twice. The first cell has
            // nothing before it.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && cell.length() == 0 && index > 0) {
                EditText previous = (EditText) getChildAt(index - 1);
                // Clears the previous character, not just focus. For example, with A and B typed
                // and the third cell empty, backspace removes B and focuses the second cell.
                previous.setText("");
                previous.requestFocus();
                // Consuming the key stops the empty cell's own handling. Other keys return false
                // and edit normally.
                return true;
            }
            return false;
        });
        return cell;
    }

    /** What is entered so far, the cells' characters in order. */
    private String getCode() {
        // Empty cells add nothing, so the result is shorter than the cell count until every cell
        // is filled.
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            code.append(((EditText) getChildAt(i)).getText());
        }
        return code.toString();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }
}
