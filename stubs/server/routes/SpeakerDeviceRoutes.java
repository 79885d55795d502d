/*
 * Server stand-in routes (see server.StandInServer): the smart speakers themselves (Tichome,
 * Tichome Mini, TicKasa Nano, TicKasa Fox). A device is not rebuilt: this keeps, per speaker, the
 * state the app's pages read and set (name, basic info, version and upgrade, battery,
 * do-not-disturb, push switches, equalizer, player) and answers each message path the pages send.
 *  - The relay on the assistant API server: POST /device/message (the payload as the body, the
 *    speaker's deviceId and the path as parameters) hands the message to the speaker and answers a
 *    BindResult whose data lists what the speaker sends back, each {path, deviceId, data (base64)};
 *    a speaker that is off line, or not known, answers nothing.
 *  - The set-up address of a speaker in set-up mode (host "speaker.setup", the hotspot's own
 *    address on a real speaker): POST /setup/bind with the Wi-Fi network and the account binds the
 *    waiting speaker to that account (SpeakerRoutes lists it from then on) and answers its id;
 *    POST /setup/ping answers.
 * addSpeaker(..) seeds a bound speaker; waitForSetup(..) puts a new one in set-up mode.
 */
package server.routes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.be.common.ConstantProto;
import com.torsazo.be.ticassistant.TicAssistantProto.BindInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mms.BindResult;
import server.Exchange;
import server.Reply;
import server.Route;
import server.StandInServer;

public class SpeakerDeviceRoutes implements Route {
    /** The host of a speaker's set-up address. */
    public static final String SETUP_HOST = "speaker.setup";


    /** One message on the channel. */
    public static final class Message {
        public final String path;
        public final String deviceId;
        public final byte[] data;

        public Message(String path, String deviceId, byte[] data) {
            this.path = path;
            this.deviceId = deviceId;
            this.data = data == null ? new byte[0] : data;
        }
    }

    /** The state of one speaker. */
    public static final class Speaker {
        public final String id;
        public final String model;
        public final String sn;
        public String name;
        public boolean online = true;
        public final JSONObject homeInfo = new JSONObject(true);
        public final JSONObject version = new JSONObject(true);
        public String updateVersion;
        public String updateChangelog;
        public final JSONObject battery = new JSONObject(true);
        public final JSONObject doNotDisturb = new JSONObject(true);
        public final JSONObject pushToggles = new JSONObject(true);
        public boolean userImprove;
        public final JSONObject eq = new JSONObject(true);
        public final JSONObject session = new JSONObject(true);
        public final Map<String, String> settings = new LinkedHashMap<>();

        Speaker(String id, String name, String model) {
            this.id = id;
            this.name = name;
            this.model = model;
            this.sn = "SN" + id;
            homeInfo.put("bluetoothName", name);
            homeInfo.put("wifiSsid", "");
            homeInfo.put("snoozeEnabled", false);
            homeInfo.put("autoChangeAlarmMedia", false);
            homeInfo.put("supportEq", true);
            homeInfo.put("adbDebugEnabled", false);
            homeInfo.put("isMtkLogEnabled", false);
            homeInfo.put("morningCallAutoPlayEnabled", false);
            homeInfo.put("mediaPlayVersion", 1);
            homeInfo.put("oemVersion", 1);
            homeInfo.put("voiceMessageVersion", 1);
            homeInfo.put("multikeywordEnabled", false);
            homeInfo.put("ttsEffect", "");
            homeInfo.put("enableVoiceTriggerSound", true);
            version.put("version_name", "1.0.0");
            version.put("version_number", 100);
            version.put("channel", "stable");
            version.put("changelog", "First release");
            battery.put("percent", 80);
            battery.put("plugged", false);
            battery.put("power_mode_strategy", 0);
            doNotDisturb.put("isEnable", false);
            doNotDisturb.put("startTime", "22:00");
            doNotDisturb.put("endTime", "07:00");
            doNotDisturb.put("isAllowPush", false);
            pushToggles.put("weatherEnabled", false);
            // the speaker's eight-band equalizer: off, the user's own curve and seven presets, in
            // the order of the app's preset table (EqualizerActivity.presetKeys)
            JSONObject off = preset(0, "disabled", null);
            eq.put("current", off);
            eq.put("presets", new JSONObject[]{off, preset(1, "custom", new short[8]),
                    preset(2, "Classical", new short[]{200, 200, 200, 200, 200, 200, 200, 200}),
                    preset(3, "Rock", new short[]{100, 0, -100, -300, -100, 100, 300, 300}),
                    preset(4, "Heavy Metal", new short[]{600, 300, -200, -300, -200, -300, 0, 300}),
                    preset(5, "Country", new short[]{400, -300, 0, 300, 0, -300, 100, 400}),
                    preset(6, "Hip Hop", new short[]{-300, -200, 0, 200, 300, 0, -200, -300}),
                    preset(7, "Jazz", new short[]{-600, 0, 600, 300, 200, 0, 0, 0}),
                    preset(8, "Pop", new short[]{-300, 0, 100, 300, 0, -300, -300, -300})});
            JSONArray bands = new JSONArray();
            for (int i = 0; i < 8; i++) {
                int center = 60 << i;
                JSONObject band = new JSONObject(true);
                band.put("start", center / 2);
                band.put("end", center * 2);
                band.put("center", center * 1000);
                bands.add(band);
            }
            eq.put("bands", bands);
            session.put("clientName", "Player");
            session.put("clientPkg", "com.torsazo.player");
            session.put("playing", false);
            session.put("transportFlags", 0);
            session.put("current_volume", 5);
            session.put("max_volume", 15);
            session.put("repeatMode", 0);
            session.put("mediaType", "music");
            session.put("supportFavorite", true);
            session.put("playList", new JSONArray());
        }
    }

