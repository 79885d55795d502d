/*
 * Binds the three views of a CommonHTMLVideoTemplate.ViewHolder by looking up each id in the item
 * view and casting it, after the base binding has set its own fields; unbind clears the same
 * fields and then the base ones.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import com.torsazo.assistant.ui.widget.ArticleTextView;
import com.torsazo.log.R;

import butterknife.internal.Utils;

public class CommonHTMLVideoTemplate$ViewHolder_ViewBinding
        extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
    private CommonHTMLVideoTemplate.ViewHolder target;

    @UiThread
    public CommonHTMLVideoTemplate$ViewHolder_ViewBinding(CommonHTMLVideoTemplate.ViewHolder target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so a mismatched layout fails at bind time.
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mContentTv'", ArticleTextView.class);
        target.mVideoThumb = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.video_thumb, "field 'mVideoThumb'", ImageView.class);
        target.mPlayView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.video_play, "field 'mPlayView'", ImageView.class);
    }

    @Override
    public void unbind() {
        CommonHTMLVideoTemplate.ViewHolder target = this.target;
        // target is nulled on the first call, so a second unbind lands here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mContentTv = null;
            target.mVideoThumb = null;
            target.mPlayView = null;
            super.unbind();
        }
    }
}
