/*
 * Holds a scene's name, description, icon, type and voice commands behind getters and setters, and
 * is Serializable so it can be passed whole. getVoiceCommand and setVoiceCommand hand over the
 * array itself, not a copy, so a change made through either reference shows in the item.
 */
package com.torsazo.assistant.data.network.model;

import java.io.Serializable;

/** A scene the user can add (a preset of the smart-home cloud, or a custom one). */
public class SceneItem implements Serializable {
    private String name;
    private String desc;
    private String icon;
    private String type;
    private String[] voiceCommand;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getVoiceCommand() {
        return voiceCommand;
    }

    public void setVoiceCommand(String[] voiceCommand) {
        this.voiceCommand = voiceCommand;
    }
}
