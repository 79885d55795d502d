/*
 * Binds the four views of one scene row. Each field of the row holder is looked up by id in the
 * inflated row view and cast to its expected type, and a missing view fails with an error naming
 * the field. unbind nulls those fields and drops the holder reference.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class SceneFragment$SceneAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SceneFragment.SceneAdapter.ViewHolder target;

    @UiThread
    public SceneFragment$SceneAdapter$ViewHolder_ViewBinding(SceneFragment.SceneAdapter.ViewHolder target, View source) {
        this.target = target;

        target.sceneIcon = Utils.findRequiredViewAsType(source, R.id.scene_icon, "field 'sceneIcon'", ImageView.class);
        target.sceneName = Utils.findRequiredViewAsType(source, R.id.scene_name, "field 'sceneName'", TextView.class);
        target.sceneDesc = Utils.findRequiredViewAsType(source, R.id.scene_commands, "field 'sceneDesc'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container_scene, "field 'container'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SceneFragment.SceneAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sceneIcon = null;
        target.sceneName = null;
        target.sceneDesc = null;
        target.container = null;
    }
}
