/*
 * Wraps the list of the user's scenes; the getter returns the list itself.
 */
package mms;

import com.torsazo.assistant.data.network.model.ScenariosItem;

import java.util.List;

/** The user's scenes. */
public class ScenariosResponse {
    public List<ScenariosItem> scenarios;

    public List<ScenariosItem> getScenarios() {
        return scenarios;
    }
}
