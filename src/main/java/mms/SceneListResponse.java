/*
 * Holds the scene list of a scene reply; getScenes and getSceneItems both return the same list
 * field.
 */
package mms;

import com.torsazo.assistant.data.network.model.SceneItem;

import java.util.List;

/** The scenes the smart-home cloud offers to add. */
public class SceneListResponse {
    public List<SceneItem> scenes;

    public List<SceneItem> getScenes() {
        return scenes;
    }

    public List<SceneItem> getSceneItems() {
        return scenes;
    }
}
