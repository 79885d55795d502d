/*
 * Holds the footer row's title view.
 */
package mms;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.R;

/** The footer row under the news of the reading card: the next article's title. */
public class NewsFooterHolder extends RecyclerView.ViewHolder {
    final TextView title;

    public NewsFooterHolder(View itemView) {
        super(itemView);
        // Found once here so binding does not search the row again.
        title = (TextView) itemView.findViewById(R.id.title);
    }
}
