/*
 * Connects the hotword-tip activity's Lottie preview to its mPreview field and sends clicks on the
 * next button to onClick through a debouncing listener. unbind clears the field and removes the
 * listener, and it may run only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HotwordTipActivity_ViewBinding extends BaseActivity_ViewBinding {
    private HotwordTipActivity target;

    private View viewNext;

    @UiThread
    public HotwordTipActivity_ViewBinding(HotwordTipActivity target) {
        // The decor view is the search root, so the layout must be inflated before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotwordTipActivity_ViewBinding(final HotwordTipActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType fails if the preview is missing or is not a
        // TichomeLottieAnimationView.
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", TichomeLottieAnimationView.class);
        view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
        // Stored only so unbind can detach the listener.
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HotwordTipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPreview = null;

        // Removes the listener's reference back to the activity.
        viewNext.setOnClickListener(null);
        viewNext = null;

        super.unbind();
    }
}
