/*
 * Connects AlarmListActivity's view fields and its onClick handler to the views of its layout,
 * then undoes that. The constructor runs the base binding first, looks up each view by id under
 * the given root, and wraps the add and delete buttons' clicks so they reach target.onClick.
 * unbind nulls the fields, removes both click listeners and then lets the base binding unbind, so
 * it can be called once.
 */
package com.torsazo.assistant.ui.alarm;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlarmListActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The bound activity; set to null by unbind so a second call can be detected.
     */
    private AlarmListActivity target;

    /**
     * Both buttons are kept so that unbind can remove their click listeners.
     */
    private View addButtonView;
    private View deleteButtonView;

    @UiThread
    public AlarmListActivity_ViewBinding(AlarmListActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmListActivity_ViewBinding(final AlarmListActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        // The same view serves as both the mAddBtn field and a click source, so it is looked up
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.add, "field 'mAddBtn' and method 'onClick'");
        target.mAddBtn = Utils.castView(view, R.id.add, "field 'mAddBtn'", FloatingActionButton.class);
        addButtonView = view;
        // Clicks pass through DebouncingOnClickListener before reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteAllTv' and method 'onClick'");
        target.mDeleteAllTv = Utils.castView(view, R.id.delete, "field 'mDeleteAllTv'", TextView.class);
        deleteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AlarmListActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyView = null;
        target.mLoadingView = null;
        target.mRecyclerView = null;
        target.mAddBtn = null;
        target.mDeleteAllTv = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        addButtonView.setOnClickListener(null);
        addButtonView = null;

        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;

        // The base binding is unbound last, after this class's fields are cleared.
        super.unbind();
    }
}