    private final Map<String, Speaker> speakers = new LinkedHashMap<>();
    /** The speaker waiting in set-up mode for its Wi-Fi network, if any. */
    private Speaker waiting;
    private StandInServer server;

    private static JSONObject preset(int id, String name, short[] gain) {
        JSONObject preset = new JSONObject(true);
        preset.put("id", id);
        preset.put("name", name);
        if (gain != null) {
            preset.put("gain", gain);
        }
        return preset;
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(Hosts.API, "POST", "/device/message", this::relay);
        server.on(SETUP_HOST, "POST", "/setup/ping", r -> Reply.json(Hosts.success()));
        server.on(SETUP_HOST, "POST", "/setup/bind", r -> {
            String deviceId = bindWaiting(JSON.parseObject(r.text()));
            if (deviceId == null) {
                return Reply.status(409, "no speaker waits for set-up");
            }
            JSONObject reply = new JSONObject();
            reply.put("device_id", deviceId);
            return Reply.text(reply.toJSONString());
        });
    }

    private Reply relay(Exchange r) {
        List<Map<String, String>> frames = new ArrayList<>();
        for (Message message : handle(r.param("path"), r.body, r.param("deviceId"))) {
            Map<String, String> frame = new LinkedHashMap<>();
            frame.put("path", message.path);
            frame.put("deviceId", message.deviceId);
            frame.put("data", Base64.getEncoder().encodeToString(message.data));
            frames.add(frame);
        }
        BindResult result = Hosts.success();
        result.data = frames;
        return Reply.json(result);
    }

    /** Adds a speaker that is already bound to the account (updated a minute ago). */
    public synchronized Speaker addSpeaker(String deviceId, String name, String model) {
        Speaker speaker = new Speaker(deviceId, name, model);
        speakers.put(deviceId, speaker);
        bind(speaker, System.currentTimeMillis() / 1000L - 60);
        return speaker;
    }

    /** Lists the speaker as bound on the account server; updatedAt is in seconds. */
    private void bind(Speaker speaker, long updatedAt) {
        server.route(SpeakerRoutes.class).bind(BindInfo.newBuilder()
                .setDeviceId(speaker.id).setDeviceName(speaker.name).setDeviceSn(speaker.sn)
                .setDeviceType(ConstantProto.DeviceType.TIC_HOME).setModel(speaker.model)
                .setUpdatedAt(updatedAt).build());
    }

    /** Puts a new speaker in set-up mode: it binds itself when it gets its Wi-Fi network. */
    public synchronized Speaker waitForSetup(String deviceId, String name, String model) {
        waiting = new Speaker(deviceId, name, model);
        return waiting;
    }

    public synchronized Speaker speaker(String deviceId) {
        return speakers.get(deviceId);
    }

