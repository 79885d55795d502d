package com.torsazo.ticpod.data.model;

import com.torsazo.android.common.json.JsonBean;

import java.io.Serializable;

import mms.cns;

/**
 * Serializable, so any field added here must be serializable too. All fields are public and
 * mutable.
 */
public class WidgetDataItem implements JsonBean, Serializable {
    @cns(a = "rec_picture")
    public String recPicture;
    @cns(a = "icon")
    public String icon;
    @cns(a = "name")
    public String name;
    @cns(a = "id")
    public int id;
    @cns(a = "status")
    public int status;
    @cns(a = "shortcut_type")
    public int type;
    @cns(a = "shortcut_action1")
    public String action1;
    @cns(a = "shortcut_action2")
    public String action2;
    @cns(a = "shortcut_icon1")
    public String icon1;
    @cns(a = "shortcut_icon2")
    public String icon2;
    @cns(a = "updated_at")
    public long updateAt;
    @cns(a = "created_at")
    public long CreateAt;
    /**
     * sort is a String here, while WidgetTypeDataItem declares sort as an int.
     */
    @cns(a = "sort")
    public String sort;
    @cns(a = "introduction")
    public String introduction;

    public WidgetDataItem() {
    }
}
