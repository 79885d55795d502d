/*
 * Text view that makes clickable spans respond to touches and briefly shades the touched span. A
 * touch-down over a span adds a pressed-color background over that span's range; the following up,
 * or any other non-move action, removes it. The highlight flag and the single shared
 * BackgroundColorSpan keep at most one range shaded at a time.
 */
package com.torsazo.assistant.community;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torsazo.baiding.R;

public class ClickableSpanTextView extends android.support.v7.widget.AppCompatTextView {
  private boolean hilighted;
  private BackgroundColorSpan hilight;

  public ClickableSpanTextView(Context context) {
    super(context);
    init();
  }

  public ClickableSpanTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setMovementMethod(LinkMovementMethod.getInstance());
    // Created once and reused, so removeSpan can drop this same object later.
    hilight = new BackgroundColorSpan(getContext().getResources().getColor(R.color.pressed));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean result = super.onTouchEvent(event);

    int action = event.getAction();
    if (!(getText() instanceof Spannable)) {
      return result;
    }
    Spannable text = (Spannable) getText();

    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      // Converts view coordinates to layout coordinates by removing padding and adding scroll,
      // which getLineForVertical and getOffsetForHorizontal expect.
      x -= getTotalPaddingLeft();
      y -= getTotalPaddingTop();

      x += getScrollX();
      y += getScrollY();

      Layout layout = getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      // A touch to the right of the last character also maps to the end offset; if moving left by
      // one text size gives the same offset, the touch is past the text and is ignored.
      if (off >= getText().length()) {
        if (layout.getOffsetForHorizontal(line, x - getTextSize()) == off) {
          return result;
        }
      }

      ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);

      if (link.length > 0) {
        ClickableSpan approvedSpan = link[0];

        int spanStart = text.getSpanStart(approvedSpan);
        int spanEend = text.getSpanEnd(approvedSpan);

        if (action == MotionEvent.ACTION_DOWN && !hilighted) {
          text.setSpan(hilight, spanStart, spanEend, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
          hilighted = true;
        } else if (hilighted) {
          text.removeSpan(hilight);
          hilighted = false;
        }
      }

      // Down and up events count as handled only when a span lies under the finger.
      return link.length != 0;
    } else if (hilighted) {
      if (action != MotionEvent.ACTION_MOVE) {
        text.removeSpan(hilight);
        hilighted = false;
      }
    }

    return result;
  }
}
