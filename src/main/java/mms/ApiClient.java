/*
 * Sends the app's HTTP calls through one lazily built OkHttp client and turns the replies into
 * typed objects. get and post build the URL with url and choose the request body. They then hand
 * the request to call, which wraps a blocking execute in a deferred Observable and passes the
 * bytes to parse. An interceptor reroutes every request on the client through route. All accessors
 * return the one INSTANCE or the shared SchedulerProvider's schedulers.
 */
package mms;

import android.content.Context;

import com.google.gson.Gson;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Scheduler;

/**
 * The assistant's API client: one instance (every accessor below hands it out) whose {@link
 * Database} methods return rx Observables, and the Rx threads
 * they run on ({@link #getSchedulers()} and the instance's scheduler getters).
 *
 * <p>Calls go over HTTP: {@link #get} and {@link #post} take a path under the API's address (or a
 * full URL for another server), send protobuf messages as bytes and anything else as JSON, and
 * parse the reply into the type asked for (protobuf message, String, ResponseBody, or a JSON model
 * with Gson's field names). A reply other than 2xx reaches onError as an IOException naming
 * the status. A server's address is one setting, the system property {@code server.<host>}: when
 * set, a request for that host goes to the address it holds instead (the stand-in in stubs/server
 * sets them); unset, the address the code gives is used.
 */
public class ApiClient extends Database {
    /** Address of the assistant's API server; its setting is {@code server.api.assistant.example}. */
    public static final String ADDRESS = "https://api.assistant.example/";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");
    private static final MediaType BYTES = MediaType.parse("application/octet-stream");
    private static final Gson CONVERTER = new Gson();
    /**
     * Created during class initialization, so every accessor returns this same object from the
     * first use on.
     */
    private static final ApiClient INSTANCE = new ApiClient();
    private static OkHttpClient http;
    private static Context context;

    protected ApiClient() {
    }