    /**
     * Handles one message from the app and gives the messages the speaker sends back (answers and
     * pushes); an unknown speaker, or one that is off line, answers nothing.
     */
    public synchronized List<Message> handle(String path, byte[] payload, String deviceId) {
        List<Message> out = new ArrayList<>();
        Speaker s = speakers.get(deviceId);
        if (s == null || !s.online) {
            return out;
        }
        String text = payload == null ? "" : new String(payload, StandardCharsets.UTF_8);
        switch (path) {
            case "/device/basic_info":
                out.add(json(path, s, s.homeInfo));
                break;
            case "/device/online_status": {
                JSONObject status = new JSONObject();
                status.put("status", 2);
                out.add(json(path, s, status));
                break;
            }
            case "/device/heartbeat":
                break;
            case "/device/rename": {
                boolean ok = !text.trim().isEmpty();
                if (ok) {
                    s.name = text.trim();
                    s.homeInfo.put("bluetoothName", s.name);
                }
                JSONObject result = new JSONObject();
                result.put("is_ok", ok);
                out.add(json("/device/rename_confirm", s, result));
                break;
            }
            case "/device/get_battery_status":
                out.add(json(path, s, s.battery));
                break;
            case "/device/power_mode/set_strategy":
                s.battery.put("power_mode_strategy", parseInt(text, 0));
                out.add(json("/device/get_battery_status", s, s.battery));
                break;
            case "/device/get_do_not_disturb":
                out.add(json(path, s, s.doNotDisturb));
                break;
            case "/device/do_not_disturb":
                s.doNotDisturb.putAll(JSON.parseObject(text));
                break;
            case "/proactive/get_proactive_push_toggles":
                out.add(json(path, s, s.pushToggles));
                break;
            case "/proactive/set_proactive_push_toggles":
                s.pushToggles.putAll(JSON.parseObject(text));
                break;
            case "/device/get_user_improve_enable":
                out.add(new Message(path, s.id, bytes(String.valueOf(s.userImprove))));
                break;
            case "/device/set_user_improve_enable":
                s.userImprove = Boolean.parseBoolean(text.trim());
                break;
            case "/device/eq/get":
                out.add(json(path, s, s.eq));
                break;
            case "/device/eq/set":
                s.eq.put("current", JSON.parseObject(text));
                out.add(json("/device/eq/get", s, s.eq));
                break;
            case "/device/set_adb_debug":
                s.homeInfo.put("adbDebugEnabled", Boolean.parseBoolean(text.trim()));
                break;
            case "/device/set_mtklog_status":
                s.homeInfo.put("isMtkLogEnabled", Boolean.parseBoolean(text.trim()));
                break;
            case "/device/snooze_mode":
                s.homeInfo.put("snoozeEnabled", Boolean.parseBoolean(text.trim()));
                break;
            case "/device/morning_call_autoplay":
                s.homeInfo.put("morningCallAutoPlayEnabled", Boolean.parseBoolean(text.trim()));
                break;
            case "/device/auto_change_alarm_media":
                s.homeInfo.put("autoChangeAlarmMedia", Boolean.parseBoolean(text.trim()));
                break;
            case "/voice/trigger_sound":
                s.homeInfo.put("enableVoiceTriggerSound", Boolean.parseBoolean(text.trim()));
                break;
            case "/voice/trigger_multikeywords":
                s.homeInfo.put("multikeywordEnabled", Boolean.parseBoolean(text.trim()));
                break;
            case "/device/set_tts_effect":
                s.homeInfo.put("ttsEffect", text);
                break;
            case "/device/set_tts_param":
            case "/device/set_hotword":
            case "/voice/set_hotword_status":
                s.settings.put(path, text);
                break;
            case "/device/remove_logs":
                break;
            case "/device/unbind_confirm":
                speakers.remove(s.id);
                break;
            case "/ota/get_version":
            case "/ota/check_upgrade":
                out.add(json(s.updateVersion == null ? "/ota/get_version" : "/ota/download_ready",
                        s, versionWithUpdate(s)));
                break;
            case "/ota/upgrade_comfirm": {
                JSONObject result = new JSONObject();
                if (s.updateVersion != null) {
                    s.version.put("version_name", s.updateVersion);
                    s.version.put("changelog", s.updateChangelog);
                    s.version.put("version_number", s.version.getIntValue("version_number") + 1);
                    s.updateVersion = null;
                    s.updateChangelog = null;
                    result.put("is_success", true);
                } else {
                    result.put("is_success", false);
                }
                result.put("version_name", s.version.getString("version_name"));
                out.add(json("/ota/upgrade_status", s, result));
                break;
            }
            case "/media/media_session_info":
                out.add(json(path, s, s.session));
                break;
            case "/media/command/play":
                s.session.put("playing", s.session.get("metadataInfo") != null);
                out.add(json("/media/media_session_info", s, s.session));
                break;
            case "/media/command/pause":
                s.session.put("playing", false);
                out.add(json("/media/media_session_info", s, s.session));
                break;
            case "/media/command/next":
            case "/media/command/previous":
                step(s, "/media/command/next".equals(path) ? 1 : -1);
                out.add(json("/media/media_session_info", s, s.session));
                break;
            case "/media/command/volume": {
                int max = s.session.getIntValue("max_volume");
                s.session.put("current_volume", Math.max(0, Math.min(max, parseInt(text, 0))));
                out.add(json("/media/media_session_info", s, s.session));
                break;
            }
            case "/media/command/set_favorite": {
                JSONObject track = s.session.getJSONObject("metadataInfo");
                if (track != null) {
                    track.put("favorite", Boolean.parseBoolean(text.trim()));
                }
                out.add(json("/media/media_session_info", s, s.session));
                break;
            }
            case "/media/command/set_repeat_mode":
                s.session.put("repeatMode", parseInt(text, 0));
                out.add(json("/media/media_session_info", s, s.session));
                break;
            case "/media/command/play_certain_url": {
                JSONArray list = s.session.getJSONArray("playList");
                for (int i = 0; i < list.size(); i++) {
                    if (text.trim().equals(list.getJSONObject(i).getString("url"))) {
                        s.session.put("metadataInfo", list.get(i));
                        s.session.put("playing", true);
                    }
                }
                out.add(json("/media/media_session_info", s, s.session));
                break;
            }
            case "/voice/query":
                play(s, text.trim(), "");
                out.add(json("/media/media_session_info", s, s.session));
                break;
            case "/local_play/play_media": {
                JSONObject request = JSON.parseObject(text);
                JSONArray ids = request.getJSONArray("resourceIds");
                String title = ids == null || ids.isEmpty() ? request.getString("playlistId")
                        : ids.getString(0);
                play(s, title, "");
                out.add(json("/media/media_session_info", s, s.session));
                break;
            }
            default:
                break;
        }
        return out;
    }

