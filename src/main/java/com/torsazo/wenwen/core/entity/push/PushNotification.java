/*
 * Plain data holder for one received push: its display texts, its action string, three display
 * flags, and the messages it carries, which the message centre stores one by one.
 */
package com.torsazo.wenwen.core.entity.push;

import java.util.ArrayList;
import java.util.List;

/**
 * A push: what its notification shows, and the action ("update", "pcRequest", "showWebPage",
 * "showAnswer" ...) opening it starts.
 */
public class PushNotification {
    public String msg_id = "";
    public String title = "";
    public String summary = "";
    public String tip = "";
    public String img_url = "";
    public String link_url = "";
    public String card_type = "";
    public String action = "";
    public String answer = "";
    public boolean is_show;
    public boolean is_alarm;
    public boolean is_vibrate;
    /**
     * Empty by default; MessageCenterManager.setMessage walks it and gives each entry a fresh id.
     */
    public List<PushMessage> messages = new ArrayList<PushMessage>();
}
