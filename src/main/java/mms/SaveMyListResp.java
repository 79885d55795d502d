package mms;

import com.torsazo.ticpod.data.model.WidgetDataItem;

import java.util.List;

/** The recently played tools of the account. */
public class SaveMyListResp extends BaseResponse {
    @cns(a = "list")
    public List<WidgetDataItem> list;
}
