/*
 * Holds one OTA version record and converts it to and from org.json objects, with an optional
 * nested UpdateInfo handled by that class's own parse and serialize methods. Both conversions
 * catch any exception, log it under the "UpdateInfo" tag and return null, so callers check for
 * null instead of catching.
 */
package com.torsazo.tichome.ota;

import android.util.Log;

import org.json.JSONObject;

/**
 * Defines the OTA version structure.
 */
public class VersionInfo {

    public String version_name;
    public int version_number;
    public String channel;
    public String changelog;
    public UpdateInfo update_info;

    /**
     * The four keys version_name, version_number, channel and changelog are required; if any is
     * missing or of the wrong type, the throw inside the try makes the whole result null rather
     * than partly filled. update_info is optional and stays null when the key is absent.
     */
    public static VersionInfo parseFromJSONObject(JSONObject jsonObject) {
        VersionInfo versionInfo = null;
        try {
            versionInfo = new VersionInfo();
            versionInfo.version_name = jsonObject.getString("version_name");
            versionInfo.version_number = jsonObject.getInt("version_number");
            versionInfo.channel = jsonObject.getString("channel");
            versionInfo.changelog = jsonObject.getString("changelog");
            if (jsonObject.has("update_info")) {
                versionInfo.update_info = UpdateInfo.parseFromJSONObject(jsonObject.getJSONObject("update_info"));
            }
        } catch (Exception jsonException) {
            Log.e("UpdateInfo", jsonException.getMessage(),jsonException);
            versionInfo = null;
        }
        return versionInfo;
    }

    public JSONObject serializeToJsonObject() {
        try {
            JSONObject versionInfo = new JSONObject();

            // JSONObject.put with a null value removes the key, so a null string field is left out
            // here and parseFromJSONObject would then reject the output.
            versionInfo.put("version_name", version_name);
            versionInfo.put("version_number", version_number);
            versionInfo.put("channel", channel);
            versionInfo.put("changelog", changelog);

            if (null != update_info) {
                versionInfo.put("update_info", update_info.serializeToJsonObject());
            }

            return versionInfo;
        } catch (Exception jsonException) {
            Log.e("UpdateInfo", jsonException.getMessage(), jsonException);
            return null;
        }
    }

    @Override
    public String toString() {
        // The update_info text is appended after a bare comma with no key name, and version_number
        // is quoted like the strings.
        return "VersionInfo{" +
                "version_name='" + version_name + '\'' +
                ", version_number='" + version_number + '\'' +
                ", channel='" + channel + '\'' +
                ", changelog='" + changelog + '\'' +
                (update_info == null ? "" : ("," + update_info.toString())) +
                '}';
    }
}
