/*
 * Wires ThirdPartyBrandActivity's seven view fields to their views by id, after the base binding
 * has set its own fields, and clears them again on unbind. The lookups are required, so a missing
 * or mistyped view fails at bind time.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.ExpandTextView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ThirdPartyBrandActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ThirdPartyBrandActivity target;

    @UiThread
    public ThirdPartyBrandActivity_ViewBinding(ThirdPartyBrandActivity target) {
        // Without an explicit root, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThirdPartyBrandActivity_ViewBinding(ThirdPartyBrandActivity target, View source) {
        // The base binding runs first, so inherited fields are set before this class's own.
        super(target, source);
        this.target = target;

        target.mBrandLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'mBrandLogo'", ImageView.class);
        target.mBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mBrandName'", TextView.class);
        target.mBrandFirm = Utils.findRequiredViewAsType(source, R.id.tv_brand_firm, "field 'mBrandFirm'", TextView.class);
        target.mBindBt = Utils.findRequiredViewAsType(source, R.id.is_bind, "field 'mBindBt'", Button.class);
        target.mVoiceCommandList = Utils.findRequiredViewAsType(source, R.id.voice_command_list, "field 'mVoiceCommandList'", RecyclerView.class);
        target.mExpandText = Utils.findRequiredViewAsType(source, R.id.expand_text, "field 'mExpandText'", ExpandTextView.class);
        target.mDeviceList = Utils.findRequiredViewAsType(source, R.id.support_device_list, "field 'mDeviceList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ThirdPartyBrandActivity target = this.target;
        // A second unbind throws here, before any field or the base binding is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBrandLogo = null;
        target.mBrandName = null;
        target.mBrandFirm = null;
        target.mBindBt = null;
        target.mVoiceCommandList = null;
        target.mExpandText = null;
        target.mDeviceList = null;

        // Own fields are cleared first, then the base binding releases the inherited ones.
        super.unbind();
    }
}
