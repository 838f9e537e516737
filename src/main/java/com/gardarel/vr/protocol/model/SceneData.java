package com.gardarel.vr.protocol.model;

import java.util.List;

/**
 * A scene group of a project: id, pid, title, selected and building state come from BaseModel,
 * the group's scenes are here.
 */
public class SceneData extends BaseModel {
    private List<Scene> scenes;

    public List<Scene> getScenes() {
        return scenes;
    }

    public void setScenes(List<Scene> scenes) {
        this.scenes = scenes;
    }
}
