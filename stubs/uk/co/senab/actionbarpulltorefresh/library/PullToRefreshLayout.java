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
        // The header is placed inside this layout at the top of the pulled content, unlike the
        // library, which shows its header in the activity's window over the action bar.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));
    }

    public void setRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            pulled = refreshing ? null : pullableAtTop(event);
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startPullIfFarEnough(event);
        }
        return pulling;
    }

    /** Gets the pull's events when it intercepted them, or when no child took the gesture. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean farEnough = event.getY() - startY >= options.scrollDistance * getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return pulled != null || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                startPullIfFarEnough(event);
                if (pulling) {
                    showHeader(farEnough ? options.releaseText : options.pullText, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && farEnough) {
                    refreshing = true;
                    showHeader(options.refreshingText, true);
                    if (listener != null) {
                        listener.onRefreshStarted(pulled);
                    }
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    header.setVisibility(GONE);
                }
                pulling = false;
                break;
            default:
                break;
        }
        return pulling || pulled != null || super.onTouchEvent(event);
    }

    private void startPullIfFarEnough(MotionEvent event) {
        if (!pulling && pulled != null && event.getY() - startY > touchSlop) {
            pulling = true;
        }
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
            if (view == null || !view.isShown()) {
                continue;
            }
            view.getDrawingRect(bounds);
            offsetDescendantRectToMyCoords(view, bounds);
            if (bounds.contains((int) event.getX(), (int) event.getY())
                    && !view.canScrollVertically(-1)) {
                return view;
            }
        }
        return null;
    }
}
