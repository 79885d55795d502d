/*
 * Builds the two GET requests of the tools server. Each one joins the fixed base address with a
 * path and sends the caller's session id as the session_id parameter; the shared instance holds no
 * state.
 */
package mms;

import com.torsazo.ticpod.data.model.WidgetTypeDataResp;

import rx.Observable;

/**
 * The earbud server's tools API: the tool types with their tools, and what the account played
 * lately. The server's address is {@link #ADDRESS} (its setting: {@code server.ticpods.vendor.example}).
 */
public class ToolsApi {
    public static final String ADDRESS = "https://ticpods.vendor.example/";
    private static final ToolsApi INSTANCE = new ToolsApi();

    public static ToolsApi getInstance() {
        return INSTANCE;
    }

    public Observable<WidgetTypeDataResp> getWidgetTypes(String sessionId) {
        return ApiClient.get(ADDRESS + "api/widget/types", WidgetTypeDataResp.class, "session_id", sessionId);
    }

    /**
     * Takes the same parameters as getWidgetTypes and is answered as a SaveMyListResp.
     */
    public Observable<SaveMyListResp> getHistory(String sessionId) {
        return ApiClient.get(ADDRESS + "api/widget/history", SaveMyListResp.class, "session_id", sessionId);
    }
}
