package mms;

import android.content.Context;

import com.torsazo.assistant.ui.cardstream.bean.NewsInfo;

/** Fills the footer row of the reading card with the next article. */
public class FooterBinder {
    private final Context context;

    public FooterBinder(Context context) {
        this.context = context;
    }

    public void bind(NewsFooterHolder holder, NewsInfo news) {
        if (holder.title != null && news != null) {
            holder.title.setText(news.title);
        }
    }
}
