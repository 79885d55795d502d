/*
 * Connects the activity's @BindView fields to its loading bar and picture view, on top of the
 * bindings made by BaseActivity_ViewBinding, and clears them on unbind.
 */
package com.torsazo.assistant.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

import uk.co.senab.photoview.PhotoView;

public class UserPictureViewActivity_ViewBinding extends BaseActivity_ViewBinding {
    private UserPictureViewActivity target;

    @UiThread
    public UserPictureViewActivity_ViewBinding(UserPictureViewActivity target) {
        // Uses the window's decor view as the root the views are looked up in.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPictureViewActivity_ViewBinding(UserPictureViewActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'",
                ProgressBar.class);
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mPhotoView'",
                PhotoView.class);
    }

    @Override
    public void unbind() {
        UserPictureViewActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mPhotoView = null;

        super.unbind();
    }
}
