/*
 * Binds the single-image holder's image and tag views after the parent binding, and clears them in
 * unbind. Each lookup throws if its view is missing. The target is nulled first, so a second
 * unbind throws.
 */
package com.torsazo.assistant.community.stream.templates;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.community.stream.StreamAdapterUtils$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class PhotoOnePostTemplate$PhotoOneHolder_ViewBinding extends StreamAdapterUtils$ViewHolder_ViewBinding {
    private PhotoOnePostTemplate.PhotoOneHolder target;

    @UiThread
    public PhotoOnePostTemplate$PhotoOneHolder_ViewBinding(PhotoOnePostTemplate.PhotoOneHolder target, View source) {
        super(target, source);
        this.target = target;

        // Uses the pic_1_1 id, not the nine-grid ids.
        target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.pic_1_1, "field 'mImageView1'", ImageView.class);
        target.mMarkView1 = Utils.findRequiredViewAsType(source, R.id.mark_1, "field 'mMarkView1'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotoOnePostTemplate.PhotoOneHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mImageView1 = null;
        target.mMarkView1 = null;

        // The parent's fields are cleared last.
        super.unbind();
    }
}