    /** Makes a new version available to a speaker. */
    public synchronized void offerUpdate(String deviceId, String version, String changelog) {
        Speaker s = speakers.get(deviceId);
        s.updateVersion = version;
        s.updateChangelog = changelog;
    }

    /**
     * Binds the speaker waiting in set-up mode to the account that sent it its network, and gives
     * its id; without a waiting speaker or an account, null.
     */
    synchronized String bindWaiting(JSONObject request) {
        String accountId = request == null ? null : request.getString("account_id");
        if (waiting == null || accountId == null || accountId.isEmpty()) {
            return null;
        }
        Speaker s = waiting;
        waiting = null;
        s.homeInfo.put("wifiSsid", request.getString("ssid"));
        speakers.put(s.id, s);
        bind(s, System.currentTimeMillis() / 1000L + 1);
        return s.id;
    }

    private static JSONObject versionWithUpdate(Speaker s) {
        JSONObject v = new JSONObject(true);
        v.putAll(s.version);
        if (s.updateVersion != null) {
            JSONObject update = new JSONObject(true);
            update.put("version", s.updateVersion);
            update.put("changelog", s.updateChangelog);
            v.put("update_info", update);
        }
        return v;
    }

    private static void play(Speaker s, String title, String artist) {
        JSONObject track = new JSONObject(true);
        track.put("title", title);
        track.put("artist", artist);
        track.put("id", String.valueOf(Math.abs(title.hashCode())));
        track.put("url", "http://media.speaker.example/" + Math.abs(title.hashCode()) + ".mp3");
        track.put("favorite", false);
        JSONArray list = s.session.getJSONArray("playList");
        list.add(track);
        s.session.put("metadataInfo", track);
        s.session.put("playing", true);
    }

    private static void step(Speaker s, int by) {
        JSONArray list = s.session.getJSONArray("playList");
        if (list.isEmpty()) {
            return;
        }
        int index = list.indexOf(s.session.get("metadataInfo"));
        index = ((index + by) % list.size() + list.size()) % list.size();
        s.session.put("metadataInfo", list.get(index));
        s.session.put("playing", true);
    }

    private static Message json(String path, Speaker s, Object value) {
        return new Message(path, s.id, bytes(JSON.toJSONString(value)));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
