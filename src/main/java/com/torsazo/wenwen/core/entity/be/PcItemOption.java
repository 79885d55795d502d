/*
 * Holds an option's type, its enabled flag, which starts as false, and its list of choices.
 */
package com.torsazo.wenwen.core.entity.be;

import java.util.ArrayList;
import java.util.List;

/**
 * A sort or filter option (type "ranking_condition" ...) and its choices.
 */
public class PcItemOption {
    public String type = "";
    public Boolean is_enable = false;
    public List<PcItem> pc_items = new ArrayList<PcItem>();
}
