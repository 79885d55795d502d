/*
 * Fetches the user's topics from the content recommendation service on an I/O thread, then builds
 * a multi-choice AlertDialog on the main thread. The topic passed to the constructor starts
 * checked, and when the server list lacks it, it is inserted at the top with an empty id. A failed
 * fetch still shows the dialog, built from an empty list, so only the given topic appears.
 * Pressing OK hands the checked KeywordInfo objects to the listener in row order, unless none are
 * checked.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;

import com.torsazo.assistant.proto.ContentRecProto;
import com.torsazo.assistant.ui.cardstream.bean.KeywordInfo;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the topics an account is followed under: the user's topics (and the given one) with the
 * given one picked; the picked ones go to the listener.
 */
public class KeywordDialog {

    public interface OnKeywordsSelectedListener {
        void onKeywordsSelected(List<KeywordInfo> keywords);
    }

    private final Context context;
    private final String keyword;
    private final OnKeywordsSelectedListener listener;

    public KeywordDialog(Context context, String keyword, OnKeywordsSelectedListener listener) {
        this.context = context;
        this.keyword = keyword;
        this.listener = listener;
    }

    public void show() {
        // The error handler falls back to the proto's default instance, whose topic list is empty,
        // so the dialog opens anyway.
        new ContentRecApi().getTopics(AccountSession.getWwid())
                .subscribeOn(ApiClient.schedulers().io())
                .observeOn(ApiClient.schedulers().mainThread())
                .subscribe(this::show, e -> show(ContentRecProto.KeywordMetaList.getDefaultInstance()));
    }

    void show(ContentRecProto.KeywordMetaList topics) {
        final List<KeywordInfo> keywords = new ArrayList<>();
        for (ContentRecProto.KeywordAccounts topic : topics.getKeywordContentsList()) {
            KeywordInfo info = new KeywordInfo();
            info.id = topic.getKid();
            info.keyword = topic.getKeyword();
            keywords.add(info);
        }
        // Ends true when any server topic's text equals the given keyword exactly, with case
        // counted.
        boolean listed = false;
        for (KeywordInfo info : keywords) {
            listed |= keyword != null && keyword.equals(info.keyword);
        }
        if (keyword != null && !listed) {
            KeywordInfo given = new KeywordInfo();
            given.id = "";
            given.keyword = keyword;
            // Inserted at index 0, so with server topics A and B and keyword C the rows read C, A,
            // B, and only C starts checked.
            keywords.add(0, given);
        }
        String[] names = new String[keywords.size()];
        final boolean[] picked = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = keywords.get(i).keyword;
            // Every row whose text equals the keyword starts checked, so a server list holding the
            // keyword twice has both rows checked.
            picked[i] = names[i] != null && names[i].equals(keyword);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.cardstream_pick_topics)
                .setMultiChoiceItems(names, picked, (d, which, isChecked) -> picked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    List<KeywordInfo> selected = new ArrayList<>();
                    for (int i = 0; i < picked.length; i++) {
                        if (picked[i]) {
                            selected.add(keywords.get(i));
                        }
                    }
                    // With nothing checked, OK only closes the dialog and the listener is not
                    // called.
                    if (!selected.isEmpty()) {
                        listener.onKeywordsSelected(selected);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
