/*
 * Holds a choice's name, its selected flag, which starts as false, and a list of parameters.
 */
package com.torsazo.wenwen.core.entity.be;

import java.util.ArrayList;
import java.util.List;

/**
 * One choice of a sort or filter option, with the params a request for it carries.
 */
public class PcItem {
    public String name = "";
    public Boolean is_selected = false;
    public List<ParamItem> params = new ArrayList<ParamItem>();
}
