/*
 * Connects a TodayWikiTemplate.ViewHolder to the views inside an inflated card layout, using
 * ButterKnife's Utils for each lookup. The constructor first lets the base binding fill the shared
 * holder fields, then sets the five wiki fields. unbind reverses this: it nulls the wiki fields
 * and then hands over to the base class. A binding serves one holder and can be unbound only once.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class TodayWikiTemplate$ViewHolder_ViewBinding
        extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
    private TodayWikiTemplate.ViewHolder target;

    @UiThread
    public TodayWikiTemplate$ViewHolder_ViewBinding(TodayWikiTemplate.ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type; the
        // quoted string names the field in that error.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.subTitleView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.subtitle,
                "field 'subTitleView'", TextView.class);
        target.introductionView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.introduction,
                "field 'introductionView'", TextView.class);
        target.previewImg = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.preview,
                "field 'previewImg'", ImageView.class);
        target.mList = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.list, "field 'mList'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        TodayWikiTemplate.ViewHolder target = this.target;
        // A null target means unbind already ran, so a second call lands here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields, so this binding stops holding the holder, and through it
            // the views.
            this.target = null;
            target.titleView = null;
            target.subTitleView = null;
            target.introductionView = null;
            target.previewImg = null;
            target.mList = null;
            super.unbind();
        }
    }
}
