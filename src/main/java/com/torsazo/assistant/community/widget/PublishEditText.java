/*
 * Holds the text of a post being written: topics are inserted at the cursor, and the text is
 * copied into a draft as a plain string.
 */
package com.torsazo.assistant.community.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import mms.PostDraft;

/** The text of a post being written; topics are written into it as #name#. */
public class PublishEditText extends AppCompatEditText {

    public PublishEditText(Context context) {
        super(context);
    }

    public PublishEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Writes #name# at the cursor. */
    public void insertTopic(String name) {
        String topic = "#" + name + "#";
        // getSelectionStart returns -1 when the text has no cursor, and the clamp then inserts the
        // topic at the start.
        int at = Math.max(0, getSelectionStart());
        getText().insert(at, topic);
        // The cursor moves past the closing #. For example, inserting "cat" at offset 5 adds
        // "#cat#" (5 characters) and puts the cursor at 10.
        setSelection(at + topic.length());
    }

    /** The text goes into the draft as it is (its topics are part of it). */
    public void saveToDraft(PostDraft draft) {
        draft.content = getText().toString();
    }

    /** The draft's text is set by the editor; the cursor goes to its end. */
    public void restoreFromDraft(PostDraft draft) {
        setSelection(length());
    }
}
