/*
 * Part of the server stand-in (see StandInServer): the endpoints of one API. A class of package
 * server.routes that implements it is loaded by StandInServer.start(); its fields keep what the
 * API keeps between calls.
 */
package server;

public interface Route {
    /** Adds the API's endpoints with server.on(host, method, path, handler). */
    void register(StandInServer server);
}
