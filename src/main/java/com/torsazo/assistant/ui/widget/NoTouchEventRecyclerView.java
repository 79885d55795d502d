/*
 * A RecyclerView that never handles touch events itself.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoTouchEventRecyclerView extends RecyclerView {
  public NoTouchEventRecyclerView(Context context) {
    super(context);
  }

  public NoTouchEventRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public NoTouchEventRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // Returning false skips RecyclerView's own drag and fling handling and hands the event back to
    // the parent. Child views can still receive touches.
    return false;
  }
}
