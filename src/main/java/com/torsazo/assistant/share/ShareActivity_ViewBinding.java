/*
 * Binds ShareActivity's four text controls (two share actions, a like label and a stamp) from its
 * window after the base activity binding, and releases them on unbind.
 */
package com.torsazo.assistant.share;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ShareActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ShareActivity target;

    @UiThread
    public ShareActivity_ViewBinding(ShareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareActivity_ViewBinding(ShareActivity target, View source) {
        super(target, source);

        this.target = target;

        // The lookup throws when a required id is missing from source or is not a TextView.
        target.shareToWeixin = Utils.findRequiredViewAsType(source, R.id.share_to_weixin, "field 'shareToWeixin'", TextView.class);
        target.shareToFriends = Utils.findRequiredViewAsType(source, R.id.share_to_friends, "field 'shareToFriends'", TextView.class);
        target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
        target.stamp = Utils.findRequiredViewAsType(source, R.id.stamp, "field 'stamp'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing target before nulling the fields makes any second unbind throw instead of
        // silently doing nothing.
        ShareActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.shareToWeixin = null;
        target.shareToFriends = null;
        target.like = null;
        target.stamp = null;

        // Base bindings are released after this class's own, the reverse of construction.
        super.unbind();
    }
}
