/*
 * Binds CardDetailConfigActivity's six fields from the source view after the base class binds its
 * own, and clears them on unbind. The one-argument constructor searches the window's decor view,
 * so it must be used after the content view is set. Every lookup is required, so an id missing
 * from the layout fails at bind time.
 */
package com.torsazo.assistant.ui.setting.cardconfig;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CardDetailConfigActivity_ViewBinding extends BaseActivity_ViewBinding {

    private  CardDetailConfigActivity target;

    @UiThread
    public CardDetailConfigActivity_ViewBinding( CardDetailConfigActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardDetailConfigActivity_ViewBinding( final  CardDetailConfigActivity target, View   source) {
        super(target, source);
        this.target = target;
        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);
        target.mSwitchLl = Utils.findRequiredViewAsType(source, R.id.major_switch_ll, "field 'mSwitchLl'", LinearLayout.class);
        target.mCardSwitchTv = Utils.findRequiredViewAsType(source, R.id.major_card_switch_text, "field 'mCardSwitchTv'", TextView.class);
        target.mMajorSwitch = Utils.findRequiredViewAsType(source, R.id.major_card_config_switch, "field 'mMajorSwitch'", SwitchButton.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.major_switch_tips, "field 'mTipsTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
         CardDetailConfigActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLl = null;
        target.mSwitchLl = null;
        target.mCardSwitchTv = null;
        target.mMajorSwitch = null;
        target.mTipsTv = null;
        target.mRecyclerView = null;

        // The subclass fields are cleared before super.unbind releases the base bindings. A second
        // unbind throws before reaching either.
        super.unbind();
    }
}
