package com.torsazo.companion.ticpod.core.network.model;

import com.torsazo.android.common.json.JsonBean;

import java.io.Serializable;

import mms.cns;

/**
 * Serializable so the whole response can travel as the "param" Intent extra and the "param"
 * fragment argument between the OTA screens.
 */
public class CheckUpdateResponse implements JsonBean,Serializable {

    @cns(a = "number")
    public String number;

    @cns(a = "app")
    public String app;

    @cns(a = "channel")
    public String channel;

    @cns(a = "changelog")
    public String changelog;

    @cns(a = "description")
    public String description;

    @cns(a = "version")
    public String version;

    @cns(a = "url")
    public String url;

    @cns(a = "md5")
    public String md5;

    @cns(a = "size")
    public String size;

    /**
     * Filled from the JSON key "false_update"; the key and the field name differ, so renaming
     * either one breaks the mapping.
     */
    @cns(a = "false_update")
    public boolean forseUpdate;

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
