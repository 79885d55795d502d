/*
 * Binds AlarmTagActivity's tag EditText by id from the given root view, which the one-argument
 * constructor takes from the window's decor view. unbind clears the field before releasing the
 * base binding, and throws if it is called again.
 */
package com.torsazo.assistant.ui.alarm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AlarmTagActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AlarmTagActivity target;

    @UiThread
    public AlarmTagActivity_ViewBinding(AlarmTagActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmTagActivity_ViewBinding(AlarmTagActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTagEt = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTagEt'", EditText.class);
    }

    @Override
    public void unbind() {
        AlarmTagActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTagEt = null;

        super.unbind();
    }
}
