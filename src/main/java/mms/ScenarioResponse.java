/*
 * Holds the smart-home cloud's reply to one scene change; success is code 0, and getCode and
 * getErrorCode both return that same code.
 */
package mms;

import com.torsazo.assistant.data.network.model.ScenariosItem;

/**
 * The smart-home cloud's reply to a change of one scene: code 0 on success (-10: a scene already
 * has that voice command), and the scene as kept.
 */
public class ScenarioResponse {
    public int code;
    public String message;
    public ScenariosItem data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getErrorCode() {
        return code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ScenariosItem getData() {
        return data;
    }
}
