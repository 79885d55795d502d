/*
 * Server stand-in routes (see server.StandInServer): the account's IoT devices and scenes on the
 * assistant API server. Syncing, commands, device changes, running a scene and revoking a brand
 * are kept like every request and succeed.
 */
package server.routes;

import mms.SceneResult;
import server.Reply;
import server.Route;
import server.StandInServer;

public class IotRoutes implements Route {
    @Override
    public void register(StandInServer server) {
        for (String path : new String[]{"/iot/devices/sync", "/iot/devices/command",
                "/iot/devices/update", "/iot/brands/revoke"}) {
            server.on(Hosts.API, "POST", path, r -> Reply.json(Hosts.success()));
        }
        server.on(Hosts.API, "POST", "/iot/scenarios/run", r -> {
            SceneResult result = new SceneResult();
            result.status = "success";
            return Reply.json(result);
        });
    }
}
