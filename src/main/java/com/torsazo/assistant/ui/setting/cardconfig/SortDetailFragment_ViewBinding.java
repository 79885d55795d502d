/*
 * Finds the fragment's required RecyclerView in the given root and assigns it to mRv; unbind
 * clears it again.
 */
package com.torsazo.assistant.ui.setting.cardconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class SortDetailFragment_ViewBinding implements Unbinder {
    private SortDetailFragment target;

    @UiThread
    public SortDetailFragment_ViewBinding(SortDetailFragment target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SortDetailFragment target = this.target;
        // A second unbind finds target already cleared and fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
    }
}
