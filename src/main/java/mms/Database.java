/*
 * Gathers the assistant's server calls and its on-phone storage behind one abstract type, whose
 * package-private constructor lets only classes in package mms, such as ApiClient, extend it. Each
 * server method builds nothing itself: it hands ApiClient.get or ApiClient.post a path, an
 * optional body, the reply type and trailing name/value pairs, and returns the Observable that
 * call gives. Local tables go through db(), which keeps one SQLiteOpenHelper for the current
 * application Context. Preference writes run inside Observable.fromCallable, so nothing is stored
 * until someone subscribes. agendas() and alarms() read their tables through query and leave out
 * rows whose sync_opt is 1.
 */
package mms;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.proto.Collect;
import com.torsazo.assistant.data.network.model.AuthListResponse;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.LocalPlayListResponse;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.data.network.model.SupportDeviceResponse;
import com.torsazo.assistant.data.network.model.ThirdPartySceneResponse;
import com.torsazo.be.ticassistant.DeviceQqMusicProto.DeviceQqMusicResponse;
import com.torsazo.be.ticassistant.TicAssistantProto.TicAssistantRequest;
import com.torsazo.be.ticassistant.TicAssistantProto.TicAssistantResponse;

import java.util.List;

import rx.Observable;

/**
 * The assistant's data: its API calls, each an Observable of the server's reply (see {@link
 * ApiClient}, the one instance of it, for how they travel), and the local tables kept on the
 * phone ("agendas", "alarms", and "query", the voice queries).
 */
public abstract class Database {
    /**
     * The file name every Helper opens, so replacing the helper in db() keeps the same tables.
     */
    private static final String DB_NAME = "assistant.db";
    /**
     * Shared by all instances and guarded by the class lock of the synchronized db(); it is
     * replaced whenever ApiClient.context() returns a different object.
     */
    private static Helper helper;

    /**
     * Package-private, so only classes in package mms can extend Database; DatabaseFactory and
     * DatabaseProvider return ApiClient.getInstance() as a Database, so ApiClient is such a
     * subclass.
     */
    Database() {
    }

    // ---- local tables ----

    /** The local database, opened (and made) on first use. */
    public static synchronized SQLiteDatabase db() {
        // The context is compared by reference: any other Context object makes a new Helper on the
        // same file.
        Context context = ApiClient.context();
        if (helper == null || helper.context != context) {
            helper = new Helper(context);
        }
        // getWritableDatabase opens the file and runs Helper.onCreate first when the file does not
        // exist yet; the class lock keeps two threads from building two helpers at once.
        return helper.getWritableDatabase();
    }

    public Cursor query(String table, String[] columns, String selection, String[] args) {
        // Group, having and order are all null, so rows come in whatever order SQLite returns
        // them; the caller owns the Cursor and must close it, as agendas() and alarms() do with
        // try-with-resources.
        return db().query(table, columns, selection, args, null, null, null);
    }

    /** Deletes every row of the table. */
    public void clear(String table) {
        // A null where clause makes SQLite delete every row, while the table and its schema stay.
        db().delete(table, null, null);
    }

    /**
     * Creates the three local tables. SQLiteOpenHelper calls onCreate only when the file is new,
     * and onUpgrade only when the version passed to super rises above the stored one.
     */
    private static final class Helper extends SQLiteOpenHelper {
        /**
         * Kept so that db() can tell whether this helper was built for the current context.
         */
        final Context context;

        Helper(Context context) {
            // Version 1 with a null cursor factory, which gives SQLite's default cursors.
            super(context, DB_NAME, null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // uuid is the primary key, so a second agenda row with an existing uuid breaks the
            // constraint.
            db.execSQL("CREATE TABLE agendas (uuid TEXT PRIMARY KEY, note TEXT, reminder_time INTEGER,"
                    + " repeat_unit TEXT, repeat_val INTEGER, checked INTEGER, updated_at INTEGER,"
                    + " derived_uuid TEXT, sync_opt INTEGER, updated_by TEXT)");
            // Rows are keyed by an autoincrement _id, while uuid must still be unique, so two
            // alarm rows cannot share a uuid.
            db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE,"
                    + " alarm_time INTEGER, repeat_days TEXT, tag TEXT, is_active INTEGER,"
                    + " updated_at INTEGER, sync_opt INTEGER, updated_by TEXT)");
            // One row per message_id, with the query text and its time stored beside it.
            db.execSQL("CREATE TABLE query (message_id TEXT PRIMARY KEY, query TEXT,"
                    + " query_time INTEGER)");
        }

