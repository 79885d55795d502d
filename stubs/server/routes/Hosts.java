/*
 * Part of the server stand-in (see server.StandInServer): the hosts the routes of this package
 * serve, and the reply every write gets.
 */
package server.routes;

import mms.ApiClient;
import mms.BindResult;
import okhttp3.HttpUrl;

final class Hosts {
    /** The assistant's API server. */
    static final String API = HttpUrl.get(ApiClient.ADDRESS).host();

    private Hosts() {
    }

    static BindResult success() {
        BindResult result = new BindResult();
        result.status = "success";
        return result;
    }
}
