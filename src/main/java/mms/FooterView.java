package mms;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * The footer of a pull-up list. Its visible height follows the pull; once the pull is higher than
 * the footer's text it is ready to load. Status: {@link #STATUS_NORMAL} or {@link #STATUS_READY}.
 */
public class FooterView extends LinearLayout {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_READY = 1;

    private final TextView hint;
    private int visibleHeight;
    private int status = STATUS_NORMAL;
    private FootChangeListener listener;
    private NewsBridge newsBridge;

    public FooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        hint = new TextView(context);
        hint.setText(R.string.assistantshell_footer_pull);
        addView(hint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs before the view has layout params or a listener, so only the field is set at this
        // point.
        setVisibleHeight(0);
    }

    public void setFooterChangeListener(FootChangeListener listener) {
        this.listener = listener;
    }

    public void setNewsBridge(NewsBridge newsBridge) {
        this.newsBridge = newsBridge;
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    /** Negative heights count as 0. */
    public void setVisibleHeight(int height) {
        visibleHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = visibleHeight;
            setLayoutParams(lp);
        }
        // Before layout the hint's height is 0, so the footer stays normal; example: with a 40 px
        // hint it is ready at 41 px but not at 40.
        int ready = hint.getHeight() > 0 && visibleHeight > hint.getHeight()
                ? STATUS_READY : STATUS_NORMAL;
        // The hint text changes only on a switch, but the listener below is told on every call.
        if (ready != status) {
            status = ready;
            hint.setText(ready == STATUS_READY
                    ? R.string.assistantshell_footer_release : R.string.assistantshell_footer_pull);
        }
        if (listener != null) {
            listener.onFootChanged(status, visibleHeight);
        }
    }

    public void reset() {
        setVisibleHeight(0);
    }
}
