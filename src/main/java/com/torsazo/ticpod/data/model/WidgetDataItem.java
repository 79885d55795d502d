/*
 * Gson-mapped record for one widget entry, with each public field bound to a JSON key by
 * @SerializedName, so renaming a Java field does not change which key fills it.
 */
package com.torsazo.ticpod.data.model;

import com.torsazo.android.common.json.JsonBean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class WidgetDataItem implements JsonBean, Serializable {
    @SerializedName("rec_picture")
    public String recPicture;
    @SerializedName("icon")
    public String icon;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public int id;
    @SerializedName("status")
    public int status;
    /**
     * The JSON key shortcut_type lands in a field called type, so code reads it under that name.
     */
    @SerializedName("shortcut_type")
    public int type;
    @SerializedName("shortcut_action1")
    public String action1;
    @SerializedName("shortcut_action2")
    public String action2;
    @SerializedName("shortcut_icon1")
    public String icon1;
    @SerializedName("shortcut_icon2")
    public String icon2;
    @SerializedName("updated_at")
    public long updateAt;
    @SerializedName("created_at")
    public long CreateAt;
    /**
     * sort arrives as a string here, while WidgetTypeDataItem declares its sort as an int.
     */
    @SerializedName("sort")
    public String sort;
    @SerializedName("introduction")
    public String introduction;

    /**
     * Explicit no-arg constructor that Gson can call when it builds instances.
     */
    public WidgetDataItem() {
    }
}
