/*
 * Plain data holder pairing a uid with its subscription tasks; the task list starts empty.
 */
package com.torsazo.wenwen.core.entity.sub;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's subscriptions.
 */
public class Subscription {
    public String uid = "";
    public List<SubscriptionTask> tasks = new ArrayList<SubscriptionTask>();
}
