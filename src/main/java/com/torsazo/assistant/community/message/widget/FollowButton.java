/*
 * Adds no behaviour to FollowActionButton; it has the same statuses, texts, backgrounds and
 * listener under its own class name.
 */
package com.torsazo.assistant.community.message.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torsazo.assistant.community.message.presenter.view.FollowActionButton;

/** The follow button of the post rows and user cards. */
public class FollowButton extends FollowActionButton {

    public FollowButton(Context context) {
        super(context);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
