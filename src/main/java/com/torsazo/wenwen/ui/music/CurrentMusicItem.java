/*
 * Starts with a placeholder item at position -1 and an empty query. refresh swaps in a new item
 * and resets the status to -1. Every status change goes through refreshStatus, which fires the
 * event with this object as its parameter.
 */
package com.torsazo.wenwen.ui.music;

import com.torsazo.wenwen.core.entity.MusicItem;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventParam;

/**
 * The music item the player serves and its status (-1 not ready, 0 playing, 1 loading, 2 stopped,
 * 3 paused). Each status change is announced as event "20001".
 */
public class CurrentMusicItem {
    private MusicItem musicItem = new MusicItem(-1, new AnswerItem(), "");
    private int status = -1;

    public MusicItem getMusicItem() {
        return musicItem;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Whether the item differs from the one served: another row or another query.
     */
    public boolean needRefresh(MusicItem item) {
        // String.valueOf turns a null query into "null", so no NPE occurs here. For example, the
        // same position 3 with query "a" against "b" still needs a refresh.
        return item.position != musicItem.position || !String.valueOf(item.query).equals(musicItem.query);
    }

    public void refresh(MusicItem item) {
        musicItem = item;
        refreshStatus(-1);
    }

    public void refreshStatus(int status) {
        this.status = status;
        EventCenter.triggerEvent(new Event("20001"), new EventParam(this, this));
    }
}
