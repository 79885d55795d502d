/*
 * Connects MirrorManagerActivity's annotated view fields to the views in its layout and clears
 * them again on unbind. The single-argument constructor searches the window's decor view. The
 * two-argument constructor looks up home, company and delete in the given source and throws if any
 * of them is missing.
 */
package com.torsazo.assistant.mirror;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class MirrorManagerActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MirrorManagerActivity target;

    @UiThread
    public MirrorManagerActivity_ViewBinding(MirrorManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MirrorManagerActivity_ViewBinding(MirrorManagerActivity target, View source) {
        super(target, source);

        this.target = target;

        target.home = Utils.findRequiredView(source, R.id.home, "field 'home'");
        target.company = Utils.findRequiredView(source, R.id.company, "field 'company'");
        target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    }

    @Override
    public void unbind() {
        MirrorManagerActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.home = null;
        target.company = null;
        target.delete = null;

        super.unbind();
    }
}
