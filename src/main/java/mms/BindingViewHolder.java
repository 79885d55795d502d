/*
 * A BaseViewHolder under another name; it adds nothing to it.
 */
package mms;

import android.view.View;

/** A row holder whose views are bound on creation. */
public class BindingViewHolder extends BaseViewHolder {
    public BindingViewHolder(View itemView) {
        super(itemView);
    }
}
