/*
 * Plain data holder for one message-centre entry; its texts default to empty strings and its
 * params to an empty list.
 */
package com.torsazo.wenwen.core.entity.push;

import com.torsazo.wenwen.core.entity.be.ParamItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A pushed message of the message centre; its id is its arrival time.
 */
public class PushMessage {
    /**
     * MessageCenterManager.setMessage sets this and time from one value, so the two are equal for
     * stored messages.
     */
    public long id;
    public long time;
    public boolean hasRead;
    public String title = "";
    public String content = "";
    public String img_url = "";
    public String link_url = "";
    public String task = "";
    public List<ParamItem> params = new ArrayList<ParamItem>();
}
