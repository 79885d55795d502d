// Replacement for the pull-to-refresh library (this version is not served by any registry): a
// layout whose pullable children, when scrolled to the top and pulled down far enough, start a
// refresh. A header at the top shows the pull text, then the release text once far enough, then
// the refreshing text with a progress bar until setRefreshComplete.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private final LinearLayout header;
    private final ProgressBar progressBar;
    private final TextView title;
    private Options options = new Options();
    private List<View> pullable = new ArrayList<>();
    private OnRefreshListener listener;
    private View pulled;
    private float startY;
    private boolean pulling;
    private boolean refreshing;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        title = new TextView(context);
        header.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        header.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        header.setVisibility(GONE);
    }

    void setUp(Options options, List<View> pullable, OnRefreshListener listener) {
        this.options = options;
        this.pullable = pullable;
        this.listener = listener;
        title.setTextColor(getResources().getColor(options.titleTextColor));
        header.setBackgroundColor(getResources().getColor(options.headerBackgroundColor));
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(
                getResources().getColor(options.progressBarColor)));
        removeView(header);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));
    }

    public void setRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                pulled = refreshing ? null : pullableAtTop(event);
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulled != null && event.getY() - startY > touchSlop) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        boolean farEnough = event.getY() - startY >= options.scrollDistance * getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showHeader(farEnough ? options.releaseText : options.pullText, false);
                break;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (farEnough) {
                    refreshing = true;
                    showHeader(options.refreshingText, true);
                    if (listener != null) {
                        listener.onRefreshStarted(pulled);
                    }
                } else {
                    header.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                header.setVisibility(GONE);
                break;
            default:
                break;
        }
        return true;
    }

    private void showHeader(String text, boolean progress) {
        title.setText(text);
        progressBar.setVisibility(progress ? VISIBLE : GONE);
        header.setVisibility(VISIBLE);
    }

    /** The pullable view under the touch that cannot scroll further up, or null. */
    private View pullableAtTop(MotionEvent event) {
        Rect bounds = new Rect();
        for (View view : pullable) {
            if (view != null && view.isShown() && view.getGlobalVisibleRect(bounds)
                    && bounds.contains((int) event.getRawX(), (int) event.getRawY())
                    && !view.canScrollVertically(-1)) {
                return view;
            }
        }
        return null;
    }
}
