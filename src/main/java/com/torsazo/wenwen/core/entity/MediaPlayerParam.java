/*
 * Wraps the pressed item: the constructor builds a new MusicItem from the row position, answer
 * item and query it is given.
 */
package com.torsazo.wenwen.core.entity;

import com.torsazo.wenwen.core.entity.be.AnswerItem;

/**
 * The music item whose play button was pressed.
 */
public class MediaPlayerParam {
    public MusicItem item;

    public MediaPlayerParam(int position, AnswerItem answerItem, String query) {
        item = new MusicItem(position, answerItem, query);
    }
}
