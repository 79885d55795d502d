/*
 * Converts an offered update's version and changelog to and from org.json objects, logging and
 * returning null on any failure.
 */
package com.torsazo.tichome.ota;

import android.util.Log;

import org.json.JSONObject;

/**
 * The update a speaker offers in its version reply: the new version and its changelog.
 */
public class UpdateInfo {
    public String version;
    public String changelog;

    /**
     * Returns null when version or changelog is missing.
     */
    public static UpdateInfo parseFromJSONObject(JSONObject jsonObject) {
        // getString throws when a key is missing or null, and a null jsonObject throws too; all of
        // these land in the catch and give null.
        try {
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.version = jsonObject.getString("version");
            updateInfo.changelog = jsonObject.getString("changelog");
            return updateInfo;
        } catch (Exception jsonException) {
            Log.e("UpdateInfo", jsonException.getMessage(), jsonException);
            return null;
        }
    }

    public JSONObject serializeToJsonObject() {
        try {
            JSONObject updateInfo = new JSONObject();
            // org.json's put with a null value removes the key, so an instance with a null version
            // serializes without it, and parsing that result gives null.
            updateInfo.put("version", version);
            updateInfo.put("changelog", changelog);
            return updateInfo;
        } catch (Exception jsonException) {
            Log.e("UpdateInfo", jsonException.getMessage(), jsonException);
            return null;
        }
    }

    @Override
    public String toString() {
        return "UpdateInfo{version='" + version + "', changelog='" + changelog + "'}";
    }
}
