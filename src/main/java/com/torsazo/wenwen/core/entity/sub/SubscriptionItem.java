/*
 * Plain data holder for one subscribed item and its parameters.
 */
package com.torsazo.wenwen.core.entity.sub;

import com.torsazo.wenwen.core.entity.be.ParamItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One subscribed item (a city's weather, a reminder, an alarm ...) with its params.
 */
public class SubscriptionItem {
    public String id = "";
    /**
     * Boxed Boolean defaulting to true, so a new item counts as active until it is set otherwise;
     * it can also be set to null.
     */
    public Boolean active = true;
    public long timestamp;
    public List<ParamItem> params = new ArrayList<ParamItem>();
}
