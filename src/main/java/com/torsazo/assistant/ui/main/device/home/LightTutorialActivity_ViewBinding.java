/*
 * Assigns the light tutorial's pager and page indicator to the activity's fields using
 * ButterKnife. No click listeners are involved, so unbind only nulls the two fields.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsazo.android.common.ui.widget.CirclePageIndicator;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class LightTutorialActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LightTutorialActivity target;

    @UiThread
    public LightTutorialActivity_ViewBinding(LightTutorialActivity target) {
        // Searches from the decor view, so the activity's layout must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LightTutorialActivity_ViewBinding(LightTutorialActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if its id is missing or the view has the wrong type, naming the field
        // in the error.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        LightTutorialActivity target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mIndicator = null;

        super.unbind();
    }
}
