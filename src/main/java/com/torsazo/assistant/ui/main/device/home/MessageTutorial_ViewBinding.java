/*
 * Assigns the message tutorial's ViewPager to its mViewPager field using ButterKnife. unbind
 * clears that field and may run only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class MessageTutorial_ViewBinding extends BaseActivity_ViewBinding {
    private MessageTutorial target;

    @UiThread
    public MessageTutorial_ViewBinding(MessageTutorial target) {
        // The decor view is the search root, so the layout must be inflated first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageTutorial_ViewBinding(MessageTutorial target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the pager id is missing or the view is not a ViewPager.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MessageTutorial target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;

        super.unbind();
    }
}
