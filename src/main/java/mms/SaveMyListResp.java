/*
 * Extends BaseResponse with the list of widget items read from the JSON key "list".
 */
package mms;

import com.google.gson.annotations.SerializedName;
import com.torsazo.ticpod.data.model.WidgetDataItem;

import java.util.List;

/** The recently played tools of the account. */
public class SaveMyListResp extends BaseResponse {
    @SerializedName("list")
    public List<WidgetDataItem> list;
}
