/*
 * Plain data holder for a request for subscription answers; it carries the caller's identity and
 * the tasks to answer.
 */
package com.torsazo.wenwen.core.entity.sub;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the answers of the active subscriptions.
 */
public class SubscriptionRequest {
    public String user_id = "";
    public String device_id = "";
    public String address = "";
    /**
     * Boxed and false by default, so recommendations stay off unless a caller turns them on.
     */
    public Boolean need_recommend = false;
    public String appkey = "";
    public String output = "";
    public String version = "";
    public String device_model = "";
    public String channel = "";
    public String old_device_id = "";
    public List<SubscriptionTask> tasks = new ArrayList<SubscriptionTask>();
}
