/*
 * Holds a log entry's name, version and key-value parameters, with the parameters starting as an
 * empty list.
 */
package com.torsazo.wenwen.core.entity.log;

import com.torsazo.wenwen.core.entity.be.ParamItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the usage log that LogManager posts.
 */
public class LogItem {
    public String name = "";
    public String version = "";
    public List<ParamItem> params = new ArrayList<ParamItem>();
}