    /** The Application hands its context over once; until then the running Application is used. */
    public static void init(Context appContext) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held.
        context = appContext.getApplicationContext();
    }

    /** The application's context. */
    public static Context context() {
        if (context != null) {
            return context;
        }
        // Without init, asks the framework's ActivityThread for the running Application by
        // reflection; a failed lookup becomes an IllegalStateException.
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    // ---- the client, under each name its callers use ----

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static ApiClient instance() {
        return INSTANCE;
    }

    public static ApiClient get() {
        return INSTANCE;
    }

    public static ApiClient getService() {
        return INSTANCE;
    }

    public static ApiClient service() {
        return INSTANCE;
    }

    public static ApiClient getApi() {
        return INSTANCE;
    }

    public static ApiClient api() {
        return INSTANCE;
    }

    public static ApiClient getDatabase() {
        return INSTANCE;
    }

    public static ApiClient database() {
        return INSTANCE;
    }

    public static ApiClient getRepository() {
        return INSTANCE;
    }

    public static ApiClient getSettings() {
        return INSTANCE;
    }

    // ---- threads ----

    public static SchedulerProvider getSchedulers() {
        return SchedulerProvider.getInstance();
    }

    public static SchedulerProvider schedulers() {
        return getSchedulers();
    }

    public static SchedulerProvider rxSchedulers() {
        return getSchedulers();
    }

    /** The I/O scheduler API calls subscribe on. */
    public static Scheduler getScheduler() {
        return getSchedulers().io();
    }

    public Scheduler ioScheduler() {
        return getSchedulers().io();
    }

    public Scheduler getIoScheduler() {
        return ioScheduler();
    }

    public Scheduler subscribeScheduler() {
        return ioScheduler();
    }

    public Scheduler getSubscribeScheduler() {
        return ioScheduler();
    }

    public Scheduler mainScheduler() {
        return getSchedulers().mainThread();
    }

    public Scheduler getMainScheduler() {
        return mainScheduler();
    }

    public Scheduler uiScheduler() {
        return mainScheduler();
    }

    public Scheduler observeScheduler() {
        return mainScheduler();
    }

    public Scheduler getObserveScheduler() {
        return mainScheduler();
    }

    // ---- HTTP ----

    /** The one OkHttp client of the app's, which sends each request to its server's setting. */
    public static synchronized OkHttpClient http() {
        // Synchronized lazy creation, so concurrent first callers share one client and its
        // connection pool.
        if (http == null) {
            http = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(route(chain.request().url())).build()))
                    .build();
        }
        return http;
    }

    /** The given URL, sent to the address its host's setting holds when that is set. */
    public static String serverUrl(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? url : route(parsed).toString();
    }

    static HttpUrl route(HttpUrl url) {
        // The setting is read on every request, so a changed system property takes effect on the
        // next call.
        String address = System.getProperty("server." + url.host());
        HttpUrl base = address == null ? null : HttpUrl.parse(address);
        // An unset property, or one whose address OkHttp cannot parse, leaves the URL as it was.
        if (base == null) {
            return url;
        }
        // Keeps the base's scheme, host and port and appends the request's path, after
        // substring(1) drops its leading slash. Example: a base with path /v1/ and a request for
        // /poi/search?query=x give /v1/poi/search?query=x on the base's host.
        return base.newBuilder()
                .addEncodedPathSegments(url.encodedPath().substring(1))
                .encodedQuery(url.encodedQuery())
                .build();
    }

    /** GET path (under {@link #ADDRESS}, or a full URL) with the query given as name, value, ... */
    public static <T> Observable<T> get(String path, Type type, Object... query) {
        // The URL is built before the Observable exists, so a malformed path throws here rather
        // than reaching onError.
        return call(new Request.Builder().url(url(path, query)).build(), type);
    }

    /**
     * POST body (a protobuf message or a byte[] as bytes, a String as it is, anything else as
     * JSON; null for none) to path or a full URL, with the query given as name, value, ...
     */
    public static <T> Observable<T> post(String path, Object body, Type type, Object... query) {
        // Checks run in this order: a protobuf message, then a byte[], then everything else. That
        // last group (null, a String or any other object) is sent with the JSON type, and null
        // becomes an empty body because a POST needs one.
        RequestBody content = body instanceof MessageLite
                ? RequestBody.create(PROTOBUF, ((MessageLite) body).toByteArray())
                : body instanceof byte[] ? RequestBody.create(BYTES, (byte[]) body)
                : RequestBody.create(JSON, body == null ? "" : body instanceof String
                        ? (String) body : CONVERTER.toJson(body));
        return call(new Request.Builder().url(url(path, query)).post(content).build(), type);
    }

    private static HttpUrl url(String path, Object... query) {
        // A path containing :// is taken as a full URL; anything else is appended to ADDRESS,
        // which already ends with a slash.
        HttpUrl.Builder url = HttpUrl.get(path.contains("://") ? path : ADDRESS + path).newBuilder();
        // Reads the query as name, value pairs, leaving out any pair whose value is null and
        // ignoring an odd last element. Example: ("query", "cafe", "city", null) adds only
        // query=cafe.
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (query[i + 1] != null) {
                url.addQueryParameter(String.valueOf(query[i]), String.valueOf(query[i + 1]));
            }
        }
        return url.build();
    }

    private static <T> Observable<T> call(final Request request, final Type type) {
        // Nothing is sent until subscription, and each subscription sends the request again.
        // execute blocks the subscribing thread, so callers subscribe on an I/O scheduler.
        return Observable.fromCallable(() -> {
            try (Response response = http().newCall(request).execute()) {
                ResponseBody body = response.body();
                // The body is read in full before the status check so an error message can carry
                // it, and try-with-resources closes the response either way.
                byte[] bytes = body == null ? new byte[0] : body.bytes();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from "
                            + request.url().encodedPath() + ": " + new String(bytes, "UTF-8"));
                }
                return ApiClient.<T>parse(bytes, body == null ? null : body.contentType(), type);
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T parse(byte[] bytes, MediaType contentType, Type type) throws Exception {
        // Dispatches on the raw class, while Gson still gets the full type, so a generic List of a
        // model parses with its element type.
        Class<?> raw = com.google.gson.reflect.TypeToken.get(type).getRawType();
        if (MessageLite.class.isAssignableFrom(raw)) {
            // Builds the message through the static parseFrom(byte[]) that generated protobuf
            // message classes declare.
            return (T) raw.getMethod("parseFrom", byte[].class).invoke(null, (Object) bytes);
        }
        if (raw == ResponseBody.class) {
            // Returns a fresh body over the bytes already read, because the original is closed
            // when call finishes.
            return (T) ResponseBody.create(contentType, bytes);
        }
        String text = new String(bytes, "UTF-8");
        if (raw == String.class) {
            return (T) text;
        }
        // An empty reply yields null instead of going through Gson.
        return text.isEmpty() ? null : CONVERTER.<T>fromJson(text, type);
    }
}
