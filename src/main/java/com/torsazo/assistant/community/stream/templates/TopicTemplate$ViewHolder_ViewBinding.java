/*
 * Binds the topic row holder's icon, title, message, rank badge and count views by id, throwing
 * from the lookup if any is missing. Unlike the photo bindings, it implements Unbinder itself with
 * no parent binding. unbind therefore nulls only these five fields, after clearing the target so a
 * second call throws.
 */
package com.torsazo.assistant.community.stream.templates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TopicTemplate$ViewHolder_ViewBinding implements Unbinder {
    private TopicTemplate.ViewHolder target;

    @UiThread
    public TopicTemplate$ViewHolder_ViewBinding(TopicTemplate.ViewHolder target, View source) {
        this.target = target;

        target.mTopicIcon = Utils.findRequiredViewAsType(source, R.id.topic_icon, "field 'mTopicIcon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", ImageView.class);
        target.numView = Utils.findRequiredViewAsType(source, R.id.num, "field 'numView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicTemplate.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the reference first makes a repeated unbind fail at the check above.
        this.target = null;

        target.mTopicIcon = null;
        target.title = null;
        target.message = null;
        target.top = null;
        target.numView = null;
    }
}
