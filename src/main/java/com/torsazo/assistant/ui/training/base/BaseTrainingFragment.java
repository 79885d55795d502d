/*
 * Base for the training pages, which require a BaseTrainingActivity host and throw on attach
 * otherwise. Each subclass supplies its layout; the toolbar, title and message icon are bound if
 * the layout has them, and are cleared again in onDestroyView. When the page is created visible,
 * and on every change of its visibility hint, it installs its toolbar as the host's action bar and
 * shows or hides the message icon. The activity reference lives only between onAttach and
 * onDetach.
 */
package com.torsazo.assistant.ui.training.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsazo.baiding.R;
import com.torsazo.log.Properties;

import mms.BaseTrainingActivity;
import mms.ViewUtils;

public abstract class BaseTrainingFragment extends Fragment {

    /**
     * Valid only between onAttach and onDetach; trackEvent and refreshToolbar use it without a
     * null check.
     */
    public BaseTrainingActivity activity;

    @Nullable
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @Nullable
    @BindView(R.id.title_tv)
    TextView mTextViewTitle;
    @Nullable
    @BindView(R.id.iv_title_message_status)
    protected ImageView mImageViewMessage;

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseTrainingActivity) {
            activity = (BaseTrainingActivity) context;
        } else {
            throw new RuntimeException(context.toString() + " must extend BaseTrainingActivity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so the bound views can be released in onDestroyView.
        unbinder = ButterKnife.bind(this, ViewUtils.checkView(view));

        return view;
    }

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set from getTitleRes only when the layout has a title view.
        if (mTextViewTitle != null) {
            mTextViewTitle.setText(getTitleRes());
        }

        // A page created while already visible installs its toolbar here, because the visibility
        // hint may have been set before the views existed.
        if (getUserVisibleHint()) {
            refreshToolbar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView has bound the views, the toolbar and icon fields are null, so this
        // call changes nothing.
        refreshToolbar();
    }

    /**
     * Subclasses return the string resource for the title.
     */
    protected int getTitleRes() {
        return 0;
    }

    protected void refreshToolbar() {
        if (mToolbar != null) {
             mToolbar.setNavigationIcon(R.drawable.ai_training_back);
             // Installing this page's toolbar replaces the action bar of whichever page ran this
             // before.
             activity.setSupportActionBar(mToolbar);
             ActionBar actionBar = activity.getSupportActionBar();
             if (actionBar != null) {
                 actionBar.setDisplayHomeAsUpEnabled(true);
                 actionBar.setDisplayShowTitleEnabled(false);
             }
        }
        if (mImageViewMessage != null) {
            mImageViewMessage.setVisibility(shouldShowMessageIcon() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The message icon is hidden unless a subclass returns true.
     */
    protected boolean shouldShowMessageIcon() {
        return false;
    }

    protected void trackEvent(@NonNull String event, @Nullable String label,
                              @Nullable Properties properties) {
        activity.trackEvent(event, label, properties);
    }

    @Override
    public void onDestroyView() {
        // unbinder is null if onCreateView never ran, as when the fragment had no view.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void onShown() {}

    public void onHidden() {}
}
