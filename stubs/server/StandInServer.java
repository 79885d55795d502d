/*
 * Stand-in for the app's servers, which can't be reached (hosts under *.example): one HTTP server
 * on 127.0.0.1 that answers the calls the clients make, in the shapes they parse, and keeps every
 * request it gets.
 *
 * start() loads each Route class in package server.routes (one per API; an API adds its own file
 * there, nothing else to edit), binds a free port and points every host a route serves at itself
 * by setting that host's address setting, the system property server.<host>
 * (http://127.0.0.1:PORT/<host>), which the app's clients read (see mms.ApiClient). close() stops
 * it and clears those settings.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandInServer implements AutoCloseable {
    /** What answers one request. */
    public interface Handler {
        Reply handle(Exchange request) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<Class<?>, Route> routes = new HashMap<>();
    private final Set<String> hosts = new LinkedHashSet<>();
    private final List<Exchange> requests = new ArrayList<>();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a stand-in with every route of package server.routes, and points the app at it. */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        for (Class<?> cls : routeClasses()) {
            Route route = (Route) cls.getDeclaredConstructor().newInstance();
            server.routes.put(cls, route);
            route.register(server);
        }
        server.http.start();
        for (String host : server.hosts) {
            System.setProperty("server." + host, server.address(host));
        }
        return server;
    }

    /** Answers method path (e.g. "GET", "/oauth/list") on host with the handler. */
    public void on(String host, String method, String path, Handler handler) {
        hosts.add(host);
        handlers.put(method + " " + host + path, handler);
    }

    /** The stand-in's address for host. */
    public String address(String host) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + host;
    }

    /** The route object of that class, to read or set what it keeps. */
    public <T extends Route> T route(Class<T> cls) {
        return cls.cast(routes.get(cls));
    }

    /** Every request so far, in order. */
    public synchronized List<Exchange> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests so far to path on host. */
    public synchronized List<Exchange> requests(String host, String path) {
        List<Exchange> found = new ArrayList<>();
        for (Exchange e : requests) {
            if (e.host.equals(host) && e.path.equals(path)) {
                found.add(e);
            }
        }
        return found;
    }

    @Override
    public void close() {
        for (String host : hosts) {
            System.clearProperty("server." + host);
        }
        http.stop(0);
    }

    private void serve(HttpExchange t) throws IOException {
        String raw = t.getRequestURI().getRawPath();
        int slash = raw.indexOf('/', 1);
        String host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
        String path = slash < 0 ? "/" : raw.substring(slash);
        Exchange request = new Exchange(t.getRequestMethod(), host, path,
                t.getRequestURI().getRawQuery(), t.getRequestHeaders().getFirst("Content-Type"),
                readAll(t.getRequestBody()));
        Handler handler = handlers.get(request.method + " " + host + path);
        Reply reply;
        try {
            reply = handler == null ? Reply.status(404, "no route " + request.method + " " + raw)
                    : handler.handle(request);
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            reply = Reply.status(500, trace.toString());
        }
        // Kept once handled, so a request seen here has had its effect on the routes' state.
        synchronized (this) {
            requests.add(request);
        }
        t.getResponseHeaders().set("Content-Type", reply.contentType);
        t.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = t.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The Route classes of package server.routes on the class path. */
    private static Set<Class<?>> routeClasses() throws Exception {
        ClassLoader loader = StandInServer.class.getClassLoader();
        Set<Class<?>> found = new LinkedHashSet<>();
        Enumeration<URL> dirs = loader.getResources("server/routes");
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            String[] names = "file".equals(dir.getProtocol())
                    ? new File(dir.toURI()).list() : new String[0];
            for (String name : names == null ? new String[0] : names) {
                if (name.endsWith(".class") && !name.contains("$")) {
                    Class<?> cls = Class.forName("server.routes." + name.replace(".class", ""),
                            true, loader);
                    if (Route.class.isAssignableFrom(cls)) {
                        found.add(cls);
                    }
                }
            }
        }
        return found;
    }
}
