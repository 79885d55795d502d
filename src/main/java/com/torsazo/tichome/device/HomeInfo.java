/*
 * Serializable record of device settings and capability flags: names, toggles and version numbers
 * held in public fields with no logic or validation.
 */
package com.torsazo.tichome.device;

import java.io.Serializable;

public class HomeInfo implements Serializable {
    public String bluetoothName;
    public String wifiSsid;
    public boolean snoozeEnabled;
    public boolean autoChangeAlarmMedia;
    public boolean supportEq;
    public boolean adbDebugEnabled;
    public boolean isMtkLogEnabled;
    public boolean morningCallAutoPlayEnabled;
    public int mediaPlayVersion;

    public int oemVersion;
    public int voiceMessageVersion;
    public boolean multikeywordEnabled;
    public String ttsEffect;
    public boolean enableVoiceTriggerSound;
}
