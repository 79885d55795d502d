/*
 * Wires AITrainingActivity to its layout: it looks up the pager and the square and mine labels
 * into the activity's fields. It also attaches a click listener to the mine, square and teach
 * views that calls onBottomNavItemSelected. The three clicked views are kept so unbind can detach
 * their listeners. Each lookup is required, so a layout missing any of these ids fails while
 * binding rather than later.
 */
package com.torsazo.assistant.ui.training;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.NonScrollViewPager;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AITrainingActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind; a second unbind is detected through it.
     */
    private AITrainingActivity target;

    private View mineNavView;
    private View squareNavView;
    private View teachNavView;

    @UiThread
    public AITrainingActivity_ViewBinding(AITrainingActivity target) {
        // Uses the window's decor view as the root, so the ids are searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AITrainingActivity_ViewBinding(final AITrainingActivity target, View source) {
        super(target, source);

        this.target = target;

        // Fails at once with the field name in the message if the id is missing or the view is not
        // a NonScrollViewPager.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NonScrollViewPager.class);

        View view;
        view = Utils.findRequiredView(source, R.id.mine_ai_training, "field 'mTextViewMine' and method " +
                "'onBottomNavItemSelected'");
        target.mTextViewMine = Utils.castView(view, R.id.mine_ai_training, "field 'mTextViewMine'", TextView.class);

        mineNavView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the current one's
        // handling has finished, which blocks double-taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomNavItemSelected(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.square_ai_training, "field 'mTextViewSquare' and method " +
                "'onBottomNavItemSelected'");
        target.mTextViewSquare = Utils.castView(view, R.id.square_ai_training, "field 'mTextViewSquare'", TextView.class);

        squareNavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomNavItemSelected(v);
            }
        });

        // Only the click is bound for the teach view; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.teach_ai_training, "method 'onBottomNavItemSelected'");

        teachNavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomNavItemSelected(v);
            }
        });
    }

    @Override
    public void unbind() {
        AITrainingActivity target = this.target;
        if (target == null) {
            // Calling unbind twice throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mViewPager = null;
        target.mTextViewMine = null;
        target.mTextViewSquare = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // hold the activity through them.
        mineNavView.setOnClickListener(null);
        mineNavView = null;

        squareNavView.setOnClickListener(null);
        squareNavView = null;

        teachNavView.setOnClickListener(null);
        teachNavView = null;

        // The base binding clears its own fields last, after this class has released the fields it
        // bound.
        super.unbind();
    }
}
