package com.torsazo.ticpod.data.model;

import com.torsazo.android.common.json.JsonBean;

import java.io.Serializable;
import java.util.List;

import mms.cns;

/**
 * Serializable, so WidgetDataItem must stay serializable too. list is null until it is set.
 */
public class WidgetTypeDataItem implements JsonBean, Serializable {
    @cns(a = "id")
    public int id;
    @cns(a = "name")
    public String name;
    @cns(a = "sort")
    public int sort;
    @cns(a = "updated_at")
    public long updateAt;
    @cns(a = "created_at")
    public long CreateAt;
    @cns(a = "widget_data_list")
    public List<WidgetDataItem> list;

    public WidgetTypeDataItem() {
    }
}
