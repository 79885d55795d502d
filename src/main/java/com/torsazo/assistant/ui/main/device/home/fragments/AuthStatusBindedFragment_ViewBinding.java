/*
 * Connects AuthStatusBindedFragment's view fields and its click handler to views found in an
 * inflated layout, and later clears them. The constructor fills the fields and registers the
 * listener, and unbind reverses both. unbind can run only once per binder, because a second call
 * finds target null and throws.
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

public class AuthStatusBindedFragment_ViewBinding implements Unbinder {
    private AuthStatusBindedFragment target;

    private View unbindNoteView;

    @UiThread
    public AuthStatusBindedFragment_ViewBinding(final AuthStatusBindedFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type, so a layout mismatch shows up as soon as the fragment is bound.
        target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", ImageView.class);
        // The icon and title ids come from com.torsazo.log.R, so the layout must use those ids.
        target.mIcon = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.icon, "field 'mIcon'", ImageView.class);
        target.mNoteTitle = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mNoteTitle'", TextView.class);
        target.mNoteTips = Utils.findRequiredViewAsType(source, R.id.need_auth_tips, "field 'mNoteTips'", TextView.class);
        target.mAuthStatusTips1 = Utils.findRequiredViewAsType(source, R.id.auth_status_tips1, "field 'mAuthStatusTips1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.unbind_note, "method 'onClick'");
        unbindNoteView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, which guards onClick against fast repeats.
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
        AuthStatusBindedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNext = null;
        target.mIcon = null;
        target.mNoteTitle = null;
        target.mNoteTips = null;
        target.mAuthStatusTips1 = null;

        // The listener holds the fragment through target, so it is removed along with the view
        // reference.
        unbindNoteView.setOnClickListener(null);
        unbindNoteView = null;
    }
}
