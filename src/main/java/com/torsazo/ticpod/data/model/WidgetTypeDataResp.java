/*
 * Response body that extends BaseResponse and adds widget_type_list, which Gson reads into
 * WidgetTypeDataItem objects.
 */
package com.torsazo.ticpod.data.model;

import java.io.Serializable;
import java.util.List;

import mms.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class WidgetTypeDataResp extends BaseResponse implements Serializable {
    @SerializedName("widget_type_list")
    public List<WidgetTypeDataItem> mList;

    public WidgetTypeDataResp() {
    }
}
