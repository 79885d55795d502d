/*
 * Server stand-in routes (see server.StandInServer): the account's authorisations on the
 * assistant API server — the services it can authorise (services, in groups) and unbinding one —
 * and its push settings (kept like every request).
 */
package server.routes;

import com.torsazo.assistant.data.network.model.AuthListResponse;
import com.torsazo.assistant.data.network.model.AuthListResponse.OauthServiceInfoBean;
import com.torsazo.assistant.data.network.model.AuthListResponse.OauthServiceInfoBean.OauthInfoBean;

import java.util.ArrayList;
import java.util.List;

import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class AccountRoutes implements Route {
    public final List<OauthServiceInfoBean> services = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        server.on(Hosts.API, "GET", "/oauth/list", r -> Reply.json(authList()));
        server.on(Hosts.API, "POST", "/oauth/unbind", this::unbind);
        server.on(Hosts.API, "POST", "/push/settings", r -> Reply.json(Hosts.success()));
    }

    private synchronized AuthListResponse authList() {
        AuthListResponse response = new AuthListResponse();
        response.oauthServiceInfo = services;
        return response;
    }

    private synchronized Reply unbind(Exchange r) {
        for (OauthServiceInfoBean group : services) {
            for (OauthInfoBean info : group.oauthInfo) {
                if (r.param("unbindId").equals(info.unbindId)) {
                    info.authorized = false;
                    info.bound = false;
                    info.unbindId = null;
                    return Reply.json(Hosts.success());
                }
            }
        }
        return Reply.status(404, "no authorisation " + r.param("unbindId"));
    }
}
