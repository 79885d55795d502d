/*
 * Vertical layout that swaps a subclass-supplied content view for loading, empty or network-error
 * views, each inflated on demand from a view stub in its own inflated layout. The constructor adds
 * the content view, which may hold a child tagged "title". showState hides and shows the views for
 * the chosen State. While the content is hidden it moves that title child out so the title stays
 * on screen, and for Normal it moves the title back. startLoading shows the loading state and then
 * calls the subclass's loadData.
 */
package com.torsazo.assistant.ui.widget.gandedrecyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * 提供一种弹出Loading, Error, Empty的框架
 */

public abstract class FlexibleLayout extends LinearLayout {

    private ViewGroup contentContainer;
    private View titleView;
    private ProgressBar loadingProgress;
    private TextView loadingText;

    private View loadingView;
    private View errorView;
    private View emptyView;

    /**
     * Normal shows the content; each other state hides the content and shows one of the stub
     * views.
     */
    public enum State {
        Normal, Empty, Loading, NetWorkError;
    }

    public FlexibleLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setClipToPadding(true);
        setFitsSystemWindows(true);

        inflate(context, R.layout.layout_ganged_recyclerview_all, this);

        // createContentView runs inside this superclass constructor, so subclass fields set by
        // initializers or the subclass constructor are not yet assigned when it runs.
        contentContainer = createContentView();
        // May be null when the content has no child tagged "title"; every title move below checks
        // for that.
        titleView = contentContainer.findViewWithTag("title");
        addView(contentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int childCount = contentContainer.getChildCount();

    }

    /**
     * 显示loading, 请求数据
     */
    public void startLoading() {
        // The loading view is visible before loadData starts, and the view changes again only
        // through a later showState call.
        showState(State.Loading);
        loadData();
    }

    /**
     * 需要加载什么数据
     */
    public abstract void loadData();

    public abstract ViewGroup createContentView();


    public void showState(State state) {

        // Checks the first child of this layout so the title is moved up only once, before the
        // content is hidden.
        if (state != State.Normal && titleView != null) {
            View topView = getChildAt(0);
            String tag = (String) topView.getTag();

            if (!TextUtils.equals(tag, "title")) {
                contentContainer.removeView(titleView);
                addView(titleView, 0);
            }
        }

        switch (state) {
            case Normal:
                contentContainer.setVisibility(VISIBLE);
                int childCount = getChildCount();
                View topView = contentContainer.getChildAt(0);
                if (topView != null) {
                    String tag = (String) topView.getTag();
                    // Moves the title back to the front of the content container if it is not
                    // already there; an empty container skips this.
                    if (!TextUtils.equals(tag, "title") && titleView != null) {
                        removeView(titleView);
                        contentContainer.addView(titleView, 0);
                    }
                }

                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }

                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }


                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }
                invalidate();
                break;
            case Loading:
                contentContainer.setVisibility(GONE);

                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }

                // A ViewStub is replaced by its inflated view, so it can be inflated only once;
                // the result is kept, and later calls only toggle its visibility.
                if (loadingView == null) {
                    ViewStub loadingViewStub = (ViewStub) findViewById(R.id.vs_loading);
                    loadingView = loadingViewStub.inflate();
                    loadingProgress = (ProgressBar) loadingView.findViewById(R.id.loading_progress);
                    loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
                } else {
                    loadingView.setVisibility(VISIBLE);
                }
                // Runs on both paths, so the spinner is visible again each time Loading is shown.
                loadingProgress.setVisibility(VISIBLE);
                break;
            case Empty:
                contentContainer.setVisibility(GONE);
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(GONE);

                }

                if (emptyView == null) {
                    ViewStub emptyViewstub = (ViewStub) findViewById(R.id.vs_end);
                    emptyView = emptyViewstub.inflate();
                } else {
                    emptyView.setVisibility(VISIBLE);
                }

                break;
            case NetWorkError:
                contentContainer.setVisibility(GONE);
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }

                // The error view is the empty view's layout with the network error text.
                if (errorView == null) {
                    ViewStub errorViewStub = (ViewStub) findViewById(R.id.vs_error);
                    // The inflated root must be a TextView, or the cast that sets the message
                    // fails.
                    errorView = errorViewStub.inflate();
                    ((TextView) errorView).setText(R.string.err_network);
                } else {
                    errorView.setVisibility(VISIBLE);
                }
                break;
        }
    }
}
