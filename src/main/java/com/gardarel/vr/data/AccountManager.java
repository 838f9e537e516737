package com.gardarel.vr.data;

import com.lib.core.CoreContextHelper;

/**
 * Holds the project being edited as JSON, so the screens the editor opens (hotspot editor,
 * "apply to" picker) read the state it just saved. The copy is also kept in the app store so it
 * survives the process being recreated.
 */
public class AccountManager {
    private static final String KEY_EDIT_PROJECT = "KEY_EDIT_PROJECT";
    private static final AccountManager INSTANCE = new AccountManager();

    private String projectJson;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveProject(String json) {
        projectJson = json;
        CoreContextHelper.getInstance().putString(KEY_EDIT_PROJECT, json);
    }

    /** The last saved project JSON, or null when none was saved. */
    public synchronized String getProjectJson() {
        if (projectJson == null) {
            projectJson = CoreContextHelper.getInstance().getString(KEY_EDIT_PROJECT);
        }
        return projectJson;
    }
}
