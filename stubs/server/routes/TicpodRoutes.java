/*
 * Server stand-in routes (see server.StandInServer): the earbud server (mms.ToolsApi.ADDRESS) —
 * the tool types with their tools, the tools the account played lately, and the newest firmware
 * of each earbud app (an app with none gets an answer without a file, i.e. up to date) and its
 * file, served at api/ota/file?app=NAME (the address an offer's url gives).
 */
package server.routes;

import com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse;
import com.torsazo.ticpod.data.model.WidgetDataItem;
import com.torsazo.ticpod.data.model.WidgetTypeDataItem;
import com.torsazo.ticpod.data.model.WidgetTypeDataResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mms.SaveMyListResp;
import mms.ToolsApi;
import okhttp3.HttpUrl;
import server.Reply;
import server.Route;
import server.StandInServer;

public class TicpodRoutes implements Route {
    static final String HOST = HttpUrl.get(ToolsApi.ADDRESS).host();

    public final List<WidgetTypeDataItem> toolTypes = new ArrayList<>();
    public final List<WidgetDataItem> history = new ArrayList<>();
    /** The newest firmware by app name. */
    public final Map<String, CheckUpdateResponse> firmware = new HashMap<>();
    /** The firmware files' content by app name. */
    public final Map<String, String> firmwareFiles = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        server.on(HOST, "GET", "/api/widget/types", r -> {
            WidgetTypeDataResp resp = new WidgetTypeDataResp();
            synchronized (this) {
                resp.mList = new ArrayList<>(toolTypes);
            }
            return Reply.json(resp);
        });
        server.on(HOST, "GET", "/api/widget/history", r -> {
            SaveMyListResp resp = new SaveMyListResp();
            synchronized (this) {
                resp.list = new ArrayList<>(history);
            }
            return Reply.json(resp);
        });
        server.on(HOST, "GET", "/api/ota/check", r -> {
            CheckUpdateResponse newest;
            synchronized (this) {
                newest = firmware.get(r.param("app"));
            }
            if (newest == null) {
                newest = new CheckUpdateResponse();
                newest.app = r.param("app");
                newest.channel = r.param("channel");
                newest.number = r.param("version");
            }
            return Reply.json(newest);
        });
        server.on(HOST, "GET", "/api/ota/file", r -> {
            String content;
            synchronized (this) {
                content = firmwareFiles.get(r.param("app"));
            }
            return content == null ? Reply.status(404, "No such firmware") : Reply.text(content);
        });
    }
}