        /**
         * With the version fixed at 1, SQLiteOpenHelper never calls this method.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---- account and authorisations ----

    public Observable<AuthListResponse> getAuthList(String token) {
        return ApiClient.get("oauth/list", AuthListResponse.class, "token", token);
    }

    public Observable<BindResult> unbindOauth(String userId, String unbindId) {
        // No body is posted (null); userId and unbindId travel as name/value pairs after the reply
        // type.
        return ApiClient.post("oauth/unbind", null, BindResult.class,
                "userId", userId, "unbindId", unbindId);
    }

    /** Saves the push settings (a PushSettingRequest). */
    public Observable<PushSetting> savePushSettings(Object pushSettingRequest) {
        // The request is typed as Object, so any value compiles; the reply is read as PushSetting.
        return ApiClient.post("push/settings", pushSettingRequest, PushSetting.class);
    }

    /** The account's voice settings kept on the server. */
    public Observable<UserConfigResponse> getUserConfig(String userId) {
        return ApiClient.get("user/config", UserConfigResponse.class, "userId", userId);
    }

    // ---- the speaker: binding and QQ Music ----

    public Observable<TicAssistantResponse> getBindInfo(String token, boolean refresh) {
        // refresh is passed as a boolean value among the pairs, next to the token.
        return ApiClient.get("ticassistant/bind_info", TicAssistantResponse.class,
                "token", token, "refresh", refresh);
    }

    public Observable<TicAssistantResponse> getDeviceList(String token, boolean refresh) {
        // Issues the same call as getBindInfo, with the same token and refresh.
        return getBindInfo(token, refresh);
    }

    public Observable<TicAssistantResponse> sendRequest(TicAssistantRequest request) {
        // The request object itself is the posted body, and no pairs are added.
        return ApiClient.post("ticassistant/request", request, TicAssistantResponse.class);
    }

    public Observable<DeviceQqMusicResponse> getQqMusicInfo(String token) {
        return ApiClient.get("qqmusic/info", DeviceQqMusicResponse.class, "token", token);
    }

    public Observable<DeviceQqMusicResponse> getQqMusicStatus(String accountId, String deviceId) {
        // A plain GET with two pairs; bindQqMusic below sends the same pairs as a POST with no
        // body.
        return ApiClient.get("qqmusic/status", DeviceQqMusicResponse.class,
                "accountId", accountId, "deviceId", deviceId);
    }

    public Observable<DeviceQqMusicResponse> bindQqMusic(String accountId, String deviceId) {
        return ApiClient.post("qqmusic/bind", null, DeviceQqMusicResponse.class,
                "accountId", accountId, "deviceId", deviceId);
    }

    /** Asks for QQ Music VIP on one device. */
    public Observable<DeviceQqMusicResponse> requestDeviceQqMusic(String token, String deviceId) {
        return ApiClient.post("qqmusic/request", null, DeviceQqMusicResponse.class,
                "token", token, "deviceId", deviceId);
    }

    /** Takes QQ Music off one device. */
    public Observable<DeviceQqMusicResponse> updateQqMusicDevice(String token, String deviceId) {
        // Posts to qqmusic/unbind with no body, sending only token and deviceId as pairs.
        return ApiClient.post("qqmusic/unbind", null, DeviceQqMusicResponse.class,
                "token", token, "deviceId", deviceId);
    }

    public Observable<DeviceQqMusicResponse> getLicenseCode(String accountId, String deviceId,
            int deviceType, String model) {
        // deviceType is an int among the string pairs; the four values go in the order shown.
        return ApiClient.get("qqmusic/license_code", DeviceQqMusicResponse.class,
                "accountId", accountId, "deviceId", deviceId, "deviceType", deviceType,
                "model", model);
    }

    // ---- voice ----

    /** The topics of the voice help. */
    public Observable<List<HelpItem>> getHelpList() {
        // The empty anonymous subclass of TypeToken is what keeps List<HelpItem> at run time;
        // passing List.class alone would lose the element type.
        return ApiClient.get("help/list", new TypeToken<List<HelpItem>>() {
        }.getType());
    }

