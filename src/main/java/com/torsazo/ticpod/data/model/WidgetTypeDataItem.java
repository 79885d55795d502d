/*
 * Gson-mapped widget group that holds an id, a name, an int sort value and the nested
 * widget_data_list, which Gson fills with WidgetDataItem objects.
 */
package com.torsazo.ticpod.data.model;

import com.torsazo.android.common.json.JsonBean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WidgetTypeDataItem implements JsonBean, Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("sort")
    public int sort;
    @SerializedName("updated_at")
    public long updateAt;
    @SerializedName("created_at")
    public long CreateAt;
    /**
     * Left null when the JSON has no widget_data_list key, so check before iterating.
     */
    @SerializedName("widget_data_list")
    public List<WidgetDataItem> list;

    public WidgetTypeDataItem() {
    }
}
