/*
 * Connects the nine-image post holder's fields to views in the item layout, and clears them again.
 * The constructor lets the parent binding run first. It then looks up three row containers, nine
 * image views, nine tag text views and one "more" text view by resource id. Each lookup throws if
 * the view is missing or has another type. unbind drops the target before nulling the fields and
 * then delegates to the parent, so a second call throws. The lookup list and the nulling list must
 * stay in step with the holder's annotated fields.
 */
package com.torsazo.assistant.community.stream.templates;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.community.stream.StreamAdapterUtils$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class PhotoNinePostTemplate$PhotoHolder_ViewBinding extends StreamAdapterUtils$ViewHolder_ViewBinding {
    /**
     * Set only between construction and unbind; null means the bindings were already cleared.
     */
    private PhotoNinePostTemplate.PhotoHolder target;

    @UiThread
    public PhotoNinePostTemplate$PhotoHolder_ViewBinding(PhotoNinePostTemplate.PhotoHolder target, View source) {
        // The parent binding runs first, so the base holder's views are bound before this subclass
        // fills in its own fields.
        super(target, source);
        this.target = target;

        // The three row containers are switched between VISIBLE, INVISIBLE and GONE by the
        // template's layout step, depending on the image count.
        target.mPic123 = Utils.findRequiredViewAsType(source, R.id.pic123, "field 'mPic123'", ConstraintLayout.class);
        target.mPic456 = Utils.findRequiredViewAsType(source, R.id.pic456, "field 'mPic456'", ConstraintLayout.class);
        target.mPic789 = Utils.findRequiredViewAsType(source, R.id.pic789, "field 'mPic789'", ConstraintLayout.class);
        // Cells 1 to 9 in reading order, three per row.
        target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.pic_9_1, "field 'mImageView1'", ImageView.class);
        target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.pic_9_2, "field 'mImageView2'", ImageView.class);
        target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.pic_9_3, "field 'mImageView3'", ImageView.class);
        target.mImageView4 = Utils.findRequiredViewAsType(source, R.id.pic_9_4, "field 'mImageView4'", ImageView.class);
        target.mImageView5 = Utils.findRequiredViewAsType(source, R.id.pic_9_5, "field 'mImageView5'", ImageView.class);
        target.mImageView6 = Utils.findRequiredViewAsType(source, R.id.pic_9_6, "field 'mImageView6'", ImageView.class);
        target.mImageView7 = Utils.findRequiredViewAsType(source, R.id.pic_9_7, "field 'mImageView7'", ImageView.class);
        target.mImageView8 = Utils.findRequiredViewAsType(source, R.id.pic_9_8, "field 'mImageView8'", ImageView.class);
        target.mImageView9 = Utils.findRequiredViewAsType(source, R.id.pic_9_9, "field 'mImageView9'", ImageView.class);
        // Each tag view pairs with the image cell of the same number.
        target.mMarkView1 = Utils.findRequiredViewAsType(source, R.id.mark_1, "field 'mMarkView1'", TextView.class);
        target.mMarkView2 = Utils.findRequiredViewAsType(source, R.id.mark_2, "field 'mMarkView2'", TextView.class);
        target.mMarkView3 = Utils.findRequiredViewAsType(source, R.id.mark_3, "field 'mMarkView3'", TextView.class);
        target.mMarkView4 = Utils.findRequiredViewAsType(source, R.id.mark_4, "field 'mMarkView4'", TextView.class);
        target.mMarkView5 = Utils.findRequiredViewAsType(source, R.id.mark_5, "field 'mMarkView5'", TextView.class);
        target.mMarkView6 = Utils.findRequiredViewAsType(source, R.id.mark_6, "field 'mMarkView6'", TextView.class);
        target.mMarkView7 = Utils.findRequiredViewAsType(source, R.id.mark_7, "field 'mMarkView7'", TextView.class);
        target.mMarkView8 = Utils.findRequiredViewAsType(source, R.id.mark_8, "field 'mMarkView8'", TextView.class);
        target.mMarkView9 = Utils.findRequiredViewAsType(source, R.id.mark_9, "field 'mMarkView9'", TextView.class);
        // Shown in place of the ninth tag when a post has more than nine images.
        target.mMarkMoreView = Utils.findRequiredViewAsType(source, R.id.mark_more, "field 'mMarkMoreView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after the instance reference is dropped.
        PhotoNinePostTemplate.PhotoHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the reference before clearing the fields makes any repeated unbind fail at the
        // check above.
        this.target = null;

        target.mPic123 = null;
        target.mPic456 = null;
        target.mPic789 = null;
        target.mImageView1 = null;
        target.mImageView2 = null;
        target.mImageView3 = null;
        target.mImageView4 = null;
        target.mImageView5 = null;
        target.mImageView6 = null;
        target.mImageView7 = null;
        target.mImageView8 = null;
        target.mImageView9 = null;
        target.mMarkView1 = null;
        target.mMarkView2 = null;
        target.mMarkView3 = null;
        target.mMarkView4 = null;
        target.mMarkView5 = null;
        target.mMarkView6 = null;
        target.mMarkView7 = null;
        target.mMarkView8 = null;
        target.mMarkView9 = null;
        target.mMarkMoreView = null;

        // The parent is unbound last, after this subclass's fields.
        super.unbind();
    }
}
