/*
 * Wires the activity's views from the layout: the title, cancel and finish texts, and the side
 * list. Clicks on cancel and finish go through debouncing listeners to the activity's onClick.
 * unbind clears the fields and listeners and may run only once.
 */
package com.torsazo.assistant.ui.setting.cardconfig;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.log.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * SelectMultiValueActivity view配置
 */
public class SelectMultiValueActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectMultiValueActivity target;

    private View cancelView;
    private View finishView;

    @UiThread
    public SelectMultiValueActivity_ViewBinding(SelectMultiValueActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectMultiValueActivity_ViewBinding(SelectMultiValueActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
        // One lookup serves both the field cast and the click listener; a required view that is
        // missing makes the Utils call throw.
        View view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.cancel, "field 'mCancelTv' and method 'onClick'");
        target.mCancelTv = Utils.castView(view, com.torsazo.baiding.R.id.cancel, "field 'mCancelTv'", TextView.class);
        cancelView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap on finish starts at most
        // one submit per debounce.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.finish, "field 'mFinishTv' and method 'onClick'");
        target.mFinishTv = Utils.castView(view, com.torsazo.baiding.R.id.finish, "field 'mFinishTv'", TextView.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRvSort = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.rv_sort, "field 'mRvSort'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectMultiValueActivity target = this.target;
        // A second unbind finds target already cleared and fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mCancelTv = null;
        target.mFinishTv = null;
        target.mRvSort = null;

        // Removing the listeners means the views no longer hold the activity through their click
        // handlers.
        cancelView.setOnClickListener(null);
        cancelView = null;
        finishView.setOnClickListener(null);
        finishView = null;

        super.unbind();
    }
}
