/*
 * Holds a third-party scene reply. isSuccess needs status to be exactly "success" and is false for
 * null.
 */
package com.torsazo.assistant.data.network.model;

import java.util.List;

/** The scenes a third-party account (e.g. "huanteng") brings, as the smart-home cloud knows them. */
public class ThirdPartySceneResponse {
    public String status;
    public String errorMsg;
    public List<ScenariosItem> scenes;

    public boolean isSuccess() {
        return "success".equals(status);
    }

    /**
     * Prints the number of scenes, 0 when the list is null, instead of their contents.
     */
    @Override
    public String toString() {
        return "ThirdPartySceneResponse{status=" + status + ", errorMsg=" + errorMsg + ", scenes="
                + (scenes == null ? 0 : scenes.size()) + "}";
    }
}
