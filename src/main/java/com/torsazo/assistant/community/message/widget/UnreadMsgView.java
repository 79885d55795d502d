/*
 * Holds a non-negative unread count and shows it as text over a message icon background.
 */
package com.torsazo.assistant.community.message.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.torsazo.baiding.R;

/** The messages button: shows the number of unread messages over its icon, none when 0. */
public class UnreadMsgView extends AppCompatTextView {

    private int count;

    public UnreadMsgView(Context context) {
        this(context, null);
    }

    public UnreadMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.ic_community_message);
        // Starts at 0, so a new view shows no number.
        setUnreadCount(0);
    }

    public void setUnreadCount(int count) {
        // Negative counts become 0.
        this.count = Math.max(0, count);
        // For example, 0 shows nothing, 42 shows 42 and 100 shows 99+, while getUnreadCount still
        // returns the full number.
        setText(this.count == 0 ? "" : this.count > 99 ? "99+" : String.valueOf(this.count));
    }

    public int getUnreadCount() {
        return count;
    }
}
