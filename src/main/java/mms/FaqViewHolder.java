/*
 * Looks up the FAQ row's views once, in the constructor. The footer's bare FrameLayout has none of
 * these ids, so every field is null there and FaqAdapter never binds them.
 */
package mms;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.R;

/** One FAQ row of a {@link FaqAdapter} (or its load-more footer, whose views are null). */
public class FaqViewHolder extends RecyclerView.ViewHolder {
    final TextView question;
    final TextView answer;
    final TextView author;
    final TextView like;
    final TextView collect;
    /**
     * FaqAdapter makes this visible only in the user's own taught list.
     */
    final View delete;

    public FaqViewHolder(View itemView) {
        super(itemView);
        question = (TextView) itemView.findViewById(R.id.settings_faq_question);
        answer = (TextView) itemView.findViewById(R.id.settings_faq_answer);
        author = (TextView) itemView.findViewById(R.id.settings_faq_author);
        like = (TextView) itemView.findViewById(R.id.tv_like);
        collect = (TextView) itemView.findViewById(R.id.tv_collect);
        delete = itemView.findViewById(R.id.iv_delete);
    }
}
