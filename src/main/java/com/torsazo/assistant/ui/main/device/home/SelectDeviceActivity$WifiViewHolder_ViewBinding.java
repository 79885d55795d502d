/*
 * Wires the three views of one device row into its view holder and later clears them. The
 * constructor looks each view up by id inside the row and throws if one is missing or has the
 * wrong type. unbind may be called once only, since a second call finds the target cleared and
 * throws.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class SelectDeviceActivity$WifiViewHolder_ViewBinding implements Unbinder {
    private SelectDeviceActivity.WifiViewHolder target;

    @UiThread
    public SelectDeviceActivity$WifiViewHolder_ViewBinding(SelectDeviceActivity.WifiViewHolder target,
            View source) {

        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.text, "field 'mName'", TextView.class);
        target.mRing = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.ring, "field 'mRing'", ImageView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.progress, "field 'mLoading'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying target to a local before nulling the field lets the views still be cleared once
        // the binding has marked itself spent.
        SelectDeviceActivity.WifiViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mRing = null;
        target.mLoading = null;

    }
}
