/*
 * Wires PostDetailActivity's annotated view fields and its five click targets to views found in a
 * source view, by default the window's decor view. The constructor looks up each required view,
 * casts it to the field's type and stores it; the three views that are both fields and click
 * targets, plus comment_layout and back, get listeners that forward to the activity's onClick.
 * Those five views are also kept here so unbind can detach their listeners. unbind clears every
 * field and listener, and a second call throws IllegalStateException.
 */
package com.torsazo.assistant.community.postdetail;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.assistant.community.DSwipeRefresh;
import com.torsazo.assistant.community.comment.PostDetailRecyclerView;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PostDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private PostDetailActivity target;

    /**
     * Kept only so unbind can take the click listeners off these views.
     */
    private View viewAddComment;
    private View viewLikeLl;
    private View viewTransmitLl;
    private View viewCommentLayout;
    private View viewBack;

    @UiThread
    public PostDetailActivity_ViewBinding(PostDetailActivity target) {
        // Using the decor view as the source lets lookups reach any view in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
        // The base binding sets up its own fields before the fields here.
        super(target, source);

        this.target = target;

        View view;
        // The description string is used in the error raised when the view is missing or has the
        // wrong type.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", ConstraintLayout.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefresh'", DSwipeRefresh.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", PostDetailRecyclerView.class);
        target.mMoreView = Utils.findRequiredView(source, R.id.more, "field 'mMoreView'");
        target.mCommentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'mCommentNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_comment, "field 'mAddComment' and method 'onClick'");
        target.mAddComment = Utils.castView(view, R.id.add_comment, "field 'mAddComment'", TextView.class);
        viewAddComment = view;
        // ButterKnife's debouncing listener ignores a click arriving while an earlier one is still
        // being dispatched, then forwards the view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.like_ll, "field 'mLikedLl' and method 'onClick'");
        target.mLikedLl = Utils.castView(view, R.id.like_ll, "field 'mLikedLl'", LinearLayout.class);
        viewLikeLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLikeImageView = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'mLikeImageView'", ImageView.class);
        target.mLikeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'mLikeNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.transmit_ll, "field 'mTransmitLl' and method 'onClick'");
        target.mTransmitLl = view;
        viewTransmitLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTransmitNum = Utils.findRequiredViewAsType(source, R.id.transmit_num, "field 'mTransmitNum'", TextView.class);
        target.mBottomFunLl = Utils.findRequiredViewAsType(source, R.id.bottom_fun_ll, "field 'mBottomFunLl'", LinearLayout.class);
        // comment_layout and back have no field; only their click is bound.
        view = Utils.findRequiredView(source, R.id.comment_layout, "method 'onClick'");
        viewCommentLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PostDetailActivity target = this.target;
        // Bindings can be cleared once; after that, target is null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mContainer = null;
        target.mActionBar = null;
        target.mSwipeRefresh = null;
        target.mRecyclerView = null;
        target.mMoreView = null;
        target.mCommentNum = null;
        target.mAddComment = null;
        target.mLikedLl = null;
        target.mLikeImageView = null;
        target.mLikeNum = null;
        target.mTransmitLl = null;
        target.mTransmitNum = null;
        target.mBottomFunLl = null;

        // Removing the listeners drops their references to the activity held by the views.
        viewAddComment.setOnClickListener(null);
        viewAddComment = null;
        viewLikeLl.setOnClickListener(null);
        viewLikeLl = null;
        viewTransmitLl.setOnClickListener(null);
        viewTransmitLl = null;
        viewCommentLayout.setOnClickListener(null);
        viewCommentLayout = null;
        viewBack.setOnClickListener(null);
        viewBack = null;

        // The base binding is cleared after the fields here.
        super.unbind();
    }
}
