/*
 * Keeps a follow status, maps it to text, selected state and background, and reports real changes
 * to one listener.
 */
package com.torsazo.assistant.community.message.presenter.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.torsazo.baiding.R;

/**
 * A follow button: 0 not followed ("follow"), 1 followed, 2 following each other. A change of
 * style is told to its listener.
 */
public class FollowActionButton extends AppCompatTextView {

    /** Told of each new follow status the button shows. */
    public interface OnFollowStatusChangeListener {
        void onChange(int status);
    }

    /**
     * Starts at -1 so the constructor's setButtonStyle(0) counts as a change, though no listener
     * exists yet at that point.
     */
    private int style = -1;
    private OnFollowStatusChangeListener listener;

    public FollowActionButton(Context context) {
        this(context, null);
    }

    public FollowActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setButtonStyle(0);
    }

    public void setOnFollowStatusChangeListener(OnFollowStatusChangeListener listener) {
        this.listener = listener;
    }

    public int getButtonStyle() {
        return style;
    }

    public void setButtonStyle(int status) {
        boolean changed = status != style;
        style = status;
        // Any status other than 1 or 2 shows the follow text and is stored as given.
        setText(status == 1 ? R.string.community_followed : status == 2 ? R.string.community_follow_each
                : R.string.community_follow);
        setSelected(status == 1 || status == 2);
        // The background follows the selected state set just above.
        setBackgroundResource(isSelected() ? R.drawable.community_follow_on : R.drawable.community_follow_off);
        // Setting the same status again refreshes the look but does not notify.
        if (changed && listener != null) {
            listener.onChange(status);
        }
    }
}
