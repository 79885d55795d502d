/*
 * Wires a CommonPhotosTemplate.ViewHolder to the views of an inflated card layout, in the form
 * ButterKnife's generated bindings take. The constructor lets the parent binding fill the base
 * holder's fields first. It then looks up each id under source and stores the cast view in the
 * matching holder field. Utils.findRequiredViewAsType fails for a missing or wrongly typed view,
 * naming the field in its message. unbind reverses the work, clearing the holder's fields before
 * handing over to the parent, and may run only once per binding.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.widget.ArticleTextView;
import com.torsazo.log.R;

import butterknife.internal.Utils;

public class CommonPhotosTemplate$ViewHolder_ViewBinding extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
    /**
     * Holder being filled, kept so unbind can null its fields. It is set to null there to mark the
     * binding as cleared.
     */
    private CommonPhotosTemplate.ViewHolder target;

    @UiThread
    public CommonPhotosTemplate$ViewHolder_ViewBinding(CommonPhotosTemplate.ViewHolder target, View source) {
        // Java runs the parent binding first, so the inherited holder fields are bound before the
        // ones below.
        super(target, source);

        this.target = target;

        // The title id comes from the imported R, while the other ids use the com.torsazo.baiding
        // R.
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mContentView'", ArticleTextView.class);
        // Containers mPic123, mPic456 and mPic789, whose visibility CommonPhotosTemplate switches
        // by photo count.
        target.mPic123 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic123, "field 'mPic123'", ConstraintLayout.class);
        target.mPic456 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic456, "field 'mPic456'", ConstraintLayout.class);
        target.mPic789 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic789, "field 'mPic789'", ConstraintLayout.class);
        // Nine grid image slots, bound from pic_9_1 to pic_9_9. The template fills them in this
        // order unless the count is one, two or four.
        target.mImageView1 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_9_1, "field 'mImageView1'", ImageView.class);
        target.mImageView2 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_9_2, "field 'mImageView2'", ImageView.class);
        target.mImageView3 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_9_3, "field 'mImageView3'", ImageView.class);
        target.mImageView4 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_9_4, "field 'mImageView4'", ImageView.class);
        target.mImageView5 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_9_5, "field 'mImageView5'", ImageView.class);
        target.mImageView6 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_9_6, "field 'mImageView6'", ImageView.class);
        target.mImageView7 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_9_7, "field 'mImageView7'", ImageView.class);
        target.mImageView8 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_9_8, "field 'mImageView8'", ImageView.class);
        target.mImageView9 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.pic_9_9, "field 'mImageView9'", ImageView.class);
        // Nine mark text views, paired index for index with the image slots above.
        target.mMarkView1 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.mark_1, "field 'mMarkView1'", TextView.class);
        target.mMarkView2 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.mark_2, "field 'mMarkView2'", TextView.class);
        target.mMarkView3 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.mark_3, "field 'mMarkView3'", TextView.class);
        target.mMarkView4 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.mark_4, "field 'mMarkView4'", TextView.class);
        target.mMarkView5 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.mark_5, "field 'mMarkView5'", TextView.class);
        target.mMarkView6 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.mark_6, "field 'mMarkView6'", TextView.class);
        target.mMarkView7 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.mark_7, "field 'mMarkView7'", TextView.class);
        target.mMarkView8 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.mark_8, "field 'mMarkView8'", TextView.class);
        target.mMarkView9 = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.mark_9, "field 'mMarkView9'", TextView.class);
        // The separate image and mark used when a card has exactly one photo.
        target.mSingleImg = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.single_img, "field 'mSingleImg'", ImageView.class);
        target.mSingleMarkView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.mark_single, "field 'mSingleMarkView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the field to a local so it can be cleared before the views are released. A second
        // call finds null and throws.
        CommonPhotosTemplate.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled, so the holder no longer references the
        // views once unbound.
        target.mContentView = null;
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
        target.mSingleImg = null;
        target.mSingleMarkView = null;

        // The parent unbind runs last, after this class has released its own fields.
        super.unbind();
    }
}