    public Observable<List<String>> getHotQueries(int count) {
        // The same TypeToken pattern, here for a list of strings, with count as the only pair.
        return ApiClient.get("help/hot_queries", new TypeToken<List<String>>() {
        }.getType(), "count", count);
    }

    /** The account's voice queries kept by the server. */
    public Observable<BindResult> queryVoiceQuery(String userId) {
        return ApiClient.get("voice/queries", BindResult.class, "userId", userId);
    }

    /** Uploads changed items (a SyncRequest of SyncItems). */
    public Observable<BindResult> sync(Object syncRequest) {
        // syncRequest is the whole body, and no pairs are added.
        return ApiClient.post("sync", syncRequest, BindResult.class);
    }

    /** Uploads changed notes (a NoteRequest). */
    public Observable<BindResult> syncNotes(String userId, String deviceId, String token,
            String appKey, Object noteRequest) {
        // The note request is the body, while the four credentials go as pairs.
        return ApiClient.post("notes/sync", noteRequest, BindResult.class,
                "userId", userId, "deviceId", deviceId, "token", token, "appKey", appKey);
    }

    /** Keeps notes on the phone (preferences "notes", JSON by id) until a sync takes them. */
    public <T> Observable<List<NoteItem<T>>> saveNotes(List<NoteItem<T>> items) {
        // fromCallable defers the work: nothing is written until the Observable is subscribed, and
        // it then runs on the subscriber's thread.
        return Observable.fromCallable(() -> {
            // Takes its context from AppContextProvider.get(), while saveMessages uses
            // ApiClient.context().
            android.content.SharedPreferences.Editor notes = AppContextProvider.get()
                    .getSharedPreferences("notes", Context.MODE_PRIVATE).edit();
            for (NoteItem<T> item : items) {
                // Each item is stored as JSON under its id, so an existing entry with that id is
                // overwritten; for duplicate ids in the list, the later item wins.
                notes.putString(item.id, new Gson().toJson(item));
            }
            // commit writes to disk before it returns, on the subscribing thread; the same list
            // goes downstream whatever commit returns.
            notes.commit();
            return items;
        });
    }

    // ---- IoT ----

    public Observable<BindResult> syncDevices(String userId, String brand) {
        return ApiClient.post("iot/devices/sync", null, BindResult.class,
                "userId", userId, "brand", brand);
    }

    /** Sends a command (a DeviceCommand) to one IoT device. */
    public Observable<BindResult> sendCommand(String userId, Object command) {
        // The command object is the body, and userId is the only pair.
        return ApiClient.post("iot/devices/command", command, BindResult.class, "userId", userId);
    }

    /** Renames or moves one IoT device (an UpdateDeviceRequest). */
    public Observable<BindResult> updateDevice(String userId, Object request) {
        return ApiClient.post("iot/devices/update", request, BindResult.class, "userId", userId);
    }

    public Observable<SceneResult> runScenario(String userId, String scenarioId) {
        // The reply is a SceneResult, the same type that getSceneList reads.
        return ApiClient.post("iot/scenarios/run", null, SceneResult.class,
                "userId", userId, "scenarioId", scenarioId);
    }

    public Observable<BindResult> revokeBrandAuth(String sessionId, String type) {
        return ApiClient.post("iot/brands/revoke", null, BindResult.class,
                "sessionId", sessionId, "type", type);
    }

    // ---- favourites ----

    /** The user's favourites of the given categories. */
    public Observable<List<FavoriteBean>> getFavorites(String userId, String token, List<String> categories) {
        // The categories are joined with commas into one value: [music, video] gives
        // "music,video", and an empty list gives an empty string. The pair names here are user_id
        // and token, not userId.
        return ApiClient.get("collect/list", new TypeToken<List<FavoriteBean>>() { }.getType(),
                "user_id", userId, "token", token, "categories", android.text.TextUtils.join(",", categories));
    }

    /** Whether the item is a favourite (err_code 1). */
    public Observable<Collect.CollectResponse> isFavorite(String token, String category, String id) {
        return ApiClient.get("collect/check", Collect.CollectResponse.class,
                "token", token, "category", category, "id", id);
    }

    public Observable<Collect.CollectResponse> addFavorite(String token, String category,
                                                          Collect.CollectItem item, FavoriteBean favorite) {
        // item is the body; token and category go as pairs.
        return ApiClient.post("collect/add", item, Collect.CollectResponse.class,
                "token", token, "category", category);
    }

