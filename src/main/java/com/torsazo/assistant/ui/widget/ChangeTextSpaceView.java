/*
 * Text view that imitates letter spacing by inserting a no-break space between each pair of
 * characters and squeezing each inserted space horizontally. Both setText and setSpacing rebuild
 * the displayed text from the stored raw text. getText returns that raw text, not the spaced
 * version shown on screen.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChangeTextSpaceView extends AppCompatTextView {
  /** 间距，默认是0 */
  private float spacing = 0.0f;
  private CharSequence text;

  public ChangeTextSpaceView(Context context) {
    super(context);
  }

  public ChangeTextSpaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChangeTextSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public float getSpacing() {
    return this.spacing;
  }

  public void setSpacing(float spacing) {
    this.spacing = spacing;
    applySpacing();
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    this.text = text;
    applySpacing();
  }

  @Override
  public CharSequence getText() {
    return text;
  }

  private void applySpacing() {
    if (this.text == null) {
      return;
    }
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      builder.append(text.charAt(i));
      if (i + 1 < text.length()) {
        builder.append("\u00A0");// nbsp
      }
    }
    SpannableString finalText =
        new SpannableString(builder.toString().substring(0, builder.toString().length()));
    if (builder.toString().length() > 1) {
      // Odd indices of the built string hold the inserted spaces, so for "abc" (a, space, b,
      // space, c) indices 1 and 3 get the span. Each span scales its space by (spacing + 1) / 10:
      // the default spacing of 0 leaves 0.1 of the width, and spacing 9 keeps the full width.
      for (int i = 1; i < builder.toString().length(); i += 2) {
        finalText.setSpan(
            new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    super.setText(finalText, BufferType.SPANNABLE);
  }
}
