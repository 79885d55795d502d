/*
 * Binds PermissionActivity's request button field from its window on top of the base binding, and
 * nulls it again on unbind. By default the lookup runs over the activity's decor view.
 */
package com.torsazo.assistant.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class PermissionActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PermissionActivity target;

    @UiThread
    public PermissionActivity_ViewBinding(PermissionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if R.id.request is absent or is not a TextView.
        target.mRequest = Utils.findRequiredViewAsType(source, R.id.request, "field 'mRequest'", TextView.class);
    }

    @Override
    public void unbind() {
        PermissionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so that a repeated unbind throws.
        this.target = null;

        target.mRequest = null;

        super.unbind();
    }
}
