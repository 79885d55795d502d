/*
 * Fills MedalView's three image fields from the source view and clears them on unbind. The
 * one-argument constructor searches the MedalView itself, which works because the layout is
 * inflated into it.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class MedalView_ViewBinding implements Unbinder {
    private MedalView target;

    @UiThread
    public MedalView_ViewBinding(MedalView target) {
        this(target, target);
    }

    @UiThread
    public MedalView_ViewBinding(MedalView target, View source) {
        this.target = target;

        target.mIconFirst = Utils.findRequiredViewAsType(source, R.id.img_first, "field 'mIconFirst'", ImageView.class);
        target.mIconSencond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mIconSencond'", ImageView.class);
        target.mIconThird = Utils.findRequiredViewAsType(source, R.id.img_third, "field 'mIconThird'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedalView target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconFirst = null;
        target.mIconSencond = null;
        target.mIconThird = null;
    }
}
