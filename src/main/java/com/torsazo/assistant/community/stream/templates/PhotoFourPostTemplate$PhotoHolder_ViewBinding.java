/*
 * Binds the view fields of a PhotoFourPostTemplate holder after the shared stream holder fields:
 * the superclass constructor runs first, then two row containers, four image views and four mark
 * labels are found by id as required views. unbind clears the same ten fields in one pass and then
 * delegates to the superclass, so the shared fields are released last.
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

public class PhotoFourPostTemplate$PhotoHolder_ViewBinding extends StreamAdapterUtils$ViewHolder_ViewBinding {
  private PhotoFourPostTemplate.PhotoHolder target;

  @UiThread
  public PhotoFourPostTemplate$PhotoHolder_ViewBinding(PhotoFourPostTemplate.PhotoHolder target,
      View source) {
    super(target, source);
    this.target = target;

    // pic12 and pic34 are the row containers whose visibility the template sets from the photo
    // count; image slot n is paired with mark label n.
    target.mPic12 = Utils.findRequiredViewAsType(source, R.id.pic12, "field 'mPic12'", ConstraintLayout.class);
    target.mPic34 = Utils.findRequiredViewAsType(source, R.id.pic34, "field 'mPic34'", ConstraintLayout.class);
    target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.pic_4_1, "field 'mImageView1'", ImageView.class);
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.pic_4_2, "field 'mImageView2'", ImageView.class);
    target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.pic_4_3, "field 'mImageView3'", ImageView.class);
    target.mImageView4 = Utils.findRequiredViewAsType(source, R.id.pic_4_4, "field 'mImageView4'", ImageView.class);
    target.mMarkView1 = Utils.findRequiredViewAsType(source, R.id.mark_1, "field 'mMarkView1'", TextView.class);
    target.mMarkView2 = Utils.findRequiredViewAsType(source, R.id.mark_2, "field 'mMarkView2'", TextView.class);
    target.mMarkView3 = Utils.findRequiredViewAsType(source, R.id.mark_3, "field 'mMarkView3'", TextView.class);
    target.mMarkView4 = Utils.findRequiredViewAsType(source, R.id.mark_4, "field 'mMarkView4'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoFourPostTemplate.PhotoHolder target = this.target;
    // Throws on a repeated unbind because target is set to null before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPic12 = null;
    target.mPic34 = null;
    target.mImageView1 = null;
    target.mImageView2 = null;
    target.mImageView3 = null;
    target.mImageView4 = null;
    target.mMarkView1 = null;
    target.mMarkView2 = null;
    target.mMarkView3 = null;
    target.mMarkView4 = null;

    super.unbind();
  }
}
