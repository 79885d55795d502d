/*
 * Finds the speaker's set-up address, then POSTs JSON to it over a plain HttpURLConnection.
 * bindDevice builds the request on the caller's thread and sends it on a new thread, storing the
 * returned id in DeviceIdCache. ping reports whether a POST to the ping path got a 2xx answer.
 * bindDevice reports nothing back to its caller, and its failures are only logged.
 */
package mms;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Talks to a speaker in set-up mode over its own hotspot: hands it the Wi-Fi network to join and
 * the account to bind to, and learns its id. The speaker is the hotspot's gateway, on port 8080;
 * the setting "server.speaker.setup" (a system property holding an address) replaces that.
 */
public final class DeviceBindingApi {
    private DeviceBindingApi() {
    }

    static String address() {
        String setting = System.getProperty("server.speaker.setup");
        if (setting != null && !setting.isEmpty()) {
            return setting;
        }
        WifiManager wifi = (WifiManager) AppContextProvider.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        // dhcp.gateway holds the IPv4 address with its first octet in the lowest byte, so the
        // shifts read bytes from low to high: 0x0100000A becomes 10.0.0.1.
        int gateway = dhcp == null ? 0 : dhcp.gateway;
        return "http://" + (gateway & 0xff) + "." + (gateway >> 8 & 0xff) + "."
                + (gateway >> 16 & 0xff) + "." + (gateway >> 24 & 0xff) + ":8080";
    }

    /**
     * Sends the network and account on a background thread; the speaker then joins the network,
     * binds itself to the account and answers its id, which DeviceIdCache keeps.
     */
    public static void bindDevice(String ssid, String bssid, String password, String sessionToken,
                                  String accountId, String timeZone) {
        final JSONObject body = new JSONObject();
        // If building the body fails, no thread is started and nothing is sent.
        try {
            body.put("ssid", ssid);
            body.put("bssid", bssid);
            body.put("password", password);
            body.put("token", sessionToken);
            body.put("account_id", accountId);
            body.put("time_zone", timeZone);
        } catch (Exception e) {
            Logger.e("DeviceBindingApi", "error building bind request", e);
            return;
        }
        new Thread(() -> {
            try {
                String reply = post("/setup/bind", body.toString());
                // A non-2xx answer (null reply) or a reply without a device id stores nothing; a
                // reply that is not JSON throws and is logged.
                String deviceId = reply == null ? null : new JSONObject(reply).optString("device_id");
                if (deviceId != null && !deviceId.isEmpty()) {
                    DeviceIdCache.add(deviceId);
                }
            } catch (Exception e) {
                Logger.e("DeviceBindingApi", "error sending bind request", e);
            }
        }).start();
    }

    /**
     * True when the speaker answers on its set-up address.
     */
    static boolean ping() {
        try {
            // Any non-2xx answer, timeout or connection failure counts as unreachable.
            return post("/setup/ping", "{}") != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * POSTs the JSON to the speaker; its answer, or null for an answer other than 2xx.
     */
    static String post(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address() + path).openConnection();
        try {
            // Connecting and reading are each capped at 5000 ms, so an absent speaker fails
            // instead of blocking the thread indefinitely.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(Charset.forName("UTF-8")));
            }
            // Dividing by 100 groups the statuses: 204 gives 2 and is accepted, while 404 gives 4
            // and returns null without reading the body.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int n;
                // Bytes are collected before decoding, so a multi-byte UTF-8 character split
                // across two chunks still decodes intact.
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), Charset.forName("UTF-8"));
            }
        } finally {
            // disconnect runs on every path, including the early null return and thrown
            // exceptions.
            connection.disconnect();
        }
    }
}
