/*
 * Looks up the toolbar, title view and message icon in a training fragment's view as optional
 * views. Any id absent from the layout leaves its field null, which the fragment checks before
 * use. unbind clears the three fields and throws if called a second time.
 */
package com.torsazo.assistant.ui.training.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class BaseTrainingFragment_ViewBinding implements Unbinder {
    private BaseTrainingFragment target;

    @UiThread
    public BaseTrainingFragment_ViewBinding(BaseTrainingFragment target, View source) {
        this.target = target;

        // Optional lookups return null for an absent id but still fail if a view with the id has
        // the wrong type.
        target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        target.mTextViewTitle = Utils.findOptionalViewAsType(source, R.id.title_tv, "field 'mTextViewTitle'",
                TextView.class);
        target.mImageViewMessage = Utils.findOptionalViewAsType(source, R.id.iv_title_message_status,
                "field 'mImageViewMessage'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseTrainingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mToolbar = null;
        target.mTextViewTitle = null;
        target.mImageViewMessage = null;
    }
}
