/*
 * Holds one update-check reply as public string fields that Gson fills from same-named JSON keys,
 * plus one boolean read from the key false_update. Because it is Serializable, the OTA activities
 * pass an instance as the Intent extra "param" and put it in fragment argument bundles, so every
 * field type must stay serializable.
 */
package com.torsazo.companion.ticpod.core.network.model;

import com.torsazo.android.common.json.JsonBean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CheckUpdateResponse implements JsonBean,Serializable {

    @SerializedName("number")
    public String number;

    @SerializedName("app")
    public String app;

    @SerializedName("channel")
    public String channel;

    @SerializedName("changelog")
    public String changelog;

    @SerializedName("description")
    public String description;

    @SerializedName("version")
    public String version;

    @SerializedName("url")
    public String url;

    @SerializedName("md5")
    public String md5;

    @SerializedName("size")
    public String size;

    /**
     * Bound to the JSON key false_update, not to a key matching the field name; a reply without
     * that key leaves it false.
     */
    @SerializedName("false_update")
    public boolean forseUpdate;

    /**
     * Builds one line from every field for logging; a null field prints as the text null rather
     * than throwing.
     */
    @Override
    public String toString() {
        return "CheckUpdateResponse{" +
                "number=" + number +
                "'app='" + app + '\'' +
                ", channel='" + channel + '\'' +
                ", changelog='" + changelog + '\'' +
                ", description='" + description + '\'' +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", size='" + size + '\'' +
                ", forseUpdate=" + forseUpdate +
                '}';
    }
}
