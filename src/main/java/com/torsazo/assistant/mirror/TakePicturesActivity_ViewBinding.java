/*
 * Connects TakePicturesActivity's layout fields to views in its window and releases them again,
 * using Butter Knife's lookup helpers on top of the base activity binding. The one-argument
 * constructor searches the activity's decor view. The two-argument one lets the base binding fill
 * its fields first, then looks up four containers, two share controls, a cancel label and an
 * image. unbind clears the stored target, nulls every field it set, then calls the base unbind.
 */
package com.torsazo.assistant.mirror;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TakePicturesActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TakePicturesActivity target;

    @UiThread
    public TakePicturesActivity_ViewBinding(TakePicturesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TakePicturesActivity_ViewBinding(TakePicturesActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the requested
        // class, and the quoted field name appears in that error.
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
        target.mTakingPicturesLayout = Utils.findRequiredViewAsType(source, R.id.taking_pictures_layout, "field 'mTakingPicturesLayout'", RelativeLayout.class);
        target.mPicturesLayout = Utils.findRequiredViewAsType(source, R.id.pictures_layout, "field 'mPicturesLayout'", RelativeLayout.class);
        target.mManageLayout = Utils.findRequiredViewAsType(source, R.id.manage_layout, "field 'mManageLayout'", RelativeLayout.class);
        target.mShareToWeixin = Utils.findRequiredViewAsType(source, R.id.share_to_weixin, "field 'mShareToWeixin'", LinearLayout.class);
        target.mShareToFriends = Utils.findRequiredViewAsType(source, R.id.share_to_friends, "field 'mShareToFriends'", LinearLayout.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
        target.mPictures = Utils.findRequiredViewAsType(source, R.id.pictures, "field 'mPictures'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reading and clearing target first means a second unbind finds null and throws instead of
        // nulling the fields twice.
        TakePicturesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mContentLayout = null;
        target.mTakingPicturesLayout = null;
        target.mPicturesLayout = null;
        target.mManageLayout = null;
        target.mShareToWeixin = null;
        target.mShareToFriends = null;
        target.mCancel = null;
        target.mPictures = null;

        // Base fields are released last, the reverse of the constructor, which bound them first.
        super.unbind();
    }
}
