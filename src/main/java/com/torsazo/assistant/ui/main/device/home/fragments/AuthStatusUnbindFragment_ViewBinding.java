/*
 * Binds AuthStatusUnbindFragment's icon and text fields to views in an inflated layout and routes
 * clicks on the bind note to its onClick. unbind clears these bindings and throws if it is called
 * a second time.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AuthStatusUnbindFragment_ViewBinding implements Unbinder {
    private AuthStatusUnbindFragment target;

    private View bindNoteView;

    @UiThread
    public AuthStatusUnbindFragment_ViewBinding(final AuthStatusUnbindFragment target, View source) {
        this.target = target;

        View view;
        target.mNoteIcon = Utils.findRequiredViewAsType(source, R.id.note_icon, "field 'mNoteIcon'", ImageView.class);
        target.mAuthoStatusTips1 = Utils.findRequiredViewAsType(source, R.id.auth_status_tips1, "field 'mAuthoStatusTips1'", TextView.class);
        // The bind note view serves as both the mBindTv field and the click target, so it is
        // looked up once and then cast to TextView.
        view = Utils.findRequiredView(source, R.id.bind_note, "field 'mBindTv' and method 'onClick'");
        target.mBindTv = Utils.castView(view, R.id.bind_note, "field 'mBindTv'", TextView.class);
        bindNoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthStatusUnbindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNoteIcon = null;
        target.mAuthoStatusTips1 = null;
        target.mBindTv = null;

        // Removing the listener drops the fragment reference it holds; the field is then cleared
        // so the binder keeps no view.
        bindNoteView.setOnClickListener(null);
        bindNoteView = null;
    }
}
