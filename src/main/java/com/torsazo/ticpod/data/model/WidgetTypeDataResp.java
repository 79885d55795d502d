package com.torsazo.ticpod.data.model;

import java.io.Serializable;
import java.util.List;

import mms.BaseResponse;
import mms.cns;

/**
 * mList stays null until it is set, so check it before iterating.
 */
public class WidgetTypeDataResp extends BaseResponse implements Serializable {
    @cns(a = "widget_type_list")
    public List<WidgetTypeDataItem> mList;

    public WidgetTypeDataResp() {
    }
}
