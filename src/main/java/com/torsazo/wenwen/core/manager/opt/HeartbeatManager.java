/*
 * Builds query strings that name the user, app, channel, device, version and network state, and
 * sends them to the heartbeat server as POST requests. Start and activity reports each run on a
 * new thread, while sendPackage calls on the current thread and so must be called off the main
 * thread. Failed reports are logged and dropped without retry. buildHeartbeatRequestUrlPre reuses
 * the same params to address other paths beside the heartbeat one.
 */
package com.torsazo.wenwen.core.manager.opt;

import android.content.Context;

import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.NetworkManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.net.NetCaller;
import com.torsazo.wenwen.core.util.HeartBeatUtils;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports to the heartbeat server (SystemManager.Variable.HeartBeatServer): the start, a periodic
 * heartbeat and the user's activity, each with who and what is asking.
 */
public class HeartbeatManager {
    private static final String TAG = "HeartbeatManager";
    /**
     * 1800000 ms, thirty minutes.
     */
    private static final long HEARTBEAT_INTERVAL = 30 * 60 * 1000;

    private final Context context;

    public HeartbeatManager(Context context) {
        this.context = context;
    }

    public long getHeartbeatInterval() {
        return HEARTBEAT_INTERVAL;
    }

    /**
     * "user_id=...&appkey=...&channel=...&device_id=...&version=...&net_state=...", then the extra params.
     */
    public String buildHeartbeatUrlParam(String type, Map<String, String> extra) {
        // LinkedHashMap keeps insertion order, so the fixed keys come first and the extras follow.
        // An extra with a fixed key's name replaces that value but keeps its place.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", UserManager.getInstance().getUserId());
        params.put("appkey", DeviceManager.getInstance().getPackageName());
        params.put("channel", HeartBeatUtils.getChannel(context));
        params.put("device_id", DeviceManager.getInstance().getDeviceId());
        params.put("old_device_id", DeviceManager.getInstance().getOld_device_id());
        params.put("version", DeviceManager.getInstance().getVersion());
        params.put("net_state", NetworkManager.getInstance().getConnectionType());
        // A null type, which buildHeartbeatRequestUrlPre always passes, leaves the key out
        // altogether.
        if (type != null) {
            params.put("type", type);
        }
        if (extra != null) {
            params.putAll(extra);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys are written as they are; only the values go through StringUtil.doSafeUrlEncode.
            sb.append(entry.getKey()).append('=').append(StringUtil.doSafeUrlEncode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * The url of one report kind ("event", "log" ...) on the heartbeat server, with the params.
     */
    public String buildHeartbeatRequestUrlPre(String name, Map<String, String> extra) {
        String server = SystemManager.Variable.HeartBeatServer;
        // Keeps everything up to and including the last slash and replaces the final path segment:
        // a/b/heartbeat with name log gives a/b/log. A server string with no slash gives -1 + 1 =
        // 0, so the base is empty and the result starts with the name.
        String base = server.substring(0, server.lastIndexOf('/') + 1);
        return base + name + "?" + buildHeartbeatUrlParam(null, extra);
    }

    /**
     * The start, reported in the background.
     */
    public void postOnStartEventToServer() {
        // Runs on a new thread, so it returns before the request is sent.
        post("onstart", null);
    }

    /**
     * One heartbeat; called off the main thread.
     */
    public void sendPackage() {
        // Calls synchronously on the current thread.
        call("heartbeat", null);
    }

    /**
     * Tells the server the user is active, with what they did.
     */
    public void checkAndReportUserActive(String event) {
        Map<String, String> extra = new LinkedHashMap<String, String>();
        // Added as an extra, so event comes after the fixed params in the query.
        extra.put("event", event);
        post("active", extra);
    }

    private void post(final String type, final Map<String, String> extra) {
        // One new thread per report, named after TAG; nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                call(type, extra);
            }
        }, TAG).start();
    }

    private void call(String type, Map<String, String> extra) {
        try {
            // The params travel in the url's query even though the method is POST.
            NetCaller netCaller = new NetCaller(SystemManager.Variable.HeartBeatServer + "?"
                    + buildHeartbeatUrlParam(type, extra));
            netCaller.call(NetCaller.Method.POST);
        } catch (Exception e) {
            LogUtil.w(TAG, type + " not reported: " + e.getMessage(), e);
        }
    }
}
