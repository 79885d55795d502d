/*
 * Groups a row position, the answer item shown in that row and the query text; MediaPlayerParam
 * builds one from the same three arguments.
 */
package com.torsazo.wenwen.core.entity;

import com.torsazo.wenwen.core.entity.be.AnswerItem;

/**
 * A music answer item, with its row and the query that found it.
 */
public class MusicItem {
    public int position;
    public AnswerItem answerItem;
    public String query;

    public MusicItem(int position, AnswerItem answerItem, String query) {
        this.position = position;
        this.answerItem = answerItem;
        this.query = query;
    }
}
