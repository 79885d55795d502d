/*
 * Connects WaitingResultActivity's view fields and click handler to its layout through
 * ButterKnife. The constructor looks up each required view by id, fills the six view fields, and
 * gives the action and skip buttons debounced listeners that both call the activity's onClick,
 * which tells them apart by id. unbind undoes this once: it nulls the activity's view fields,
 * detaches both listeners and then lets the base binding clear its own state. The two button views
 * are kept in fields so unbind can remove their listeners.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WaitingResultActivity_ViewBinding extends BaseActivity_ViewBinding {
    private WaitingResultActivity target;

    private View actionView;
    private View skipView;

    @UiThread
    public WaitingResultActivity_ViewBinding(WaitingResultActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WaitingResultActivity_ViewBinding(WaitingResultActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws an exception naming the field when the id is not in the
        // layout, instead of leaving the field null.
        target.mWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'mWifiName'", TextView.class);
        // The title id is resolved through the com.torsazo.log R class, unlike the other ids here.
        target.mTitle = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitle'", TextView.class);
        target.mCurrentPageContent = Utils.findRequiredView(source, R.id.layout_current_page, "field 'mCurrentPageContent'");
        target.mNextPageContent = Utils.findRequiredView(source, R.id.layout_next_page, "field 'mNextPageContent'");
        target.mPairingView = Utils.findRequiredViewAsType(source, R.id.pairing, "field 'mPairingView'", TichomeLottieAnimationView.class);
        target.mPairSuccessView = Utils.findRequiredViewAsType(source, R.id.pair_success, "field 'mPairSuccessView'", TichomeLottieAnimationView.class);

        View temp;
        temp = Utils.findRequiredView(source, R.id.action, "method 'onClick'");
        actionView = temp;
        // ButterKnife's debouncing listener ignores further clicks until a posted reset runs on
        // the main thread, so a quick double tap does not open two screens.
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        temp = Utils.findRequiredView(source, R.id.skip, "method 'onClick'");
        skipView = temp;
        temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        WaitingResultActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWifiName = null;
        target.mTitle = null;
        target.mCurrentPageContent = null;
        target.mNextPageContent = null;
        target.mPairingView = null;
        target.mPairSuccessView = null;

        actionView.setOnClickListener(null);
        actionView = null;

        skipView.setOnClickListener(null);
        skipView = null;

        // The base class clears its own bindings after this class has cleared its fields.
        super.unbind();
    }
}