    public Observable<Collect.CollectResponse> deleteFavorite(String token, String category, String id) {
        return ApiClient.post("collect/delete", null, Collect.CollectResponse.class,
                "token", token, "category", category, "id", id);
    }

    /** The smart-home brands the account can authorise, with their bound state. */
    public Observable<AuthInfoResponse> getAuthInfos(String sessionId) {
        return ApiClient.get("iot/auth_infos", AuthInfoResponse.class, "sessionId", sessionId);
    }

    public Observable<BrandDetail> getBrandDetail(String sessionId, String type) {
        return ApiClient.get("iot/brands/detail", BrandDetail.class,
                "sessionId", sessionId, "type", type);
    }

    /** The devices the smart home supports, by kind. */
    public Observable<SupportDeviceResponse> getSupportDevices() {
        // The only call here with no pairs at all.
        return ApiClient.get("iot/support_devices", SupportDeviceResponse.class);
    }

    /** The account's devices of one brand (all of them for an empty or null brand). */
    public Observable<DeviceListResult> getDeviceList(String userId, String brand) {
        return ApiClient.get("iot/devices", DeviceListResult.class, "userId", userId, "brand", brand);
    }

    /** Keeps the devices on the phone (by device id), for the scenes that name them. */
    public Observable<List<DeviceListItem>> saveDeviceList(final List<DeviceListItem> devices) {
        // Like saveNotes, this is deferred until subscription, and one Gson instance serves the
        // whole loop.
        return Observable.fromCallable(() -> {
            Gson converter = new Gson();
            for (DeviceListItem device : devices) {
                // The key is the numeric deviceId turned into text with String.valueOf.
                SceneActionAdapter.saveDeviceJson(String.valueOf(device.deviceId),
                        converter.toJson(device));
            }
            return devices;
        });
    }

    /** The scenes a third-party account brings. */
    public Observable<ThirdPartySceneResponse> getThirdPartyScenes(String sessionId, String type) {
        return ApiClient.get("iot/third_party/scenes", ThirdPartySceneResponse.class,
                "sessionId", sessionId, "type", type);
    }

    /** Fetches a third-party account's scenes into the cloud again. */
    public Observable<ThirdPartySceneResponse> syncScenes(String sessionId, String type) {
        return ApiClient.post("iot/third_party/scenes/sync", null, ThirdPartySceneResponse.class,
                "sessionId", sessionId, "type", type);
    }

    /** The user's scenes. */
    public Observable<ScenariosResult> getScenarios(String userId) {
        return ApiClient.get("iot/scenarios", ScenariosResult.class, "userId", userId);
    }

    /** The scenes the cloud offers to add. */
    public Observable<SceneResult> getSceneList(String userId) {
        return ApiClient.get("iot/scenes", SceneResult.class, "userId", userId);
    }

    public Observable<ScenarioResponse> saveScene(String userId, ScenariosItem scene) {
        // saveScene and addScenario post to the same path, iot/scenarios/add, but one names the
        // caller by userId and the other by sessionId, and they read different reply types.
        return ApiClient.post("iot/scenarios/add", scene, ScenarioResponse.class, "userId", userId);
    }

    public Observable<AddScenarioResponse> addScenario(String sessionId, ScenariosItem scene) {
        return ApiClient.post("iot/scenarios/add", scene, AddScenarioResponse.class,
                "sessionId", sessionId);
    }

    public Observable<ScenarioResponse> updateScenario(String sessionId, String scenarioId,
            ScenariosItem scene) {
        // scenarioId goes as a pair, while scene is the body.
        return ApiClient.post("iot/scenarios/update", scene, ScenarioResponse.class,
                "sessionId", sessionId, "scenarioId", scenarioId);
    }

    public Observable<ScenarioResponse> deleteScenario(String sessionId, String scenarioId) {
        return ApiClient.post("iot/scenarios/delete", null, ScenarioResponse.class,
                "sessionId", sessionId, "scenarioId", scenarioId);
    }

    // ---- the speaker pages ----

    /** Whether the speaker has voice messages nobody has played yet (state/status 1). */
    public Observable<VoiceMessageStatus> getVoiceMessageStatus(String userId, String deviceId) {
        return ApiClient.get("ticassistant/voice_message_status", VoiceMessageStatus.class,
                "userId", userId, "deviceId", deviceId);
    }

