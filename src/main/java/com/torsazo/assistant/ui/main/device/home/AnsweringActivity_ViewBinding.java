/*
 * Fills AnsweringActivity's three bound view fields from a root view and clears them in unbind.
 * The one-argument constructor uses the activity window's decor view as that root, and each lookup
 * is a required one, so a layout lacking one of the ids fails at bind time.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.RecordingButtonView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AnsweringActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AnsweringActivity activity;

    @UiThread
    public AnsweringActivity_ViewBinding(AnsweringActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AnsweringActivity_ViewBinding(AnsweringActivity activity, View source) {
        super(activity, source);

        this.activity = activity;

        activity.mRecordButton = Utils.findRequiredViewAsType(source, R.id.record_button, "field 'mRecordButton'", RecordingButtonView.class);
        activity.chatList = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'chatList'", RecyclerView.class);
        activity.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AnsweringActivity target = this.activity;
        // A second unbind throws, since the first call clears the activity reference before
        // nulling the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.mRecordButton = null;
        target.chatList = null;
        target.swipeLayout = null;

        // Base-class bindings are released after this class's own.
        super.unbind();
    }
}
