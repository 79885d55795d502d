/*
 * Row holder whose only field, title, BoundHolder_ViewBinding fills from the row.
 */
package mms;

import android.view.View;
import android.widget.TextView;

/** A row holder with one bound field, as the screens declare them. */
class BoundHolder extends BaseViewHolder {
    TextView title;

    BoundHolder(View itemView) {
        super(itemView);
    }
}