    /** Reports a played voice message (the body from ChatMessage.toRequestBody) as read. */
    public Observable<BindResult> reportMessages(String accountId, String userId, String phoneId,
                                                 String app, String appVersion, String body) {
        // The body is the text the caller built, posted as it is; five identifiers go as pairs.
        return ApiClient.post("ticassistant/voice_message/read", body, BindResult.class,
                "accountId", accountId, "userId", userId, "phoneId", phoneId, "app", app,
                "appVersion", appVersion);
    }

    /** Keeps the messages' read status on the phone ("voice_messages" preferences, by id). */
    public Observable<List<ChatMessage>> saveMessages(final List<ChatMessage> messages) {
        // Deferred until subscription, like the other save methods.
        return Observable.fromCallable(() -> {
            android.content.SharedPreferences.Editor editor = ApiClient.context()
                    .getSharedPreferences("voice_messages", Context.MODE_PRIVATE).edit();
            for (ChatMessage message : messages) {
                // Only readStatus is stored, as an int under the message id; a later message with
                // the same id replaces it.
                editor.putInt(message.id, message.readStatus);
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, unlike the blocking commit in saveNotes.
            editor.apply();
            return messages;
        });
    }

    /** The playlists kept on a speaker, with their resources. */
    public Observable<LocalPlayListResponse> getLocalPlayList(String sessionId, String deviceId,
                                                             int oemVersion, String model) {
        return ApiClient.get("local_play/lists", LocalPlayListResponse.class, "sessionId", sessionId,
                "deviceId", deviceId, "oemVersion", oemVersion, "model", model);
    }

    public Observable<ApiResponse> addFavourites(String idToken, String playlistId, String deviceId,
                                                 int oemVersion, String model, List<String> resourceIds) {
        // resourceIds is the body. The three playlist calls differ in path, and deleteResources
        // sends no deviceId.
        return ApiClient.post("local_play/favourites/add", resourceIds, ApiResponse.class,
                "token", idToken, "playlistId", playlistId, "deviceId", deviceId,
                "oemVersion", oemVersion, "model", model);
    }

    public Observable<ApiResponse> removeFavourites(String idToken, String playlistId, String deviceId,
                                                    int oemVersion, String model, List<String> resourceIds) {
        return ApiClient.post("local_play/favourites/remove", resourceIds, ApiResponse.class,
                "token", idToken, "playlistId", playlistId, "deviceId", deviceId,
                "oemVersion", oemVersion, "model", model);
    }

    public Observable<ApiResponse> deleteResources(String idToken, String playlistId, int oemVersion,
                                                   String model, List<String> resourceIds) {
        return ApiClient.post("local_play/resources/delete", resourceIds, ApiResponse.class,
                "token", idToken, "playlistId", playlistId, "oemVersion", oemVersion, "model", model);
    }

    /** A token of the account for a speaker being set up. */
    public Observable<ForkTokenResponse> forkToken(String userId) {
        // No body; the user id is the only pair.
        return ApiClient.post("account/fork_token", null, ForkTokenResponse.class, "userId", userId);
    }

    // ---- agendas and alarms, kept on the phone ----

    List<AgendaBean> agendas() {
        // The list is built fresh on each call and returned even when no rows match, so callers
        // get an empty list, never null.
        List<AgendaBean> items = new java.util.ArrayList<>();
        // The argument "1" is text, but sync_opt has INTEGER affinity, so SQLite converts it and
        // rows with sync_opt 1 are left out. Rows whose sync_opt is NULL are left out as well,
        // because NULL != '1' is never true.
        try (Cursor c = query("agendas", AgendaBean.COLUMNS, "sync_opt != ?", new String[]{"1"})) {
            while (c.moveToNext()) {
                // The projection is AgendaBean.COLUMNS, so the cursor holds exactly the columns
                // that the bean's own list names.
                items.add(new AgendaBean(c));
            }
        }
        return items;
    }

    List<AlarmBean> alarms() {
        List<AlarmBean> items = new java.util.ArrayList<>();
        // The same filter as agendas(), applied to the alarms table.
        try (Cursor c = query("alarms", AlarmBean.COLUMNS, "sync_opt != ?", new String[]{"1"})) {
            while (c.moveToNext()) {
                items.add(new AlarmBean(c));
            }
        }
        return items;
    }
}
