package com.torsazo.wenwen.core.entity.sub;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of subscription ("public.weather", "public.remind" ...) and its items.
 */
public class SubscriptionTask {
    public String name = "";
    public String cn_name = "";
    public String desc = "";
    public Boolean active = false;
    public List<SubscriptionItem> items = new ArrayList<SubscriptionItem>();
}
