/*
 * Draws a vertical wheel picker of strings: the selected item sits in the centre at full size and
 * opacity, and its neighbours above and below shrink and fade with distance. Dragging adds to
 * scrollOffset. Once the offset passes half a row spacing, the list is rotated by one item and the
 * offset pulled back, so the list moves while selectedIndex stays fixed. On release a Timer task
 * posts to scrollHandler every 10 ms, which steps the offset 2 px toward zero and then reports the
 * centred item to the listener.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mms.R;

public class PickerView extends View {

    /**
     * Vertical pixel shift of every row from its rest position; positive moves rows down.
     * onTouchMove keeps it within about half a row spacing by rotating the list.
     */
    private float scrollOffset = 0;
    private float lastTouchY;

    private ScrollTask scrollTask;
    private Timer timer;

    private OnSelectListener selectListener;

    private List<String> items;
    private int selectedIndex;

    private Paint paint;

    private float maxTextSize = 60f;
    private float minTextSize = 30f;

    private int textColor = 0x4A4A4A;

    private float maxAlpha = 255f;
    private float minAlpha = 120f;

    private boolean measured = false;

    private int viewHeight;
    private int viewWidth;

    public interface OnSelectListener {
        void onSelect(String text);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the view, so offset
     * changes and invalidate run there rather than on the Timer's thread.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Within 2 px the offset snaps to zero. The listener fires only if a task was still
            // running, so a message that arrives after cancellation just redraws.
            if (Math.abs(scrollOffset) < 2) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // move the offset back toward zero
                scrollOffset = scrollOffset - scrollOffset / Math.abs(scrollOffset) * 2;
            }
            invalidate();
        }
    };

    class ScrollTask extends TimerTask {
        Handler handler;

        ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    public PickerView(Context context) {
        super(context);
        initPaint();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PickerView);
        textColor = a.getColor(0, Color.parseColor
                ("#4A4A4A"));
        initPaint();
        a.recycle();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    private void notifySelected() {
        if (selectListener != null) {
            selectListener.onSelect(items.get(selectedIndex));
        }
    }

    public void setData(List<String> items) {
        this.items = items;
        // Starts at the middle item, e.g. 7 items gives index 3; an empty list gives 0.
        selectedIndex = items.size() / 2;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Rotates the list so the chosen item lands at index size/2. For example, with [a,b,c,d,e] and
     * select 4: p = 2-4 = -2, two upward shifts give [c,d,e,a,b], and selectedIndex goes 4→2,
     * which is e.
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        int p = items.size() / 2 - selectedIndex;
        if (p < 0) {
            for (int i = 0; i < -p; i++) {
                shiftItemsUp();
                selectedIndex--;
            }
        } else if (p > 0) {
            for (int i = 0; i < p; i++) {
                shiftItemsDown();
                selectedIndex++;
            }
        }
        invalidate();
    }

    /**
     * Selects the first equal entry; if nothing matches, the selection is left unchanged.
     */
    public void setSelected(String select) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(select)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * Rotations change the list passed to setData in place, since it is stored without copying, so
     * that list must support remove and add.
     */
    private void shiftItemsUp() {
        String item = items.get(0);
        items.remove(0);
        items.add(item);
    }

    private void shiftItemsDown() {
        int index = items.size() - 1;
        String item = items.get(index);
        items.remove(index);
        items.add(0, item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();

        // Text sizes follow the view height, e.g. 400 px gives a maximum of 100 and a minimum of
        // 50.
        maxTextSize = viewHeight / 4.0f;
        minTextSize = maxTextSize / 2f;

        measured = true;
        invalidate();
    }

    private void initPaint() {
        timer = new Timer();
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured && !items.isEmpty()) {
            // draw items
            drawItems(canvas);
        }
    }

    private void drawItems(Canvas canvas) {
        // The centre row's scale uses the live offset, so it shrinks while being dragged away.
        float scale = computeScale(viewHeight / 4.0f, scrollOffset);

        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // top is negative and bottom positive, so subtracting their mean puts the text's vertical
        // middle on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex), x, baseline, paint);

        // Rows are drawn out to both ends of the list, not only those that fit in the view.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }

        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int offsetItems, int direction) {
        // Row spacing is 1.8 times the minimum text size, e.g. 50 gives 90 px per row.
        float offset =  minTextSize * 1.8f * offsetItems;
        offset = offset + scrollOffset * direction;
        float scale = computeScale(viewHeight / 4.0f, offset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float y = (float) (viewHeight / 2.0 + offset * direction);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex + direction * offsetItems), (float) (viewWidth / 2.0), baseline, paint);
    }

    /**
     * Scale is 1 minus the squared fraction, clamped at 0. With fullOffset 100 and offset 50 it is
     * 0.75; at 100 or more it is 0, giving minimum size and alpha 120.
     */
    private float computeScale(float fullOffset, float offset) {
        float percent = (offset / fullOffset);
        float scale = (float) (1 - Math.pow(percent, 2));
        scale = scale < 0 ? 0 : scale;
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            default:
                break;
        }
        return true;
    }


    private void onTouchDown(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {
        scrollOffset += (event.getY() - lastTouchY);
        // The threshold is half a spacing. With spacing 90 an offset of 50 exceeds 45, so the last
        // item moves to the top and the offset becomes -40.
        if (scrollOffset > minTextSize * 1.8f / 2.0f) {
            shiftItemsDown();
            scrollOffset -= minTextSize * 1.8f;
        } else if (scrollOffset < -minTextSize * 1.8f / 2.0f) {
            shiftItemsUp();
            scrollOffset += minTextSize * 1.8f;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // A release with no displacement needs no snap animation and sends no selection.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(scrollHandler);
        // Runs immediately, then every 10 ms, until scrollHandler cancels it.
        timer.schedule(scrollTask, 0, 10);
    }
}
