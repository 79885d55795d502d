/*
 * Links the MottoDetailActivity view fields to views in a given root, by default the window's
 * decor view. Each lookup is required. unbind nulls the fields and can run only once per binding.
 */
package com.torsazo.assistant.ui.cardstream;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class MottoDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MottoDetailActivity target;

    @UiThread
    public MottoDetailActivity_ViewBinding(MottoDetailActivity target) {
        // Defaults the search root to the decor view, so the ids are looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MottoDetailActivity_ViewBinding(MottoDetailActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView and findRequiredViewAsType throw if the id is missing from the source,
        // so a layout without one of these views fails here rather than at first use. The quoted
        // field name is used in that error message.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", FrameLayout.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content_root, "field 'mContent'", ConstraintLayout.class);
        target.mCloseView = Utils.findRequiredView(source, R.id.close, "field 'mCloseView'");
        target.mShareView = Utils.findRequiredView(source, R.id.share, "field 'mShareView'");
        target.mDayView = Utils.findRequiredView(source, R.id.day, "field 'mDayView'");
        target.mYearView = Utils.findRequiredView(source, R.id.year, "field 'mYearView'");
        target.mSolarView = Utils.findRequiredView(source, R.id.solarterms, "field 'mSolarView'");
        target.mAuthorView = Utils.findRequiredView(source, R.id.author, "field 'mAuthorView'");
        target.mSentenceView = Utils.findRequiredView(source, com.torsazo.log.R.id.text, "field 'mSentenceView'");
    }

    @Override
    public void unbind() {
        MottoDetailActivity target = this.target;
        // A second unbind call finds target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields. The binding then no longer holds the
        // activity, and any further unbind call hits the check above.
        this.target = null;
        target.mRootView = null;
        target.mContent = null;
        target.mCloseView = null;
        target.mShareView = null;
        target.mDayView = null;
        target.mYearView = null;
        target.mSolarView = null;
        target.mAuthorView = null;
        target.mSentenceView = null;
        super.unbind();
    }
}
