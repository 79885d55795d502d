/*
 * Part of the server stand-in (see StandInServer): one request as the stand-in got and keeps it.
 */
package server;

import com.google.protobuf.Message;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

public final class Exchange {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final String contentType;
    public final byte[] body;

    Exchange(String method, String host, String path, String rawQuery, String contentType,
            byte[] body) throws UnsupportedEncodingException {
        this.method = method;
        this.host = host;
        this.path = path;
        this.contentType = contentType;
        this.body = body;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** The query parameter, or null. */
    public String param(String name) {
        return query.get(name);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body read as the app's converter reads it. */
    public <T> T json(Type type) {
        return new Gson().fromJson(text(), type);
    }

    /** The protobuf body read as a message of the class given. */
    public <T extends Message> T proto(Class<T> cls) throws Exception {
        return cls.cast(cls.getMethod("parseFrom", byte[].class).invoke(null, (Object) body));
    }
}
